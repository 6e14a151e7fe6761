/*
 * Shows a web help page whose URL comes from the intent, with a right-hand feedback button.
 */
package com.caldario.epaper.modules.me.ui;

import android.view.View;

import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.widget.GuestLoginPrompt;
import com.caldario.mobilelib.i.SafeClickListener;

import app.res2.ColorRes;
import app.res2.StringIds;
import app.util.PageNavigator;

import org.apache.cordova.engine.SystemWebView;

public class FAQActivity extends BaseHtmlActicity{
    @Override
    public void loadData() {
        super.loadData();
        // The back key closes the activity rather than stepping back through web history.
        webView.setOnKeyBack(new SystemWebView.OnKeyBack() {
            @Override
            public boolean keyBack() {
                finish();
                return true;
            }
        });
        String title = getIntent().getStringExtra("INTENT_FLAG_TITLE");
        String url = getIntent().getStringExtra("INTENT_FLAG_URL");
        // The intent URL serves as both the start URL and the first page loaded.
        setStartURL(url);
        loadUrl(url);
        setRightBtnText("意见反馈", ColorRes.color_light_green);
        setRightBtnListener(new SafeClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // In debug mode the button shows a guest login prompt instead of opening the
                // feedback page.
                if (AppConfig.isDebugMode){
                    GuestLoginPrompt guestLoginPrompt = new GuestLoginPrompt(FAQActivity.this);
                    guestLoginPrompt.show();
                }else {
                    PageNavigator.openFeedback(StringIds.go_back, FAQActivity.this);
                }
            }
        });
    }
}
