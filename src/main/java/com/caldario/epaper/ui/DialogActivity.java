/*
 * Shows a dialog-styled screen that tells the user the login token has expired and logs them out
 * when they confirm. The screen cannot be dismissed by the back key or by touching outside it.
 * onCreate fills the dialog layout's container with a centred message, and then styles and shows
 * the OK button. Tapping OK finishes the activity and schedules LogoutUtil.logout on the shared
 * thread pool.
 */
package com.caldario.epaper.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.util.LogoutUtil;
import com.caldario.libs.utils.CWResource;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.mobilelib.utils.ThreadPoolManager;

import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.StringIds;

/**
 * 以对话框样式提示token过期的界面
 */

public class DialogActivity extends Activity {
    /**
     * Used as the red, green and blue value, so the button text is a neutral gray of 93, 93, 93.
     */
    private final int textGray = 0x5D;// 按钮文本灰度值
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this call
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.libs_cw_dialog);
        setFinishOnTouchOutside(false);
        showExpireMessage();
        setupOkButton();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so leaving the screen requires tapping OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 屏蔽返回按钮

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void showExpireMessage() {
        TextView tvContent = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        tvContent.setGravity(Gravity.CENTER);

        // Size, colour and padding come from the shared dialog resources, so this message looks
        // like the other library dialogs.
        tvContent.setTextSize(getResources().getInteger(
                CWResource.getIntegerId("libs_cw_dialog_content_font_size")));
        tvContent.setTextColor(getResources().getColor(
                CWResource.getColorId("libs_dialog_content_color")));
        tvContent.setPadding(DeviceUtils.dip2px(8), 0,
                DeviceUtils.dip2px(8), DeviceUtils.dip2px(8));
        // The surrounding newlines add a blank line above and below the message inside the dialog.
        tvContent.setText("\n" + getString(StringIds.token_expire) + "\n");

        ViewGroup contentContainer = (ViewGroup) findViewById(CWResource
                .getId("cw_dialog_container"));
        // Removes the layout's default content so that only the expiry message is shown.
        contentContainer.removeAllViews();
        contentContainer.addView(tvContent, layoutParams);
    }

    public void setupOkButton() {
        Button btn = (Button) findViewById(CWResource.getId("cw_dialog_button_ok"));
        btn.setBackgroundResource(DrawableIds.dialog_floor_selector);
        btn.setPadding(10, 20, 10, 20);
        btn.setText(android.R.string.ok);
        btn.setTextColor(Color.rgb(textGray, textGray, textGray));
        btn.setTextSize(16);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity closes at once, and the logout runs later on a pool thread instead
                // of blocking the click.
                finish();
                ThreadPoolManager.getInstance().executeMedium(new Runnable() {
                    @Override
                    public void run() {
                        LogoutUtil.logout(DialogActivity.this);
                    }
                }, 10);
            }
        });
        btn.setVisibility(View.VISIBLE);
        ((ViewGroup) findViewById(CWResource.getId("cw_dialog_button_container")))
                .setVisibility(View.VISIBLE);
    }
}
