/*
 * Shows a small confirm/cancel exit dialog. Confirming clears the locally stored login token
 * through the content resolver, broadcasts LoginToken.ACTION_EXIT_LOGIN, returns RESULT_OK and
 * closes. Cancelling, or tapping outside, closes it and leaves the default RESULT_CANCELED.
 */
package com.caldario.epaper.modules.pad.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldario.epaper.modules.pad.contentprovider.LoginToken;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class PadExitActivity extends Activity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btn_confirm) {
            // The token is cleared before the broadcast goes out, so anything handling the exit
            // action already finds no local token.
            LoginToken.cleanLocalToken(getContentResolver());
            Intent intent = new Intent(LoginToken.ACTION_EXIT_LOGIN);
            sendBroadcast(intent);
            setResult(Activity.RESULT_OK);
            finish();
        } else if (id == ResourceIds.btn_cancel) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.layout_pad_exit_dialog);
        // An outside tap finishes the dialog the same way as cancel, with no token change.
        this.setFinishOnTouchOutside(true);
        View btnConfirm = findViewById(ResourceIds.btn_confirm);
        btnConfirm.setOnClickListener(this);

        View btnCancel = findViewById(ResourceIds.btn_cancel);
        btnCancel.setOnClickListener(this);
    }


}
