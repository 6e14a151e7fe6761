/*
 * Shows an about screen whose description text is filled in with the app name. Taps on the
 * agreement and declaration rows open a browser at URLs taken from string resources, and the share
 * button opens a share dialog. findViews stores the views that init and initEvent later use, so it
 * has to run before them. Activity results with two specific request codes are also handed to
 * ActivityResultHandler.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.widget.ShareAppDialog;
import com.caldario.mobilelib.listener.AvertRepeatClickListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.IntentLauncher;

import res.Layouts;
import res.Strings;
import res.ViewIds;

import share.ActivityResultHandler;

public class AboutActivity extends BaseActivity {

    private TextView descText;
    private ViewGroup agreementLayout;
    private ViewGroup declarationLayout;
    private Button shareButton;
    private ImageView appIcon;

    /**
     * One instance serves all three clickable views. The branch is chosen by the tapped view's id,
     * and any other id does nothing.
     */
    private AvertRepeatClickListener clickListener = new AvertRepeatClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            int id = v.getId();
            if (id == ViewIds.about_agreement) {

                IntentLauncher.startBrowser(AboutActivity.this, Strings.go_back,
                        AboutActivity.this.getString(Strings.agreement_use_url), null);
            } else if (id == ViewIds.about_declaration) {

                IntentLauncher.startBrowser(AboutActivity.this, Strings.go_back,
                        AboutActivity.this.getString(Strings.agreement_secret_url), null);
            } else if (id == ViewIds.tv_share) {

                new ShareAppDialog(AboutActivity.this).show();
            }
        }
    };

    @Override
    protected int setView() {
        return Layouts.activity_about;
    }

    @Override
    protected void findViews() {
        descText = (TextView) findViewById(ViewIds.aboutDesc);
        agreementLayout = (ViewGroup) findViewById(ViewIds.about_agreement);
        declarationLayout = (ViewGroup) findViewById(ViewIds.about_declaration);
        shareButton = (Button) findViewById(ViewIds.tv_share);
        appIcon = (ImageView) findViewById(ViewIds.iv_app_icon);
    }

    @Override
    protected void init() {
        setValideSource(false);
        setTitleText(Strings.about_us);

        // getString with a format argument throws if the about_desc pattern does not fit the
        // argument. Catching that lets the screen still open, with whatever text the layout gave
        // the view.
        try {
            descText.setText(getString(Strings.about_desc, getString(Strings.app_name)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {
        agreementLayout.setOnClickListener(clickListener);
        declarationLayout.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes are forwarded to ActivityResultHandler. The super call runs for
        // every code.
        if (requestCode == 10103 || requestCode == 10104) {
            ActivityResultHandler.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
