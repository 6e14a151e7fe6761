/*
 * Loads the points-rule web page, adding the client id, user id and brand id as query parameters.
 */
package com.caldario.epaper.modules.me.ui;

import app.url.H5Urls;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.volley.BaseRequest;

public class PointRuleActivity extends BaseHtmlActicity {
    private String clientId;
    private String userId;

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void loadData() {
        super.loadData();

        BaseRequest.VerifyInfo vi = BaseRequest.getVerifyInfo();
        // Without verify info, clientId and userId stay null and are joined into the URL as the
        // text "null".
        if(vi != null){
            clientId = vi.getClientId();
            userId = ""+EApplication.getInstance2().getUserInfo().getUserId();
        }

        String url;
        url = H5Urls.integralGuideUrl
                +"clientId="+clientId+"&userId="+userId
                +"&brandId="+ EApplication.clientId;

        setStartURL(url);
        CWLog.i("积分规则url:", url);
        // Text zoom follows the app setting, and password saving is switched off before the page
        // loads.
        webView.getSettings().setTextZoom(EApplication.getInstance2().getTextZoom());
        webView.getSettings().setSavePassword(false);
        loadUrl(startURL.toString());
    }

}
