/*
 * Opens the user's points page in the HTML base activity. loadData builds the page URL from the
 * client id in the request verification info and from the application's cached user, school and
 * first class, then loads it. It also sets the web view's text zoom and adds a right-hand button
 * that leads to the points guide.
 */
package com.caldario.epaper.modules.me.ui;

import android.view.View;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.i.SafeClickListener;

import res.ColorRes;
import app.res2.StringIds;
import app.util.PageNavigator;
import app.url.H5Urls;

public class MinePointActivity extends BaseHtmlActicity {
    private String clientId;
    private String userId;
    /**
     * These default to empty strings, so the URL carries empty schoolId and classId values when
     * nothing is cached.
     */
    private String schoolId = "";
    private String classId = "";

    @Override
    protected void loadData() {
        super.loadData();
        try {
            BaseRequest.VerifyInfo verifyInfo = BaseRequest.getVerifyInfo();
            // Without verify info, clientId and userId stay null, and string concatenation writes
            // them into the URL as the text "null".
            if (verifyInfo != null) {
                clientId = verifyInfo.getClientId();
                userId = EApplication.getInstance().getUserInfo().getUserId() + "";
                if (EApplication.getInstance().getSchoolDetail() != null) {
                    schoolId = EApplication.getInstance().getSchoolDetail().getSchoolId() + "";
                }
                // Only the first class in the cached list is used.
                if (EApplication.getInstance().getClazzList() != null && EApplication.getInstance().getClazzList().size() > 0
                        && EApplication.getInstance().getClazzList().get(0) != null) {
                    classId = EApplication.getInstance().getClazzList().get(0).getClassId() + "";
                }
            }

            // With no school or class cached, the URL ends in "&schoolId=&classId=".
            String url = H5Urls.integralUrl + "clientId="
                    + clientId + "&userId=" + userId
                    + "&brandId=" + EApplication.brandId
                    + "&schoolId=" + schoolId
                    + "&classId=" + classId;
            setStartURL(url);
            CWLog.i("我的积分url:", url);
            loadUrl(startURL.toString());

            webView.getSettings().setTextZoom(EApplication.getInstance().getTextSize());
            webView.getSettings().setSavePassword(false);
            setRightBtnText("积分指南", ColorRes.book_case_title);
            setRightBtnListener(new SafeClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    PageNavigator.jumpToPointGuide(StringIds.go_back, MinePointActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
