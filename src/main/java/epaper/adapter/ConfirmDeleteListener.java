/*
 * Positive-button handler of the delete dialog: it deletes the owner's book only while online,
 * otherwise shows a connection toast, and closes the dialog either way.
 */
package epaper.adapter;

import android.content.DialogInterface;

import app.res2.StringIds;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.widget.CWToast;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DeleteClickListener owner;
    ConfirmDeleteListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkUtils.isOnline()) {
            owner.adapter.deleteBook(owner.info);
        } else {
            CWToast.makeText(owner.adapter.activity, StringIds.connect_disable, 1, true).setToastType(0).show();
        }
        dialog.dismiss();
    }
}
