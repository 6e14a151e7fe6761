/*
 * Shows a local listen-and-speak result page and answers the page's requests for data. loadData
 * reads the intent extras and loads lsResult.html. It also adds a teacher-comment button when a
 * comment was passed in. The page sends SubmitEvents, and onEventMainThread answers three request
 * ids, each only when its JSON carries source 3. GetJsonData runs an async chain: lookDetail reads
 * the chapter's main JSON, getCatalogueFile reads the module catalogue and derives a result path,
 * and getResult reads that file and sends its text back under the request's callbackId.
 * GetUserInfo returns credentials with the work id and checked resources, and GetWorkStatus
 * returns the work state. Events reach the activity only between onStart and onStop.
 */
package com.caldario.epaper.modules.cordva.html;

import android.content.Intent;
import android.view.View;

import app.api.EpaperApi;
import events.EventHub;
import app.res2.DrawableIds2;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.StoragePaths;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.utils.AppConfig;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class NewLsWorkRcordActivity extends BaseHtmlActicity {

    /**
     * Module handed in by the caller; getModuleByModuleId matches catalogue modules against its
     * module id and resource list.
     */
    private com.caldario.epaper.modules.epaper.bean.Module mModule;
    /**
     * Gives the book and chapter ids for the main JSON path in lookDetail, so GetJsonData needs
     * this extra to have been set in loadData.
     */
    private DownLoadInfo downLoadInfo;
    /**
     * Defaults to 0 when the extra is absent; sent to the page unchanged as workStatus.
     */
    private int workState;
    private String doWorkId;
    private int position = 0;

    private String checkedResource;//当前选中的资源文件的ID

    /**
     * Only a non-empty value enables the right-hand title button in loadData.
     */
    private String mTeacherComment;

    /**
     * Second step of the GetJsonData chain. The catalogue path is the app root directory plus a
     * separator plus the relative name from Main, and the file is parsed as a list of modules.
     */
    private void getCatalogueFile(String catalogueFile, final String callbackId) {

        StringBuilder catalogueFilePath = new StringBuilder();
        catalogueFilePath.append(AppConfig.getRootDir());
        catalogueFilePath.append(File.separator).append(catalogueFile);

        EpaperApi.getInstance().readJsonFileAsync(catalogueFilePath.toString(), new
                        TypeToken<List<com.caldario.epaper.modules.epaper.bean.Module>>() {
                        }.getType(),
                new RequestCallback(this, EApplication.getInstance2().getUserInfo().getUserId() + "") {

                    @Override
                    public void failed(Object result) {
                        // The failure result is cast to Integer for the error toast, so the
                        // callback must report failures here as a message id.
                        showToastError((Integer) result);
                    }

                    @Override
                    public void failed(int errorMsgId, Object error) {
                        super.failed(errorMsgId, error);
                    }

                    @Override
                    public void success(Object result) {
                        // The read completes asynchronously, so it may finish after the activity
                        // has started closing; the result is then dropped instead of being sent to
                        // a page that is going away.
                        if (isFinishing()) {
                            return;
                        }
                        List<com.caldario.epaper.modules.epaper.bean.Module> modules = (List<com.caldario.epaper
                                .modules.epaper.bean.Module>) result;
                        // A null here means no catalogue module shares a resource with mModule,
                        // and the chain stops without a reply.
                        ModuleContent moduleContent = getModuleByModuleId(modules, callbackId);

                        if (moduleContent != null) {
                            String sourcePath = moduleContent.getResourceFile();
                            // The work group id is the text between the last slash and the last
                            // underscore. For example, "res/lesson/G123_v.json" gives
                            // substring(11, 15) = "G123". The resource path needs both characters
                            // in that order.
                            String workGroupId = sourcePath.substring(sourcePath.lastIndexOf("/") + 1,
                                    sourcePath.lastIndexOf("_"));
                            // String.replace swaps every occurrence of the group id, so a
                            // directory with the same name would change too. In the example the
                            // result becomes "res/lesson/" plus the fixed identifier plus
                            // "_v.json".
                            String resultFile = sourcePath.replace(workGroupId, "e9430760-9f2e-4256-af76-3bd8980a9de4");
                            getResult(StoragePaths.getStorageSubPath(resultFile), callbackId);
                        }
                    }
                });
    }


/**
 * Scans the catalogue for the module with mModule's id and returns the first of its resources that
 * mModule's own resource list also holds. It returns null for an empty list, for no matching
 * module, or for no shared resource.
 */
private ModuleContent getModuleByModuleId(List<com.caldario.epaper.modules.epaper.bean.Module> list, String callbackId) {
    for (com.caldario.epaper.modules.epaper.bean.Module module : list) {
        if (module.getModuleInfo().getModuleId() == mModule.getModuleInfo().getModuleId()) {
            List<ModuleContent> moduleContents = module.getResourceList();
            List<ModuleContent> mModuleContents = mModule.getResourceList();
            for (ModuleContent content : moduleContents) {
                // indexOf compares by equals, so what counts as the same resource depends on
                // ModuleContent's equals. Any index of 0 or more is a hit.
                int position = mModuleContents.indexOf(content);
                if (position >= 0) {
                    return content;
                }
            }

        }
    }
    return null;
}

    /**
     * Last step of the GetJsonData chain: it reads the derived result file and passes its text
     * straight back to the page.
     */
    private void getResult(String path, final String callbackId) {
        EpaperApi.getInstance().readFileAsync(path, new RequestCallback(NewLsWorkRcordActivity.this,
                EApplication.getInstance2().getUserInfo().getUserId() + "") {
            @Override
            public void success(Object result) {
                if (isFinishing()) {
                    return;
                }
                // The callbackId from the original page request routes this answer to the waiting
                // JavaScript callback.
                sendCallBack(callbackId, result.toString());
            }

            @Override
            public void failed(Object result) {
                showToastError((Integer) result);
            }

            @Override
            public void failed(int errorMsgId, Object error) {
                super.failed(errorMsgId, error);
            }
        });
    }

    /**
     * First step of the GetJsonData chain, started from onEventMainThread. The failure handlers in
     * the chain only show an error and do not call sendCallBack.
     */
    private void lookDetail(final String callbackId) {
        String mainJsonString = StoragePaths.getMainJsonPath(downLoadInfo.getBookId(), downLoadInfo.getChapterId());
        EpaperApi.getInstance().readJsonFileAsync(mainJsonString, Main.class, new
                RequestCallback(NewLsWorkRcordActivity.this, EApplication.getInstance2().getUserInfo().getUserId() + "") {

                    @Override
                    public void failed(Object result) {
                        super.failed(result);
                        showToastError((Integer) result);
                    }

                    @Override
                    public void failed(int errorMsgId, Object error) {
                        super.failed(errorMsgId, error);
                    }

                    @Override
                    public void success(Object result) {
                        if (isFinishing()) {
                            return;
                        }
                        Main main = (Main) result;
                        // The catalogue file name from Main feeds the next step, and the same
                        // callbackId is carried along so the final reply matches the request.
                        getCatalogueFile(main.getCatalogueFile(), callbackId);
                    }
                });
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            mModule = (com.caldario.epaper.modules.epaper.bean.Module) intent.getSerializableExtra("INTENT_FLAG_OBJ");
            downLoadInfo = (DownLoadInfo) intent.getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO");
            Answer module = (Answer) getIntent().getSerializableExtra("INTENT_FLAG_ANSWER");
            workState = intent.getIntExtra("INTENT_FLAG_WORK_STATUS", 0);
            doWorkId = intent.getStringExtra("INTENT_FLAG_ID");
            position = intent.getIntExtra("INTENT_FLAG_POSITION", 0);
            checkedResource = intent.getStringExtra("INTENT_FLAG_CHECKED_RESOURCE");
            mTeacherComment = getIntent().getStringExtra("INTENT_FLAG_TEACHER_COMMENT");

            setTitleText(intent.getStringExtra("INTENT_STRING_TITLE"));
        }

        // The page is loaded from the listen-speak directory on local storage through a file URL.
        setStartURL("file://" + StoragePaths.getListenSpeakDir() + File.separator + "lsResult.html");
        loadUrl(startURL.toString());

        // Clicking the button shows the teacher's comment text in a message dialog.
        if (mTeacherComment != null && mTeacherComment.length() > 0) {
            setRightBtnBG(DrawableIds2.icon_teacher_comment);
            setRightBtnEnable(true);
            setRightBtnListener(new SafeClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    DialogHelper.showMessageDialog(NewLsWorkRcordActivity.this, mTeacherComment);
                }
            });
        }

    }

    /**
     * Dispatches page requests by event id and replies through sendCallBack. Unknown ids, a source
     * other than 3, and JSON parse errors produce no reply; exceptions are caught and printed.
     */
    public void onEventMainThread(SubmitEvent event) {
        CWLog.d("SUBMIT", "我在EVENT。BUFS中" + event.getJson());

        String type = event.getId();
        String callbackId = event.getCallbackId();

        if ("GetJsonData".equals(type)) {
            try {
                String jsonData = event.getJson();
                JSONObject object = new JSONObject(jsonData);
                // For example, {"source":3} starts lookDetail, while {"source":1} or a missing key
                // does nothing. A non-numeric source throws inside getInt and lands in the catch.
                if (object.has("source") && object.getInt("source") == 3) {
                    lookDetail(callbackId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("GetUserInfo".equals(type)) {
            try {
                String jsonData = event.getJson();
                JSONObject object = new JSONObject(jsonData);
                if (object.has("source") && object.getInt("source") == 3) {
                    BaseRequest.VerifyInfo verifyInfo = BaseRequest.getVerifyInfo();
                    JSONObject object2 = new JSONObject();
                    object2.put("clientId", verifyInfo.getClientId());
                    object2.put("accessToken", verifyInfo.getAccessToken());
                    object2.put("openid", verifyInfo.getOpenId());
                    object2.put("oauth_version", verifyInfo.getOauthVersion());
                    object2.put("scope", verifyInfo.getScope());
                    object2.put("clientip", verifyInfo.getClientIp());
                    object2.put("termtype", verifyInfo.getTermType());
                    object2.put("brandId", EApplication.clientId);
                    object2.put("doWorkId", doWorkId);
                    object2.put("checkResouresIds", checkedResource);

                    // When user info is null the userId key is left out of the reply instead of
                    // being sent empty.
                    UserInfoBase userInfoBase = EApplication.getInstance2().getUserInfo();
                    if (userInfoBase != null) {
                        object2.put("userId", userInfoBase.getUserId());
                    }
                    sendCallBack(callbackId, object2.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("GetWorkStatus".equals(type)) {
            try {
                String jsonData = event.getJson();
                JSONObject object = new JSONObject(jsonData);
                if (object.has("source") && object.getInt("source") == 3) {
                    JSONObject object3 = new JSONObject();
                    // Replies with, for example, {"workStatus":0} when no status extra was passed.
                    object3.put("workStatus", workState);
                    sendCallBack(callbackId, object3.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so events posted while the activity is stopped do
        // not reach this handler.
        EventHub.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventHub.getDefault().unregister(this);
    }

}
