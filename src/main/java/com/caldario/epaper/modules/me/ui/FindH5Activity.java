/*
 * Hosts the discovery H5 list page and turns its JumpServiceDetails events into native navigation.
 * The start URL is the find-list base plus clientId, userId, brandId and gradeId query parameters;
 * without verify info the activity shows an error and closes. It listens on the event bus only
 * between onStart and onStop.
 */
package com.caldario.epaper.modules.me.ui;

import android.util.Log;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.modules.me.bean.JumpServiceParamBean;
import com.caldario.libs.utils.volley.BaseRequest;
import com.google.gson.Gson;

import app.res2.StringIds;
import app.url.H5Urls;
import app.util.PageNavigator;
import eventbus.EventBus;

public class FindH5Activity extends BaseHtmlActicity {
    private String title;
    Gson gson = new Gson();

    /**
     * Back navigation walks the web history first and closes the activity only when no history is
     * left.
     */
    @Override
    public void finish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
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
        // The grade stays 0 when the user has no current class.
        int gradeId=0;
        BaseRequest.VerifyInfo info = BaseRequest.getVerifyInfo();
        if(info != null){
            //主页的URL
            String clientId = info.getClientId();
            String userId = EApplication.getInstance2().getUserInfo().getUserId()+"";
            String brandId = EApplication.clientId+"";
            if(EApplication.getInstance2().getClazz()!=null){
                gradeId=EApplication.getInstance2().getClazz().getGradeId();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(H5Urls.findListUrl);
            sb.append("clientId="+clientId);
            sb.append("&userId="+userId);
            sb.append("&brandId="+brandId);
            sb.append("&gradeId=" + gradeId);

            setStartURL(sb.toString());
            loadUrl(sb.toString());
        }else{
            showToastError(getString(StringIds.get_user_info_error));
            finish();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void loadData() {
    }

    public void onEventMainThread(SubmitEvent event) {
        Log.d("FindH5Activity", "onEventMainThread+" + event.getId() + "--Json:" + event.getJson());
        // The JSON payload carries a service id and an optional URL. A non-empty URL takes
        // precedence over the id.
        if (event.getId().equals("JumpServiceDetails")) {
            JumpServiceParamBean paramBean = gson.fromJson(event.getJson(), JumpServiceParamBean.class);
            int id = paramBean.getServiceId();
            String url = paramBean.getUrl();
            if(url!=null && !url.equals("")){
                openUrl(url);
            }else{
                openServiceById(id);
            }
        }
    }

    private void openServiceById(int id){
        PageNavigator.openServiceDetail(this, StringIds.go_back, id, -1, 22, null);
    }

    private void openUrl(String url){
        if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)) {
            url="http://"+url;
        }
        PageNavigator.openWeb(StringIds.go_back, FindH5Activity.this, url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
