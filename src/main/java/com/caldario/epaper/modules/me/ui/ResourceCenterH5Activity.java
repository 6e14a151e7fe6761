/*
 * Shows the resource center page in the inherited web view. init builds the start URL from
 * H5Urls.sourceUrl plus client, user and brand ids, or closes the screen when no verify info
 * exists. The right button opens the orders page with request code 22. Between onStart and onStop
 * the activity is registered on EventBus. A "JumpServiceDetails" SubmitEvent is parsed with Gson
 * into a JumpServiceParamBean and opens either its URL or the service detail. finish first steps
 * back through web history.
 */
package com.caldario.epaper.modules.me.ui;

import android.util.Log;
import android.view.View;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.modules.me.bean.JumpServiceParamBean;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.i.SafeClickListener;
import com.google.gson.Gson;

import eventbus.EventBus;
import app.res2.StringIds;
import app.url.H5Urls;
import app.util.PageNavigator;

/**
 * 我的资源WebView
 */
public class ResourceCenterH5Activity extends BaseHtmlActicity{

    private String title;
    Gson gson = new Gson();

    /**
     * Every finish call, including the back button, walks back through web history first. The
     * activity only closes when no earlier page exists. In init's failure branch nothing has
     * loaded yet, so the activity closes there.
     */
    @Override
    public void finish() {
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            super.finish();
        }
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        title = getIntent().getStringExtra("INTENT_FLAG_TITLE");
    }

    @Override
    protected void init() {
        super.init();
        setValideSource(false);


        setRightBtnText(StringIds.my_orders);
        setRightBtnListener(new SafeClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                PageNavigator.jumpToMyOrders(StringIds.go_back, ResourceCenterH5Activity.this, 22);
            }
        });
        // Without verify info there is no client id to put in the URL, so the user gets an error
        // toast and the screen closes.
        BaseRequest.VerifyInfo verifyInfo = BaseRequest.getVerifyInfo();
        if (verifyInfo != null) {
            String clientId = verifyInfo.getClientId();
            String userId =""+ EApplication.getInstance2().getUserInfo().getUserId();
            String brandID = ""+EApplication.clientId;
            StringBuilder sb = new StringBuilder();
            // No "?" is added here, so the query begins directly after whatever H5Urls.sourceUrl
            // ends with.
            sb.append(H5Urls.sourceUrl).append("clientId=").append(clientId).append("&userId=").append(userId).append("&brandId=").append(brandID);
            setStartURL(sb.toString());
            loadUrl(sb.toString());

        } else {
            showToastError(getString(StringIds.get_user_info_error));
            finish();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * A non-empty url in the event JSON takes priority. A null or empty url falls back to opening
     * the service detail by serviceId.
     */
    public void onEventMainThread(SubmitEvent event) {
        Log.d("ResourceCenterH5Activit", "onEventMainThread+" + event.getId() + "--Json:" + event.getJson());
        if (event.getId().equals("JumpServiceDetails")) {
            JumpServiceParamBean jumpServiceParamBean = gson.fromJson(event.getJson(),JumpServiceParamBean.class);
            int serviceId = jumpServiceParamBean.getServiceId();
            String str = jumpServiceParamBean.getUrl();
            if(str!=null && !str.equals("")){
                jumpToUrl(str);
            }else{
                jumpToService(serviceId);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because registration is tied to onStart and onStop, events reach this screen only while
        // it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /***
     *
     * 进入服务详情
     * @param serviceId
     */
    private void jumpToService(int serviceId) {
        // Uses request code 22, the same as the orders page.
        PageNavigator.jumpToServiceDetail(this, StringIds.go_back, serviceId, -1, 22, null);
    }
    /***
     *
     * 通过指定url跳转
     * @param url
     */
    private void jumpToUrl(String url) {
        //url必须包含http://
        if(!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)){
            url = "http://"+url;
        }
        PageNavigator.jumpToWebPage(StringIds.go_back,this,url);
    }
}
