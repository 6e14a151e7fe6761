/*
 * Shows a homework report web page for one published work. preCreate reads a PublishWorkRecords
 * from the launching intent and keeps its dates, batch id and the first work entry's receiver,
 * work id and subject. init then combines those values with the request credentials and the user
 * id into the report URL and loads it in the inherited web view. While started, the activity
 * listens for SubmitEvent posts and opens the link carried by a JumpClassGrades event. finish
 * walks back through the page's web history before the activity really closes.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.modules.homework.bean.PublishWorkRecords;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.volley.BaseRequest;
import com.google.gson.Gson;

import eventbus.EventBus;
import app.util.PageNavigator;
import app.res2.StringIds;

import java.io.Serializable;
import java.net.URLEncoder;

public class ClassGradesActivity extends BaseHtmlActicity {
    private int mode = 0;
    private String workName;
    private String workId;
    private String receiver;

    private String accessToken;

    private long publishDate;
    private long effectiveDate;

    private int subjectId;
    private int batchId;
    private PublishWorkRecords workRecords;
    private String url;
    Gson gson = new Gson();

    // URL-encodes a value, writing spaces as %20
    public static String encodeUrlParam(String url) {
        String encodeUrl = null;
        if (url == null) return "";
        try {
            encodeUrl = URLEncoder.encode(url, "UTF-8");
            // URLEncoder uses form encoding, so "Unit 3 A&B" comes out as "Unit+3+A%26B", and this
            // replace makes it "Unit%203%20A%26B". A literal plus is already encoded as %2B, so
            // only former spaces are changed.
            encodeUrl = encodeUrl.replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeUrl;
    }

    @Override
    public void finish() {
        // Every call to finish goes through here, including the one in init's error path: it first
        // steps back in the web history, and only an empty history closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finish();
        }
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        Intent intent = getIntent();
        // The extra must hold a PublishWorkRecords whose work list has at least one entry, because
        // the code below reads it without any checks.
        Serializable objSer = intent.getSerializableExtra("INTENT_FLAG_OBJ");
        workRecords = (PublishWorkRecords) objSer;

        publishDate = workRecords.getPublishDate();
        effectiveDate = workRecords.getEffectiveDate();

        // Only the first work entry supplies the receiver, work id and subject, even when the
        // record holds several.
        receiver = workRecords.getWorkList().get(0).getReviceObject();
        workId = workRecords.getWorkList().get(0).getWorkId();
        workName = workRecords.getWorkName();

        subjectId = workRecords.getWorkList().get(0).getSubjectId();
        batchId = workRecords.getBatchId();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void init() {
        super.init();
        setValideSource(false);

        // A null or empty work name falls back to the fixed title.
        if (workName != null && !workName.equals("")) {
            setTitleText(workName);
        } else {
            setTitleText("作业详情");
        }

        BaseRequest.VerifyInfo info = BaseRequest.getVerifyInfo();
        if (info != null) {
            String clientId = info.getClientId();
            accessToken = info.getAccessToken();
            // Both ids are numbers turned into text by concatenation, so they go into the query
            // without encoding.
            String userId = EApplication.getInstance2().getUserInfo().getUserId() + "";
            String brandId = EApplication.clientId + "";

            String encodeWorkName = encodeUrlParam(workName);
            // The receiver is replaced by its encoded form because it becomes a path segment of
            // the report route.
            receiver = encodeUrlParam(receiver);

            // exam mode 1 opens the computer-room report, modes 0 and 2 the normal report
            if (workRecords.getExamMode() == 0 || workRecords.getExamMode() == 2) {
                // Path order is publishDate/effectiveDate/receiver/workId:/name/subject, and the
                // credentials go in a query after the hash. For example, dates 1000 and 2000 with
                // receiver "Class 1" and work id w9 give
                // ".../workReport/1000/2000/Class%201/w9:/...".
                url = "https://h5.example/h5/epaperwork/?#/workReport/" + publishDate + "/" + effectiveDate + "/" + receiver + "/" + workId +
                        ":/" + encodeWorkName + "/" + subjectId + "?brandId=" + brandId + "&clientId=" + clientId +
                        "&userId=" + userId + "&accessToken=" + accessToken + "&state=3&wappid=WECHAT_APP_ID";
            } else if (workRecords.getExamMode() == 1) {

                // The computer-room route is the same as the normal one, with batchId added as an
                // extra path segment after the subject.
                url = "https://h5.example/h5/epaperwork/?#/workReportComputerRoom/" + publishDate + "/" + effectiveDate + "/" + receiver + "/" + workId +
                        ":/" + encodeWorkName + "/" + subjectId + "/" + batchId + "?brandId=" + brandId + "&clientId=" + clientId +
                        "&userId=" + userId + "&accessToken=" + accessToken + "&state=3&wappid=WECHAT_APP_ID";
            }

            // The start URL is recorded before loading so the base page knows which page it began
            // on.
            setStartURL(url);
            loadUrl(url);
        } else {
            // Without verification info no URL is built, so the activity shows an error and
            // closes; the web view has no history yet at this point.
            showToastError(getString(StringIds.get_user_info_error));
            finish();
        }
    }

    @Override
    protected void initEvent() {

    }

    public void onEventMainThread(SubmitEvent event) {
        CWLog.d("ListenSpeakTopicDetaisActivity", "onEventMainThread+" + event.getId() + "--Json:" + event.getJson());
        // Only the JumpClassGrades id is handled, and its JSON payload is passed on as the link
        // text.
        if (event.getId().equals("JumpClassGrades")) {
            openLink(event.getJson());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so events reach this activity only while it
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void openLink(String url) {
        String targetUrl = url;
        if (!targetUrl.regionMatches(true, 0, "http://", 0, 7) && !targetUrl.regionMatches(true, 0, "https://", 0, 8)) {
            targetUrl = "http://" + targetUrl;
        }
        PageNavigator.openUrl(StringIds.go_back, this, targetUrl);
    }
}
