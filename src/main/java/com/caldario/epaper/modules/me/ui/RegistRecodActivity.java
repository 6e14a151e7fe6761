/*
 * Shows the sign-up record route of a local HTML page for a theme id, and handles the page's
 * events for setting the title and starting payment. Payment goes to the pay page with request
 * code 100; the result is reported by toast and the page reloads. Once a pay request arrives,
 * onDestroy posts a SubmitEvent with id "ref", which RegistrationActivity handles by reloading.
 * goBack closes the activity on the record route and steps back in web history otherwise.
 */
package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import res.StringIds;
import app.util.PageNavigator;

import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.util.PayDetailBuilder;
import com.caldario.epaper.util.StorageUtils;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilepay.bean.PayDetail;

import eventbus.EventBusProvider;

import java.io.File;

import org.json.JSONObject;

/**
 * 报名记录
 */
public class RegistRecodActivity extends BaseHtmlActicity{
    /**
     * Set on any pay request, whether or not a fee is due; read only in onDestroy.
     */
    private boolean payPending = false;
    private int userId; //未使用
    private String orderNo; //未使用
    private int themeId; //用于区分是哪个分类下

    @Override
    public void goBack() {
        super.goBack();
        try {
            String str= cordovaWebView.getUrl();
            // The URL from its first "?" onward is compared with the record route. For example,
            // themeId 2 matches "?themeId=2#!/record" and closes the page. A URL without "?" makes
            // substring throw, which is only logged.
            String strIndex = str.substring(str.indexOf("?"),str.length());
            if(strIndex.equals("?themeId="+themeId+"#!/record")){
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
        // Registered in init and unregistered in onDestroy, so events also arrive while another
        // page is in front.
        EventBusProvider.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The URL embeds themeId and the #!/record route that goBack compares against.
        setStartURL("file://" + StorageUtils.getSignUpDir()+ File.separator + "signUp.html?themeId="+themeId+"#!/record");
        cordovaWebView.loadUrl(startURL.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 is handled. A pay_result of 0, which is also the default when the extra
        // is missing, counts as success, and either way the page reloads.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 100) {
                if (data.getIntExtra("pay_result", 0) == 0) {
                    showToastSuccess("报名成功");
                    loadData();
                } else {
                    showToastError("报名失败");
                    loadData();
                }
            }
        }
        // The progress bar is hidden for every result, including other request codes and cancels.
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
        if (payPending) {
            EventBusProvider.getDefault().post(new SubmitEvent(null, "ref"));
        }
        EventBusProvider.getDefault().unregister(this);//移除事件
        super.onDestroy();
    }

    /**
     * 监听事件
     */
    public void onEventMainThread(SubmitEvent event) {
        String id = event.getId();
        try {
            // SetTitle expects JSON with a title string; a missing key throws a JSONException that
            // the catch below logs.
            if ("SetTitle".equals(id)) {
                if (event.getJson() != null) {
                    JSONObject json = new JSONObject(event.getJson());
                    setTitleText(json.getString("title"));
                }
            } else if ("CallToPay".equals(id)) {
                payPending = true;
                if (event.getJson() != null) {
                    Log.d("===BaseHtmlActicity", "----CallToPay-------" + event.getJson());
                    UserInfoBase user = getUserInfoBase();
                    JSONObject json = new JSONObject(event.getJson());
                    JSONObject jsonData = new JSONObject(json.getString("data"));
                    String subjectId = "";
                    String buyMsg = null;

                    // A fee of zero or less counts as an immediate successful sign-up, and payment
                    // is skipped.
                    if (jsonData.getDouble("fee") <= 0) {
                        showToastSuccess("报名成功");
                        loadData();
                    } else {
                        userId = (int) user.getUserId();
                        orderNo = jsonData.getString("orderNo");
                        if (jsonData.has("buyMsg")) {
                            buyMsg = jsonData.getString("buyMsg");
                        }

                        // Every key read here must exist in the data object, or the call throws
                        // before the pay page opens. buyMsg is optional and stays null when
                        // absent.
                        PayDetail detail = PayDetailBuilder.getInstance().buildPayDetail(user.getUserId(), user.getRealName(),
                                jsonData.getString("matchTitle"), "",
                                jsonData.getDouble("fee"),
                                jsonData.getString("goodsName"), 1, 2,
                                jsonData.getString("notifyAddress"), jsonData.getString("orderNo"),
                                subjectId, "9", "1", "999", "(" + jsonData.getString("stage") + ")",
                                "比赛赛区：" + jsonData.getString("area") +
                                "   比赛时长：" + jsonData.getString("duration") + "分钟",
                                "", buyMsg);
                        // Request code 100 routes the pay result to onActivityResult; the page
                        // also reloads right away.
                        PageNavigator.jumpToPay(StringIds.go_back, detail, this, 100);
                        loadData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
