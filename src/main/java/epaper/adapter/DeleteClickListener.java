/*
 * Handles a tap on a shelf tile's delete button for one book. Deleting is refused with an alert
 * while the shelf holds a single book, so at least one always remains. Otherwise a dialog naming
 * the book asks for confirmation, and its cancel button just closes it.
 */
package epaper.adapter;

import android.view.View;

import app.res2.StringIds;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.widget.CustomDialog;

class DeleteClickListener implements View.OnClickListener {

    final BookShelfAdapter adapter;
    final EpaperInfo info;

    DeleteClickListener(BookShelfAdapter adapter, EpaperInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getCount() == 1) {
            ((BaseActivity) adapter.activity).showToastAlert(StringIds.exist_one_book);
            return;
        }

        CustomDialog customDialog = new CustomDialog(adapter.activity);
        customDialog.setMessage(adapter.activity.getString(StringIds.confirm_delete_book, info.getProductName()));
        customDialog.setNegativeButtonRes(android.R.string.cancel, null);
        customDialog.setPositiveButtonRes(android.R.string.ok, new ConfirmDeleteListener(this));
        customDialog.show();
    }
}
