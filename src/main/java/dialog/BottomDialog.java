/*
 * Base for dialogs that sit full-width at the bottom of the screen and close when the close view
 * is tapped. The constructor lets the subclass build its content through initView. Every
 * setContentView call then re-applies the bottom layout to the window.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.res2.ResourceIds;

public abstract class BottomDialog extends Dialog implements View.OnClickListener {
    /**
     * Set once Dialog's constructor has returned and before initView runs, so setContentView calls
     * made from initView already have the window.
     */
    private final Window window = getWindow();
    private WindowManager.LayoutParams layoutParams;

    public BottomDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    public abstract void initView(Context context);

    private void applyWindowLayout(Window window) {
        layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyWindowLayout(window);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyWindowLayout(window);
    }

    /**
     * Truncates toward zero: 0.5 dp at density 3 gives 1, and at density 1 gives 0.
     */
    int dp2px(float dpValue, Context context)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    @Override
    public void onClick(View v) {
        // Subclasses register this dialog as the click listener of their close view; any other id
        // is ignored.
        int id = v.getId();
        if(id == ResourceIds.tl_close) {
            dismiss();
        }
    }
}
