/*
 * Popup menu with three text options that reports the chosen option to one listener as an int, 1,
 * 2 or 3, and then closes itself. Every close also reports 4, and dismiss() fires the dismiss
 * listener, so a tap delivers two calls: the option's id, then 4. With no listener set, taps do
 * nothing and the popup stays open.
 */
package app.homework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class WorkPopupMenu extends PopupWindow {
    public interface OnPopupActionListener {
        void onAction(int action);
    }

    private OnPopupActionListener listener = null;
    private static final int ACTION_UPDATE_TIME = 1;
    private static final int ACTION_BACK = 2;
    private static final int ACTION_DELETE = 3;

    public WorkPopupMenu(Context context) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = View.inflate(context, LayoutRes.popu_show_work,null);
        setContentView(contentView);
        // Focusable so the popup takes focus and key input while it is shown.
        setFocusable(true);
        TextView tv_update_time = contentView.findViewById(ResourceIds.tv_update_time);
        TextView tv_back = contentView.findViewById(ResourceIds.tv_back);
        TextView tv_delete = contentView.findViewById(ResourceIds.tv_delete);
        tv_update_time.setOnClickListener(this::onUpdateTimeClick);
        tv_back.setOnClickListener(this::onBackClick);
        tv_delete.setOnClickListener(this::onDeleteClick);
        // Runs on every close, whether from an option tap or from elsewhere.
        setOnDismissListener(this::onDismissed);
    }

    private void onUpdateTimeClick(View v) {
        // The listener check also guards dismiss(), so without a listener the popup stays open.
        if (listener != null) {
            listener.onAction(ACTION_UPDATE_TIME);
            dismiss();
        }
    }

    private void onBackClick(View v) {
        if (listener != null) {
            listener.onAction(ACTION_BACK);
            dismiss();
        }
    }

    private void onDeleteClick(View v) {
        if (listener != null) {
            listener.onAction(ACTION_DELETE);
            dismiss();
        }
    }

    private void onDismissed() {
        if (listener != null) {
            // 4 has no named constant; it tells the listener the menu has closed.
            listener.onAction(4);
        }
    }

    public void setActionListener(OnPopupActionListener l) {
        this.listener = l;
    }
}
