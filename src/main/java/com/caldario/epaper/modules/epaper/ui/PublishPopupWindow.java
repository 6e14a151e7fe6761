/*
 * Full-screen, focusable popup offering two publishing choices and a cancel option. Taps on tv_app
 * and tv_jifang report 1 or 2 to the listener set through setListener and then dismiss the popup,
 * while tv_cancle just dismisses it. Until a listener is set, the two choice taps do nothing and
 * the popup stays open.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

/**
 * 发布弹窗
 */
public class PublishPopupWindow extends PopupWindow {

    /**
     * 选择监听器
     */
    private PublishSelectListener listener = null;

    /**
     * 发布作业弹窗类
     */
    public PublishPopupWindow(Context context) {
        super();
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.FILL_PARENT);
        View menuView = View.inflate(context, LayoutRes.popu_show_publish_work, null);
        setContentView(menuView);
        // Focusable, so the popup takes key input, such as the back key, while it is shown.
        setFocusable(true);
        TextView appPublish = (TextView) menuView.findViewById(ResourceIds.tv_app);
        TextView jifangPublish = (TextView) menuView.findViewById(ResourceIds.tv_jifang);
        TextView cancelPublish = (TextView) menuView.findViewById(ResourceIds.tv_cancle);
        appPublish.setOnClickListener(v -> onAppClick(v));
        jifangPublish.setOnClickListener(v -> onJifangClick(v));
        cancelPublish.setOnClickListener(v -> onCancelClick(v));
    }

    private void onAppClick(View view) {
        // Dismissal sits inside the null check, so with no listener the tap is ignored and the
        // popup stays.
        if (listener != null) {
            listener.onSelect(1);
            dismiss();
        }
    }

    private void onJifangClick(View view) {
        if (listener != null) {
            // Reports 2, matching the onSelect contract for the second option.
            listener.onSelect(2);
            dismiss();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * 设置事件监听器
     */
    public void setListener(PublishSelectListener listener) {
        // Replaces any earlier listener; passing null makes the two choice taps do nothing again.
        this.listener = listener;
    }

    /**
     * 发布方式选择监听器
     */
    public interface PublishSelectListener {

        /**
         * 方式选择监听
         *
         * @param pos 1:app发布,2:机坊发布
         */
        void onSelect(int pos);
    }
}
