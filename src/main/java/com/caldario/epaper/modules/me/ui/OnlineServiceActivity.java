/*
 * Opens a web chat page whose title and URL come from the intent, and asks for confirmation before
 * leaving. The back key is taken over to show a dialog. Confirming has the loaded page close its
 * chat through a JavaScript URL, then finishes the activity. Cancel only closes the dialog.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.mobilelib.widget.CustomDialog;

import res.StringIds;

public class OnlineServiceActivity extends BaseHtmlActicity {

    @Override
    public void loadData() {
        super.loadData();
        String title = getIntent().getStringExtra("INTENT_FLAG_TITLE");
        String url = getIntent().getStringExtra("INTENT_FLAG_URL");
        setTitleText(title);
        setStartURL(url);
        loadUrl(url);
    }

    @Override
    public void onLoadOver() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            // Returning true consumes the back key, so leaving always goes through the dialog;
            // other keys reach the base class.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        CustomDialog dlg = new CustomDialog(this);
        dlg.setMessageRes(StringIds.confirm_end_online_service);
        dlg.setCancelable(true);
        dlg.setPositiveButtonRes(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no webView, confirming only dismisses and finishes.
                if (webView != null) {
                    webView.loadUrl("javascript:Live800AppConnector.closeChat()");
                }
                dialog.dismiss();
                finish();
            }
        }).setNegativeButtonRes(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
