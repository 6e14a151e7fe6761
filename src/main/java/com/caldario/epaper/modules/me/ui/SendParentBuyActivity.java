/*
 * Shows the "通知家长购买" screen. The right phone icon opens the dialer pre-filled with the
 * service_phone string, and the back action simply finishes the activity.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.StringIds;

/**
 * 通知家长购买
 *
 */
public class SendParentBuyActivity extends BaseActivity {
    @Override
    protected void findViews() {
    }

    @Override
    protected void init() {
        setTitleText("通知家长购买");
        setImgRightBtn(DrawableIds2.nav_right_phone);
        setImgRightBtnListener(new SafeClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                callServicePhone();
            }
        });


    }

    @Override
    protected void initEvent() {
        // The toolbar back action goes through onBackPressed, so both back paths end in the same
        // finish.
        setGoBackListener(new GoBackListener2() {
            @Override
            public void goBack() {
                SendParentBuyActivity.this.onBackPressed();
            }
        });

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_send_parent_buy;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /***
     *
     * 联系客服电话
     */
    private void callServicePhone() {
        // ACTION_DIAL only opens the dialer with the number filled in and leaves placing the call
        // to the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + getString(StringIds.service_phone)));
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        startActivity(intent);
    }
}
