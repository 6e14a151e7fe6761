/*
 * Shows a homework detail page in the inherited web view. preCreate copies fields from the
 * HomeWorkContents and PublishWorkRecords extras. init builds the page URL from URL-encoded text
 * fields, ids and the access token, loads it and installs a web client that tracks the page being
 * loaded. A "JumpStudentGrades" SubmitEvent arriving while the screen is started is sent to
 * openUrl. As in the resource center, finish steps back through web history before closing.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.modules.homework.bean.PublishWorkRecords;
import com.caldario.epaper.modules.me.bean.HomeWorkContents;
import com.caldario.epaper.modules.me.bean.RequirementContent;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.volley.BaseRequest;
import com.google.gson.Gson;

import eventbus.EventBus;
import app.res2.StringIds;
import app.util.PageNavigator;

import java.net.URLEncoder;

import org.apache.cordova.engine.SystemWebViewClient;

/**
 * 查看成绩
 */
public class StudentGradesActivity extends BaseHtmlActicity {

    private int sentIndex;
    private HomeWorkContents homeWorkContents;
    private PublishWorkRecords publishRecords;
    private RequirementContent requirementContent;
    private String workName;
    private long publishDate;
    private long effectiveDate;
    private int autoRefuseMode;
    private int submitMode;
    private String receiver;
    private String workId;
    private String versionId;
    private String parentVersionId;
    private String resourceName;
    private String checkedResource;
    private String resourceType;
    private String requirementJson;
    private float workScore;
    private int moduleId;
    private int contentId;
    private int subjectId;
    private String accessToken;
    private int batchId;
    Gson gson = new Gson();
    private String workUrl;
    private String currentUrl;
    /**
     * Null input gives "". Spaces end up as %20 while literal pluses stay escaped. For example, "a
     * b+c" becomes "a+b%2Bc" from URLEncoder and then "a%20b%2Bc" after the replace.
     */
    public static String urlEncode(String url) {
        String encoderUrl = null;
        if (url == null) return "";
        try {
            encoderUrl = URLEncoder.encode(url, "UTF-8");
            //android的URLEncoder并没有将空格编译成 %20,故加入以下语句。
            encoderUrl = encoderUrl.replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encoderUrl;
    }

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
        // Both serializable extras and the homework's requirement content are dereferenced without
        // null checks, so callers must always supply them.
        Intent intentBundle = getIntent();
        sentIndex = intentBundle.getIntExtra("INTENT_FLAG_SENT_INDEX", 0);
        homeWorkContents = (HomeWorkContents) intentBundle
                .getSerializableExtra("INTENT_FLAG_WORK_CONTENT");
        publishRecords = (PublishWorkRecords) intentBundle
                .getSerializableExtra("INTENT_FLAG_OBJ");
        publishDate = publishRecords.getPublishDate();
        effectiveDate = publishRecords.getEffectiveDate();
        receiver = homeWorkContents.getReviceObject();
        workId = homeWorkContents.getWorkId();
        workName = publishRecords.getWorkName();
        subjectId = homeWorkContents.getSubjectId();
        batchId = publishRecords.getBatchId();
        versionId = homeWorkContents.getVersionId();
        parentVersionId = homeWorkContents.getParentVersionId();
        resourceType = homeWorkContents.getResourceType();
        checkedResource = homeWorkContents.getCheckedResource();
        contentId = homeWorkContents.getContentId();
        resourceName = homeWorkContents.getResourceName();
        submitMode = publishRecords.getSubmitMode();
        autoRefuseMode = publishRecords.getAutoRefuseMode();
        workScore = homeWorkContents.getWorkScore();
        moduleId = homeWorkContents.getModuleId();
        requirementContent = homeWorkContents.getRequirementContent();
        // The requirement text is kept as a string here and URL-encoded later in init.
        requirementJson = requirementContent.toString();
    }

    @Override
    protected void init() {
        super.init();
        setValideSource(false);
        setTitleText("作业详情");
        BaseRequest.VerifyInfo verifyInfo = BaseRequest.getVerifyInfo();
        if (verifyInfo != null) {
            String clientId = verifyInfo.getClientId();
            accessToken = verifyInfo.getAccessToken();
            String brandID = ""+EApplication.clientId;
            // Only the free-text values are encoded. The ids, resource type and access token are
            // appended exactly as received.
            resourceName = urlEncode(resourceName);
            requirementJson = urlEncode(requirementJson);
            receiver = urlEncode(receiver);
            workName = urlEncode(workName);
            StringBuilder sb = new StringBuilder();
            sb.append("https://h5.example/app/workInfo.html#/?workname=").append(workName).append("&resourcename=").append(resourceName)
                    .append("&workid=").append(workId).append("&versionid=").append(versionId).append("&moduleid=")
                    .append(moduleId).append("&resourcetype=").append(resourceType).append("&contentid=").append(contentId)
                    .append("&accesstoken=").append(accessToken).append("&brandid=").append(brandID).append("&clientid=")
                    .append(clientId).append("&checkedresource=").append(checkedResource);
            workUrl = sb.toString();
            setStartURL(workUrl);
            loadUrl(workUrl);
            webView.setWebViewClient(new SystemWebViewClient(systemWebViewEngine) {

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Records the URL whose load has just begun so shouldOverrideUrlLoading can
                    // compare against it.
                    currentUrl = url;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A request for any other URL goes through Cordova's default handling. A
                    // repeat of the URL that just started loading is loaded directly in this view
                    // and reported as handled.
                    if (currentUrl == null || !(currentUrl.equals(url))) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    view.loadUrl(url);
                    return true;
                }
            });

        } else {
            // Without verify info there is no token or client id for the page, so the user gets an
            // error toast and the screen closes.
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

    public void onEventMainThread(SubmitEvent event) {
        CWLog.d("StudentGradesActivity", "onEventMainThread+" + event.getId() + "--Json:" + event.getJson());
        if (event.getId().equals("JumpStudentGrades")) {
            // The event's JSON payload is used as the URL string itself.
            openUrl(event.getJson());
        }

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

    public void openUrl(String str) {
        //url必须包含http://
        if (!str.regionMatches(true, 0, "http://", 0, 7) && !str.regionMatches(true, 0, "https://", 0, 8)) {
            str = "http://" + str;
        }
        PageNavigator.openUrl(StringIds.go_back, this, str);
    }


}
