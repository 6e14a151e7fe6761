/*
 * Hosts the sign-up HTML page for a theme id and handles its title, payment and refresh events.
 * The right button opens the sign-up records for the same theme and is shown only on the root
 * route. Back handling compares the URL from "?" onward with routes built from themeId. On the
 * root route goBack finishes, and on the form route the web view's back hook asks for confirmation
 * first. The subscription is registered in onResume and dropped in onPause, so events posted while
 * another page is in front are not received here.
 */
package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import res.StringIds;
import app.util.PageNavigator;

import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.util.PayDetailBuilder;
import com.caldario.epaper.util.StorageUtils;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.widget.CustomDialog;
import com.caldario.mobilepay.bean.PayDetail;

import eventbus.EventBusProvider;

import java.io.File;

import org.apache.cordova.engine.SystemWebView;
import org.json.JSONObject;

public class RegistrationActivity extends BaseHtmlActicity{
    private int themeId; //用于区分是哪个分类下

    @Override
    public void goBack() {
        super.goBack();
        try {
            String str= cordovaWebView.getUrl();
            String strIndex = str.substring(str.indexOf("?"),str.length());
            // For example, with themeId 3 a URL ending in "?themeId=3#!/" finishes the activity;
            // other routes step back in web history. A URL without "?" throws in substring, and
            // the exception is only logged.
            if(strIndex.equals("?themeId="+themeId+"#!/")){
                finish();
            }else{
                cordovaWebView.backHistory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void init() {
        super.init();
        setGoBackListener(this);
        setRightBtnListener(new SafeClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // The records page gets the same themeId so it loads the same category.
                PageNavigator.jumpToRegistRecord(StringIds.go_back,themeId,RegistrationActivity.this);
            }
        });

        // The hook's return value tells the web view whether to go back by itself. On the form
        // route it returns false and shows a dialog whose exit button calls goBackNew. Everywhere
        // else it returns true.
        webView.setBackFace(new SystemWebView.BackFace() {
            @Override
            public boolean isGoBack() {
                if(cordovaWebView == null || webView == null){
                    finish();
                }

                String str= cordovaWebView.getUrl();
                String strIndex = str.substring(str.indexOf("?"),str.length());
                // The form route is "?themeId=N#!/form", for example "?themeId=3#!/form" when
                // themeId is 3.
                if(strIndex.equals("?themeId="+themeId+"#!/form")){
                    new CustomDialog(RegistrationActivity.this).setMessage("是否退出报名页面?").setNegativeButton("取消",null).
                            setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    webView.goBackNew();
                                    dialog.dismiss();
                                }
                            }).show();
                    return false;
                }else{
                    return true;
                }

            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The start URL carries only the theme id; the routes that goBack and SetTitle compare
        // against follow "#!/".
        setStartURL("file://" + StorageUtils.getSignUpDir() + File.separator + "signUp.html?themeId="+themeId);
        Log.d("jdoe", "singUp------load----"+"file://" + StorageUtils.getSignUpDir() + File.separator + "signUp.html?themeId="+themeId);
        cordovaWebView.loadUrl(startURL.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 100) {
                Log.d("jdoe", "--------返回---------"+requestCode);
                // A pay_result of 0, also the default when missing, counts as success; either way
                // the page reloads.
                if (data.getIntExtra("pay_result", 0) == 0) {
                    showToastSuccess("报名成功");
                    loadData();
                } else {
                    showToastError("报名失败");
                    loadData();
                }
            }
        }
        // The progress bar is hidden for every result, including other request codes.
        hideMiddleProgressBar();
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        // themeId is 1 when the intent has no INTENT_FLAG_TYPE.
        themeId = getIntent().getIntExtra("INTENT_FLAG_TYPE",1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(SubmitEvent event) {
        Log.d("jdoe", "----eventBus----");
        String id = event.getId();
        try {
            if ("SetTitle".equals(id)) {
                if (event.getJson() != null) {
                    JSONObject json = new JSONObject(event.getJson());
                    setTitleText(json.getString("title"));
                    // After the title is set, the right button shows the records label only on the
                    // root route "?themeId=N#!/" and is hidden on all others.
                    String currUrl = cordovaWebView.getUrl();
                    String strIndex = currUrl.substring(currUrl.indexOf("?"),currUrl.length());
                    String strAll = "?themeId="+themeId+"#!/";
                    if(strIndex.equals(strAll)){
                        setRightBtnText("参赛记录");
                    }else{
                        hideRightBtn();
                    }
                }
            } else if ("CallToPay".equals(id)) {
                if (event.getJson() != null) {
                    Log.d("===BaseHtmlActicity", "----CallToPay-------" + event.getJson());
                    UserInfoBase user = getUserInfoBase();
                    JSONObject json = new JSONObject(event.getJson());
                    JSONObject jsonData = new JSONObject(json.getString("data"));
                    String subjectId = "";
                    String buyMsg = null;
                    // fee is read before buyMsg, so a missing fee throws before either branch
                    // runs.
                    double fee = jsonData.getDouble("fee");

                    if(jsonData.has("buyMsg")) {
                        buyMsg = jsonData.getString("buyMsg");
                    }
                    // A fee of zero or less reports success and opens the records page without
                    // payment.
                    if (fee <= 0) {
                        showToastSuccess("报名成功");
                        PageNavigator.jumpToRegistRecord(StringIds.go_back,themeId,RegistrationActivity.this);
                        loadData();
                    } else {
                        Log.d("===BaseHtmlActicity", "----CallToPayyyyyyy-------" + event.getJson());
                        PayDetail detail = PayDetailBuilder.getInstance().buildPayDetail(user.getUserId(), user.getRealName(),
                                jsonData.getString("matchTitle"), "",
                                jsonData.getDouble("fee"),
                                jsonData.getString("goodsName"), 1, 2,
                                jsonData.getString("notifyAddress"), jsonData.getString("orderNo"),
                                subjectId, "9", "1", "999", "("+jsonData.getString("stage")+")",
                                "比赛赛区："+jsonData.getString("area")+"   比赛时长："+jsonData.getString("duration")+"分钟",
                                "", buyMsg);
                        // The records page is started first. The pay page then starts from this
                        // activity with request code 100, which onActivityResult above handles.
                        PageNavigator.jumpToRegistRecord(StringIds.go_back,themeId,RegistrationActivity.this);
                        PageNavigator.jumpToPay(StringIds.go_back, detail, this, 100);
                        loadData();
                    }
                }
            }else if("ref".equals(id)){
                loadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so events arrive only while this page is in
        // front.
        EventBusProvider.getDefault().unregister(this);//移除事件
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusProvider.getDefault().register(this);
    }
}
