/*
 * An Android screen where the user picks which major parts of a listening-and-speaking exam or an
 * online-answer paper to include, using a bridged WebView page. Unless localOnly is set, it first
 * fetches resource content, then the paper detail, and only then builds the page. Otherwise it
 * reuses the bean passed in the Intent. Selection state lives in examBean, as checked flags on
 * each part plus a running checkCount, and both the page and the native select-all box update it.
 * updateSelectionUi recomputes the estimated minutes and labels, and finish() packs the chosen
 * part indices, scores and durations into the result Intent.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.TimeoutError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.bookstore.bean.PublishWorkContent;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakChildren;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakExAminAtion;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakExaminBean;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakParts;
import com.caldario.epaper.modules.epaper.bean.ResourceContent;
import com.caldario.epaper.modules.epaper.util.JsWebViewClient;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.ToastUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import app.api.EpaperApi;
import app.api.EpaperApi2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Flow runs init, then findViews, then loadData, as driven by the base class. setView supplies the
 * layout that findViews reads from.
 */
public class ListenSpeakChooseWorkHtml extends BaseHtmlActicity {

    /**
     * Set from the Intent boolean. When true, no network loading happens and the checked flags
     * already in the passed bean are kept.
     */
    private Boolean localOnly;

    /**
     * Starts as the resource's refScore after loading. setResultIntent resets it and sums it again
     * from the selected parts only.
     */
    private float workScore;

    private RelativeLayout finishLayout;
    private CheckBox selectAllCheckBox;
    private ListenSpeakExaminBean examBean = new ListenSpeakExaminBean();
    private ListenSpeakExAminAtion examDetail = new ListenSpeakExAminAtion();
    private int expandState = 1;//0.收起 1.展开
    private TextView selectDetailText;
    private TextView expandToggleText;
    private TextView workLongText;
    /**
     * Number of parts in the loaded detail, set in buildPreviewUrl. updateSelectionUi divides by
     * it.
     */
    private int partCount;
    /**
     * Whole-paper duration in minutes. It comes from the Intent, then is replaced by the value
     * derived from answer time and question count once the detail loads.
     */
    private double totalWorkLong;
    private int moduleId;
    private BridgeWebView webView;
    private String versionId;
    /**
     * Estimated minutes for the current selection, kept as a whole number by rounding up.
     */
    private double refLong;
    private String parentVersionId;
    /**
     * Becomes URL-encoded in init for use in the page URL. rawResourceName keeps the readable form
     * for the result content.
     */
    private String resourceName;
    private String rawResourceName;
    private String resourceUrl;
    private String resourceType;
    private ResourceContent resourceContent;
    private String workMode;
    private ImageView backButton;

    /**
     * Works out whether every part is checked, loads the page URL, pushes that flag to the page
     * and registers the two handlers the page calls back into. It needs examBean's detail in place
     * first, because the handlers and the URL both read its parts.
     */
    private void setupWebView() {

        JSONObject allSelectJson = new JSONObject();

        // allSelect is 1 only when checkCount equals the part count. A partial selection such as 3
        // of 5 sends 0, the same as none.
        if (examBean != null) {
            if (examBean.getCheckCount() == examBean.getListenSpeakExAminAtion().getParts().size()) {
                allSelectJson.put("allSelect", 1);
            } else {
                allSelectJson.put("allSelect", 0);
            }
        }

        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient());
        String url = buildPreviewUrl();
        webView.loadUrl(url);

        // Mixed content mode exists from API 21 on. Allowing it lets an HTTPS page load HTTP
        // subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new JsWebViewClient(webView));
        sendAllSelect(allSelectJson.toJSONString());
        // The page reports one part toggle at a time as JSON with selected and index. The count
        // moves by exactly one per message, so it only stays right if the page sends each real
        // change once.
        webView.registerHandler("singleSelect", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (data != null && !"".equals(data)) {
                    JSONObject singleSelect = JSON.parseObject(data);
                    // fastjson's value getters fall back to false and 0 when a key is missing, so
                    // a bare message unchecks part 0.
                    Boolean selected = singleSelect.getBooleanValue("selected");
                    int index = singleSelect.getIntValue("index");
                    List<ListenSpeakParts> parts = examBean.getListenSpeakExAminAtion().getParts();
                    parts.get(index).setChecked(selected);
                    if (selected) {
                        examBean.setCheckCount(examBean.getCheckCount() + 1);
                    } else {
                        examBean.setCheckCount(examBean.getCheckCount() - 1);
                    }
                    // Refreshes the count, minutes and select-all box after each page-driven
                    // change.
                    updateSelectionUi();
                }
            }
        });
        // The page asks for the current selection and gets back the JSON from buildSelectArrayJson
        // through the bridge callback.
        webView.registerHandler("getSelectArray", new BridgeHandler() {

            @Override
            public void handler(String s, CallBackFunction function) {
                function.onCallBack(buildSelectArrayJson());
            }
        });
    }

    /**
     * Returns null if encoding throws. Example: "a b&c" becomes "a+b%26c", then "a%20b%26c". A
     * literal plus in the input is already "%2B", so the replace does not touch it.
     */
    public static String urlEncode(String text) {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(text, "UTF-8");
            //处理URLEncoder.encode()中空格变为“+”的问题
            encoded = encoded.replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * Fetches the listening-and-speaking paper detail for versionId. It must run after
     * loadResourceContent, because success reads resourceContent for the answer time and
     * big-question count.
     */
    private void loadListenSpeakData(String versionId) {

        EpaperApi.getInstance().getByParam(versionId, new RequestCallback() {
            @Override
            public void failed(int tag, Object errMsg) {
                // A Volley timeout gets the check-network message. Every other error gets the
                // try-later message.
                hideCricleProgress();
                if (errMsg instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                } else {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
                }
            }

            @Override
            public void success(Object result) {
                hideCricleProgress();
                if (result != null) {
                    examDetail = (ListenSpeakExAminAtion) result;
                    // Outside localOnly, a freshly fetched detail starts with nothing selected:
                    // the count is zeroed and every part is unchecked.
                    if (!localOnly) {
                        examBean.setCheckCount(0);
                        for (int i = 0; i < examDetail.getParts().size(); i++) {
                            examDetail.getParts().get(i).setChecked(false);
                        }
                    }
                    examBean.setListenSpeakExAminAtion(examDetail);
                    // A zero default answer time falls back to 180 seconds per big question here.
                    double defTime = resourceContent.getDefAnswerTime() == 0 ? 180 : resourceContent.getDefAnswerTime();
                    // Seconds times questions over 60, rounded up to whole minutes. Example: 180 s
                    // × 4 questions = 720 / 60 = 12 minutes. A time of 150 s with 3 questions
                    // gives 7.5, which rounds up to 8.
                    totalWorkLong = (int) Math.ceil((defTime * resourceContent.getBigQuesCount()) / 60);
                    // The WebView is built only after examBean has the detail, because
                    // buildPreviewUrl and the handlers read its parts.
                    setupWebView();
                    updateSelectionUi();
                }
            }

            @Override
            public void failed(Object msg) {
                hideCricleProgress();
                if (msg instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                } else {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
                }
            }
        });
    }

    /**
     * Sends the status as a string to the page's accordionQuestion handler. Any reply is ignored.
     */
    public void callAccordionQuestion(int status) {
        webView.callHandler("accordionQuestion", status + "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * 是否全选
     *
     * @param selectExamJson
     */
    public void sendAllSelect(String selectExamJson) {
        webView.callHandler("allSelect", selectExamJson, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * Same flow as loadListenSpeakData, but it uses the answer-online query and falls back to 60
     * seconds per big question when the resource gives 0.
     */
    public void loadAnswerOnlineData(String versionId) {
        EpaperApi.getInstance().queryByParam(versionId, new RequestCallback() {
            @Override
            public void failed(int tag, Object errMsg) {
                hideCricleProgress();
                if (errMsg instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                } else {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
                }
            }

            @Override
            public void success(Object result) {
                hideCricleProgress();
                if (result != null) {
                    examDetail = (ListenSpeakExAminAtion) result;
                    if (!localOnly) {
                        examBean.setCheckCount(0);
                        for (int i = 0; i < examDetail.getParts().size(); i++) {
                            examDetail.getParts().get(i).setChecked(false);
                        }
                    }
                    examBean.setListenSpeakExAminAtion(examDetail);
                    double defTime = resourceContent.getDefAnswerTime() == 0 ? 60 : resourceContent.getDefAnswerTime();
                    // Example: 60 s × 5 questions = 300 / 60 = 5 minutes. 45 s × 5 = 225 / 60 =
                    // 3.75, which rounds up to 4.
                    totalWorkLong = (int) Math.ceil((defTime * resourceContent.getBigQuesCount()) / 60);
                    setupWebView();
                    updateSelectionUi();
                }
            }

            @Override
            public void failed(Object result) {
                hideCricleProgress();
                if (result instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                } else {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
                }
            }
        });
    }

    /**
     * First request in the loading chain. Its ResourceContent supplies refScore, the default
     * answer time and the big-question count that the detail request needs.
     */
    public void loadResourceContent(final String parentId, final String versionId, final int moduleId, final String resourceType) {
        // The callback is built with this activity and the current user's id as a string.
        EpaperApi2.getResourceContent(parentId, versionId, moduleId, resourceType, new com.caldario.epaper.util.RequestCallback(this, "" + EApplication.getInstance().getUserInfo().getUserId()) {
            @Override
            public void failed(int tag, Object errMsg) {
                // The base callback's failure handling runs first. After that, this screen shows a
                // message only for a timeout.
                super.failed(tag, errMsg);
                hideCricleProgress();
                if (errMsg instanceof TimeoutError) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                }
            }

            @Override
            public void success(Object result) {
                // The progress indicator is not hidden here, because the follow-up detail request
                // hides it when it finishes.
                if (result != null) {
                    resourceContent = (ResourceContent) result;
                    workScore = resourceContent.getRefScore();

                    // Only "LISTEN_SPRAK" takes the listening-and-speaking request. Every other
                    // mode, including "ANSWER_ONLINE", takes the answer-online query.
                    if (workMode.equals("LISTEN_SPRAK")) {
                        loadListenSpeakData(versionId);
                    } else {
                        loadAnswerOnlineData(versionId);
                    }
                }
            }

            @Override
            public void failed(Object errMsg) {
                hideCricleProgress();
                // The message here depends on connectivity rather than on the error object.
                // Nothing is shown while the device is online.
                if (!NetworkUtils.isOnline()) {
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                }
            }
        });
    }

    /**
     * Builds {"selectArray":[indices]} for the page. Example: flags [true,false,true,false] with
     * count 2 give [0,2]. With count 0 the list is empty whatever the flags say.
     */
    public String buildSelectArrayJson() {
        JSONObject selectJson = new JSONObject();
        List<Integer> selectList = new ArrayList<>();
        if (examBean != null) {
            List<ListenSpeakParts> parts = examBean.getListenSpeakExAminAtion().getParts();
            int checkCount = examBean.getCheckCount();
            // When the count equals the part count, every index is listed without reading any
            // flag.
            if (checkCount == parts.size()) {//全选
                for (int i = 0; i < parts.size(); i++) {
                    selectList.add(i);
                }
            } else if (checkCount > 0) {
                for (int i = 0; i < parts.size(); i++) {
                    // A part whose flag is null counts as selected, the same as true.
                    if (parts.get(i).getChecked() == null || parts.get(i).getChecked()) {
                        selectList.add(i);
                    }
                }
            }
        }
        selectJson.put("selectArray", selectList);
        return selectJson.toJSONString();
    }

    /**
     * Picks the page by workMode. It returns an empty string if the bean, its detail or the verify
     * info is missing. An unknown mode also shows a load-failed toast.
     */
    public String buildPreviewUrl() {
        String url = "";
        if (workMode.equals("LISTEN_SPRAK")) {//听说选择页面
            if (examBean != null && examBean.getListenSpeakExAminAtion() != null) {
                // partCount has to be set before updateSelectionUi, because that method divides by
                // it.
                partCount = examBean.getListenSpeakExAminAtion().getParts().size();
                updateSelectionUi();
                BaseRequest.VerifyInfo verifyInfo = BaseRequest.getVerifyInfo();
                if (verifyInfo != null) {
                    String ticket = verifyInfo.getClientId();
                    String userId = "" + EApplication.getInstance().getUserInfo().getUserId();
                    String brandId = EApplication.brandId + "";
                    webView.setDefaultHandler(new DefaultHandler());
                    webView.setWebChromeClient(new WebChromeClient());
                    // resourceName is already URL-encoded by init, so a name with spaces or '&'
                    // stays one query value.
                    url = com.caldario.epaper.util.AppConfig.getWebBaseUrl() + "ls/examPreviewSelect.html" +
                            "?versionId=" + versionId +
                            "&clientId=" + ticket +
                            "&userId=" + userId +
                            "&brandId=" + brandId +
                            "&resourceName=" + resourceName
                    ;
                }
            }
        } else if (workMode.equals("ANSWER_ONLINE")) {
            if (examBean != null && examBean.getListenSpeakExAminAtion() != null) {
                partCount = examBean.getListenSpeakExAminAtion().getParts().size();
                updateSelectionUi();
                BaseRequest.VerifyInfo verifyInfo = BaseRequest.getVerifyInfo();
                if (verifyInfo != null) {
                    String ticket = verifyInfo.getClientId();
                    EApplication.getInstance().getUserInfo().getUserId();
                    String brandId = EApplication.brandId + "";
                    webView.setDefaultHandler(new DefaultHandler());
                    webView.setWebChromeClient(new WebChromeClient());
                    // The answer-online page gets only brandId, clientId and versionId. It carries
                    // no user id or resource name.
                    url = com.caldario.epaper.util.AppConfig.getWebBaseUrl() + "page/questionPreviewSelect.html" +
                            "?brandId=" + brandId +
                            "&clientId=" + ticket +
                            "&versionId=" + versionId
                    ;
                }
            }
        } else {
            hideCricleProgress();
            ToastUtil.INSTANCE.toastCenterError("加载失败，请稍后重试");
        }

        return url;
    }

    /**
     * Estimated minutes are the whole duration split evenly across parts and then scaled by the
     * selected count. Example: 12 minutes, 4 parts, 3 selected gives 9. The same 12 with 5 parts
     * and 2 selected gives 4.8, which rounds up to 5.
     */
    public void updateSelectionUi() {
        refLong = (totalWorkLong / partCount) * (examBean.getCheckCount());
        refLong = Math.ceil(refLong);
        SpannableStringBuilder countText = new SpannableStringBuilder("已选择 " + examBean.getCheckCount() + " 个大题");
        SpannableStringBuilder minutesText = new SpannableStringBuilder("预计 " + (int) refLong + " 分钟");
        // The green span covers only the digits. "已选择 " is four characters, so the count digits
        // start at index 4.
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#5ce191"));
        if (examBean.getCheckCount() < 10) {
            // One-digit counts take index 4 to 5, and two-digit counts take 4 to 6.
            countText.setSpan(greenSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            countText.setSpan(greenSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // "预计 " is three characters, so the minute digits start at index 3 and the span end grows
        // with the number of digits.
        if (refLong >= 100) {
            minutesText.setSpan(greenSpan, 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (refLong < 10) {
            minutesText.setSpan(greenSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            minutesText.setSpan(greenSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        selectDetailText.setText(countText);
        workLongText.setText(minutesText);

        // All selected gives checked and selected. None gives unchecked and selected. A partial
        // selection gives checked but not selected.
        if (partCount == examBean.getCheckCount()) {
            selectAllCheckBox.setChecked(true);
            selectAllCheckBox.setSelected(true);
        } else if (examBean.getCheckCount() == 0) {
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setSelected(true);
        } else {
            selectAllCheckBox.setChecked(true);
            selectAllCheckBox.setSelected(false);
        }
    }

    /**
     * 设置与上级页面跳转的Intent，用于返回数据
     */
    public void setResultIntent() {
        StringBuffer buffer = new StringBuffer();
        workScore = 0;
        List<ListenSpeakParts> parts = examBean.getListenSpeakExAminAtion().getParts();
        int checkCount = examBean.getCheckCount();
        for (int i = 0; i < parts.size(); i++) {
            // When the count equals the part count, every part is included whatever its flag says.
            if (parts.size() == checkCount) {//全选
                if (parts.get(i).getChildren() != null && parts.get(i).getChildren().size() > 0) {
                    List<ListenSpeakChildren> children = parts.get(i).getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        if (children.get(j).getChildren() != null && children.get(j).getChildren().size() > 0) {
                            List<ListenSpeakChildren> grandchildren = children.get(j).getChildren();
                            for (int k = 0; k < grandchildren.size(); k++) {
                                workScore += grandchildren.get(k).getQuestion_ref_sorce();
                            }
                        } else {
                            workScore += children.get(j).getQuestion_ref_sorce();
                        }
                    }
                } else {
                    workScore += parts.get(i).getQuestion_ref_sorce();
                }
                // The first index is written bare, and each later one is preceded by a comma.
                if (buffer.length() == 0 || "".equals(buffer)) {
                    buffer.append(i);
                } else {
                    buffer.append("," + i);
                }
            } else {
                // In a partial selection a part is included when its flag is null or true, the
                // same rule buildSelectArrayJson uses.
                if (parts.get(i).getChildren() != null && parts.get(i).getChildren().size() > 0 && (parts.get(i).getChecked() == null || parts.get(i).getChecked())) {
                    List<ListenSpeakChildren> children = parts.get(i).getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        if (children.get(j).getChildren() != null && children.get(j).getChildren().size() > 0) {
                            List<ListenSpeakChildren> grandchildren = children.get(j).getChildren();
                            for (int k = 0; k < grandchildren.size(); k++) {
                                workScore += grandchildren.get(k).getQuestion_ref_sorce();
                            }
                        } else {
                            workScore += children.get(j).getQuestion_ref_sorce();
                        }
                    }
                } else if (parts.get(i).getChecked() == null || parts.get(i).getChecked()) {
                    workScore += parts.get(i).getQuestion_ref_sorce();
                }

                if (parts.get(i).getChecked() == null || parts.get(i).getChecked()) {
                    if (buffer.length() == 0 || "".equals(buffer)) {
                        buffer.append(i);
                    } else {
                        buffer.append("," + i);
                    }
                }
            }
        }
        // Stays an empty object, so its string is "{}" in both the content and the Intent.
        JSON requirement = new JSONObject();
        PublishWorkContent content = new PublishWorkContent();
        // The same selection string goes into the content object and into the
        // INTENT_FLAG_WORD_DETAILS extra.
        content.setCheckedResource(buffer.toString());
        content.setTotalQuesNum(examBean.getCheckCount());
        content.setRequirementContent(requirement.toString());
        content.setRefLong((int) refLong);
        content.setTotalWorkLong((int) totalWorkLong);
        content.setListenSpeakExaminBean(examBean);
        content.setModuleId(moduleId);
        content.setParentVersionId(parentVersionId);
        content.setVersionId(versionId);
        content.setWorkScore(workScore);
        // The content gets the readable name, while the INTENT_FLAG_RESOURCE_NAME extra below gets
        // the URL-encoded one.
        content.setResourceName(rawResourceName);
        content.setResourceType(resourceType);
        content.setResourceUrl(resourceUrl);


        Intent intent = new Intent();
        intent.putExtra("INTENT_FLAG_WORD_DETAILS", buffer.toString());
        intent.putExtra("INTENT_FLAG_RESOURCE_URL", resourceUrl);
        intent.putExtra("INTENT_FLAG_RESOURCE_NAME", resourceName);
        intent.putExtra("INTENT_FLAG_VERSION_ID", versionId);
        intent.putExtra("INTENT_FLAG_JSONOBJECT", requirement.toString());
        intent.putExtra("INTENT_FLAG_WORK_LONG", (int) refLong);
        intent.putExtra("INTENT_FLAG_OBJ", examBean);
        intent.putExtra("INTENT_FLAG_WORK_SCORE", workScore);
        intent.putExtra("INTENT_FLAG_WORK_CONTENT", content);
        // This runs from finish(), so every way of closing the screen returns RESULT_OK with the
        // current selection.
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Binds the views and attaches the expand toggle, the select-all box and the two close
     * buttons.
     */
    @Override
    protected void findViews() {

        backButton = (ImageView) findViewById(ResourceIds.choose_work_go_back);
        selectAllCheckBox = (CheckBox) findViewById(ResourceIds.listen_speak_choose_work);
        selectDetailText = (TextView) findViewById(ResourceIds.listen_speak_choose_detail_text);
        finishLayout = (RelativeLayout) findViewById(ResourceIds.choose_sentence_finish);
        expandToggleText = (TextView) findViewById(ResourceIds.listen_zk_or_sq);
        workLongText = (TextView) findViewById(ResourceIds.listen_speak_work_long_text);
        webView = (BridgeWebView) findViewById(ResourceIds.listen_speak_webview);
        expandToggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is sent the state from before the toggle: expanded (1) sends 1, then
                // the label and state switch to collapsed.
                if (expandState == 1) {//收起
                    expandToggleText.setText("展开");
                    expandState = 0;
                    callAccordionQuestion(1);
                } else {//展开
                    expandToggleText.setText("收起");
                    expandState = 1;
                    callAccordionQuestion(0);
                }
            }
        });
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // updateSelectionUi calls setChecked in code. Skipping unpressed changes stops
                // those updates from turning into select-all commands sent to the page.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {//全选
                    selectAllCheckBox.setChecked(true);
                    selectAllCheckBox.setSelected(true);
                    // The count jumps straight to partCount and every flag is set to match, so
                    // count and flags stay consistent for buildSelectArrayJson and
                    // setResultIntent.
                    examBean.setCheckCount(partCount);
                    List<ListenSpeakParts> parts = examBean.getListenSpeakExAminAtion().getParts();
                    for (int i = 0; i < parts.size(); i++) {
                        parts.get(i).setChecked(true);
                    }
                    JSONObject allSelectJson = new JSONObject();
                    allSelectJson.put("allSelect", 1);
                    sendAllSelect(allSelectJson.toJSONString());
                    updateSelectionUi();
                } else {//全不选
                    selectAllCheckBox.setChecked(false);
                    selectAllCheckBox.setSelected(true);
                    examBean.setCheckCount(0);
                    List<ListenSpeakParts> parts = examBean.getListenSpeakExAminAtion().getParts();
                    for (int i = 0; i < parts.size(); i++) {
                        parts.get(i).setChecked(false);
                    }
                    JSONObject allSelectJson = new JSONObject();
                    allSelectJson.put("allSelect", 0);
                    sendAllSelect(allSelectJson.toJSONString());
                    updateSelectionUi();
                }
            }
        });

        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons go through the overridden finish(), so the result is set before the
                // screen closes.
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    /**
     * The result must be set before super.finish() to reach the caller. Activity's default back
     * handling also goes through finish(), so the back key returns the selection too.
     */
    @Override
    public void finish() {
        setResultIntent();
        super.finish();
    }

    /**
     * Reads every launch parameter from the Intent. The passed examBean replaces the field's
     * initial empty bean, and only the localOnly path relies on its contents as they arrive.
     */
    @Override
    protected void init() {
        Intent intent = getIntent();
        versionId = intent.getStringExtra("INTENT_FLAG_VERSION_ID");
        parentVersionId = intent.getStringExtra("INTENT_FLAG_PARENT_VERSION_ID");
        resourceName = intent.getStringExtra("INTENT_FLAG_RESOURCE_NAME");
        rawResourceName = intent.getStringExtra("INTENT_FLAG_RESOURCE_NAME");
        // The title shows the readable name before the field is overwritten with its encoded form.
        setTitleText(resourceName);
        resourceName = urlEncode(resourceName);
        resourceUrl = intent.getStringExtra("INTENT_FLAG_RESOURCE_URL");
        workMode = intent.getStringExtra("INTENT_FLAG_TAG");
        // Used as the duration in the localOnly path. Otherwise a network load replaces it.
        totalWorkLong = intent.getIntExtra("INTENT_FLAG_WORK_LONG", 0);
        moduleId = intent.getIntExtra("INTENT_FLAG_MODULE_ID", 0);
        localOnly = intent.getBooleanExtra("INTENT_FLAG_BOOLEAN", false);
        resourceType = intent.getStringExtra("INTENT_FLAG_RESOURCE_TYPE");
        examBean = (ListenSpeakExaminBean) intent.getSerializableExtra("INTENT_FLAG_OBJ");

    }

    /**
     * localOnly builds the page at once from the passed bean. Otherwise it shows progress and
     * starts the chain: resource content, then detail, then setupWebView.
     */
    @Override
    protected void loadData() {
        if (localOnly) {
            setupWebView();
        } else {
            showCricleProgress();
            loadResourceContent(parentVersionId, versionId, moduleId, resourceType);
        }
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_listen_speak_html;
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity tears down, releasing its page and bridge.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
