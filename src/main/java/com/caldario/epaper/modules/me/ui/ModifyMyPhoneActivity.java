/*
 * Shows the phone number bound to the account, read from the intent's "INTENT_FLAG_STR" extra.
 * When that number is not empty, the confirm button opens the phone-modification page and closes
 * this screen.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.util.PageNavigator;

public class ModifyMyPhoneActivity extends BaseActivity {
    private ViewGroup container;
    private ViewGroup phoneContainer;
    private ImageView goBackButton;
    private TextView bindPhoneText;
    private String phoneNumber;
    private Button confirmButton;
    private final int mode = 1;
    /**
     * SafeClickListener routes clicks to avertRepeatOnClick. The id check means only the confirm
     * button acts, and only when a number was received.
     */
    private View.OnClickListener confirmClickListener = new SafeClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            if (v.getId() == ResourceIds.modify_your_phone_btn) {
                if (!phoneNumber.isEmpty()) {
                    submitPhone(phoneNumber);
                }
            }
        }
    };

    /**
     * Passes an empty string and "4" to the navigator, then finishes so this screen is not left on
     * the back stack.
     */
    private void submitPhone(String number) {
        PageNavigator.jumpToModifyPhone(StringIds.go_back, this, "", "4");
        finish();

    }

    @Override
    protected int setView() {
        return LayoutRes.activity_modify_phone;
    }

    @Override
    protected void findViews() {
        container = (ViewGroup) findViewById(ResourceIds.modify_container);
        phoneContainer = (ViewGroup) findViewById(ResourceIds.modify_phone_linearconner);
        bindPhoneText = (TextView) findViewById(ResourceIds.tv_your_bind_phone);
        confirmButton = (Button) findViewById(ResourceIds.modify_your_phone_btn);
        goBackButton = (ImageView) findViewById(ResourceIds.upe_phone_number_go_back);
    }

    @Override
    protected void init() {
        setValideSource(true);
        hideTitleBar();
    }

    @Override
    protected void initEvent() {
        confirmButton.setOnClickListener(confirmClickListener);
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            phoneNumber = intent.getStringExtra("INTENT_FLAG_STR");
        }
        // The label is filled only for a non-empty number; otherwise it keeps the layout's text.
        if (!phoneNumber.isEmpty()) {
            bindPhoneText.setText(getResources().getString(StringIds.your_phone_number) + phoneNumber);
        }

    }
}
