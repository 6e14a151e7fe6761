/*
 * Shows a three-second countdown message, then closes with RESULT_OK; a result from any activity
 * it started also ends it with RESULT_OK. The timer starts in onCreate after bindViews, because
 * its callbacks write to timerText. It is cancelled in onDestroy so onFinish cannot run after
 * destruction.
 */
package com.caldario.epaper.modules.pad.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class PadSuccessActivity extends Activity
{

    private TextView timerText;
    private CountDownTimer countDownTimer = new CountDownTimer(3000,1000)
    {
        @Override
        public void onFinish() {

            timerText.setText(0+"秒后为您返回首页");
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onTick(long l) {

            // millisUntilFinished is divided with integer division, so 2999 ms shows 2. onFinish
            // writes 0 itself.
            timerText.setText(l/1000+"秒后为您返回首页");

        }
    };

    private void bindViews()
    {
        timerText = (TextView) findViewById(ResourceIds.tv_time);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.layout_pad_success_dialog);
        setFinishOnTouchOutside(false);
        bindViews();
        countDownTimer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy()
    {
        countDownTimer.cancel();
        super.onDestroy();
    }

}
