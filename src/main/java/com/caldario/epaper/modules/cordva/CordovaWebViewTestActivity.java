/*
 * Hosts a Cordova web view that shows a local HTML page for a paper exercise, its earlier result,
 * or an error book, and passes data to the page once both the page and the data are ready.
 * loadData reads the intent extras, picks the start page, builds the work descriptor JSON and
 * starts asynchronous reads of the resource file and of any earlier answers. When the page reports
 * it has loaded, onLoadOver posts a message that mHandler re-posts every second until the shared
 * fields it waits on are filled, and then it injects them with a JavaScript call. The page answers
 * through SubmitEvent objects from the event bus: a submit writes the answer files under a
 * per-activity UUID, zips them, caches the answer and opens the next screen with request code 20.
 * A seconds counter runs from init to onDestroy and is stored as the time spent.
 */
package com.caldario.epaper.modules.cordva;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.bean.ErrorBook;
import com.caldario.epaper.modules.cordva.bean.Work;
import com.caldario.epaper.modules.cordva.dao.CordvaDao;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.TempWorkAnswers;
import com.caldario.epaper.modules.epaper.bean.VideoExplainWorkAnswers;
import com.caldario.epaper.modules.me.bean.CheckValidBean;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.DecimalFormatter;
import com.caldario.epaper.util.HotWordAdapter;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.StorageUtils;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.AppConfig;
import com.caldario.mobilelib.widget.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import res.DrawableIds2;
import res.LayoutRes;
import res.ResourceIds;
import res.StringIds;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONObject;

import app.api.EpaperApi;
import app.api.EpaperApi2;

import navigation.PaperNavigator;

/**
 * onLoadOver from SystemWebViewClient.LoadCallback is the point where data injection starts, so
 * nothing is pushed into the page before it has loaded.
 */
public class CordovaWebViewTestActivity extends BaseActivity implements
        SystemWebViewClient.LoadCallback {
    public static final String TAG = "caldario";
    private EApplication eApplication;
    private CordovaWebView cordovaWebView;

    /**
     * Error-book JSON from the cache or the network; the ERROR_BOOK handler case waits until it is
     * non-null.
     */
    private String htmlJson;
    /**
     * Page mode from INTENT_FLAG_TYPE: 1 selects the online paper pages and the callback() call, 0
     * keeps the default start page and uses setData(), and 2 runs the error book; the default -1
     * matches none of these, so onLoadOver posts nothing.
     */
    private int type;

    private DownLoadInfo mDownLoadInfo;
    /**
     * A non-null value means an earlier attempt is being viewed, so its answers are loaded and the
     * result page is chosen; loadData turns "0" into null.
     */
    private String mDoWorkId;
    private String classId;
    private Context mContext;
    private EpaperInfo mEpaperInfo;
    private String mTeacherComment;
    private List<EpaperInfo.Server> mEpaperServerList;
    private ServiceDetail mServiceDetail;
    // 书内作业的作业id
    private String workId = "0";

    /**
     * Built in loadData and serialized once into workjson, which type 0 pages receive as the
     * second setData argument.
     */
    private Work mWork;
    private Module mModule;
    private int position;
    private String mJsonResPath;
    /**
     * Resource file text from getResult, passed through escapeSingleQuote; the ONLINE_PAPER case
     * waits for it before injecting anything.
     */
    private String result;
    private String workjson;
    /**
     * The incoming title as a quoted JavaScript string literal, ready to be placed inside
     * closeWin(...) when level is 0.
     */
    private String lasttitle;
    /**
     * Page index and page size sent with the error-book request, so the first request asks for
     * page 1 with 10 entries.
     */
    private String pIndex = "1";
    private String psize = "10";
    private String currenttitle;
    /**
     * Seconds since init, stored as the work time of each saved answer.
     */
    private int totalTime = 0;
    /**
     * Holds at most five page-finished URLs; add throws IllegalStateException once the queue is
     * full instead of blocking.
     */
    public final ArrayBlockingQueue<String> onPageFinishedUrl = new ArrayBlockingQueue<String>(
            5);
    /**
     * Stays -1 until a SetTitle event supplies a level; a level of 0 makes the back button call
     * closeWin in the page.
     */
    private long level = -1L;
    /**
     * Source page code from the intent; 11 lets the back button finish without asking for
     * confirmation.
     */
    private int mJumpSourcePage = -1;
    private int mServiceId;// 服务类型
    /**
     * Set to true on any outcome of the error-book or answer request, so the handler can tell the
     * network call has returned even when it failed; nothing sets it back to false.
     */
    private Boolean isFromNetData = false;
    /**
     * Set when the server returns no error book, so the page receives a null argument instead of
     * the JSON.
     */
    private Boolean isSizeNUll = false;

    private String letv = null;
    private int btn = 0;
    /**
     * Message codes for mHandler; the handler re-posts the literal values 1 and 2, which equal
     * these constants.
     */
    private final static int ERROR_BOOK = 1;
    private final static int ONLINE_PAPER = 2;
    /**
     * Created without a Looper while the activity is constructed, so its messages run on the main
     * thread and may touch webView directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case ERROR_BOOK:
                // Polls once a second until htmlJson is set and the network request has returned,
                // so a cached copy on its own is not shown.
                if (htmlJson == null) {

                    mHandler.sendEmptyMessageDelayed(1, 1000);

                } else {
                    if (isFromNetData) {
                        // Concatenating the null literal yields the text null, so the page is
                        // called as setData(null).
                        if (isSizeNUll) {
                            webView.evaluateJavascript("javascript:setData("
                                    +( null)
                                    + ")", null);
                        } else {
                            webView.evaluateJavascript("javascript:setData("
                                    + htmlJson + ")", null);
                        }

                    } else {
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
                break;
            case ONLINE_PAPER:
                // Waits for the resource text, and for an earlier attempt also for the answer JSON
                // and the network reply; if neither the cache nor the network gives answers,
                // Answer stays null and this keeps re-posting every second until onDestroy clears
                // the queue.
                if (result == null) {
                    mHandler.sendEmptyMessageDelayed(2, 1000);
                } else {
                    if (null != mDoWorkId) {
                        if (Answer == null) {
                            mHandler.sendEmptyMessageDelayed(2, 1000);

                        } else {
                            if (isFromNetData) {
                                loadHtmlData(result, Answer, workjson);
                            } else {
                                mHandler.sendEmptyMessageDelayed(2, 1000);

                            }

                        }
                    } else {
                        // A fresh attempt has no answers, so only the resource text and the work
                        // JSON reach the page.
                        loadHtmlData(result, null, workjson);
                    }
                }

                break;
            default:
                break;
            }
        };
    };
    private UserInfoBase userInfo;
    /**
     * Intercepts Cordova messages to record each onPageFinished URL before the default handling
     * runs.
     */
    protected CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(
            this) {
        public Object onMessage(String id, Object data) {
            if ("onPageFinished".equals(id)) {
                onPageFinishedUrl.add((String) data);
            }
            return super.onMessage(id, data);
        };
    };

    /**
     * Looked up in initEvent; init wraps it in the Cordova engine, so initEvent has to run first.
     */
    public SystemWebView webView;
    /**
     * Kept for types 0 and 2; loadData replaces it with an online paper page for type 1.
     */
    public String START_URL = "file:///android_asset/err/app.html";
    private ViewGroup no_net_work;
    private Button try_again;

    public CordovaWebView getCordovaWebView() {
        return cordovaWebView;
    }

    @Override
    public void onBackFinish() {

    }

    // 计时器
    Handler handler = new Handler();
    /**
     * Adds one second to totalTime and schedules itself again, so it keeps running until onDestroy
     * removes it.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            totalTime++;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int setView() {
        return LayoutRes.htmlactivity;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void init() {
        // Reads the Cordova config resource so the plugin entries and preferences can be handed to
        // the web view.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        // Dereferences webView and, below, try_again, both of which come from initEvent.
        cordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(
                this.webView));
        cordovaWebView.init(this, cordovaInterface, parser.getPluginEntries(),
                parser.getPreferences());
        mContext = this;
        eApplication = (EApplication) getApplication();
        // The first tick comes one second after init, so totalTime counts whole seconds from here.
        handler.postDelayed(runnable, 1000);
        setGoBackListener(new GoBackListener2() {

            @Override
            public void goBack() {
                onBackPressed();
            }
        });

        // 重新加载错题本
        try_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Undoes the swap made by showNetErrorWork before the error book is fetched again.
                webView.setVisibility(View.VISIBLE);
                no_net_work.setVisibility(View.GONE);
                getErrorBook();
            }
        });
    }

    /**
     * Reads the cached error book keyed by the client id, then asks the network whether or not the
     * cache read succeeded, so fresh data can replace the cached copy.
     */
    public void getErrorBook() {
        UserCacheManager.getInstance().loadSerializable(EApplication.clientId + "",
                new RequestCallback(mContext, (long) EApplication
                        .getInstance2().getUserInfo().getUserId() + "") {
                    @Override
                    public void failed(int errCode, Object obj) {
                        super.failed(errCode, obj);
                        // Shows the retry panel only when offline in error-book mode; the network
                        // request still goes out.
                        showNetErrorWork();
                        getErrorBookfromNet();
                    }

                    @Override
                    public void failed(Object obj) {
                        showNetErrorWork();
                        getErrorBookfromNet();

                    }

                    @Override
                    public void success(Object obj) {
                        ErrorBook errorBook = (ErrorBook) obj;
                        Gson gson = new Gson();
                        htmlJson = gson.toJson(errorBook);
                        CWLog.d("errBooksuccess", htmlJson);
                        if (htmlJson == null) {
                            showNetErrorWork();
                        }
                        // A cache hit only fills htmlJson early; the handler still waits for the
                        // network reply, which overwrites it.
                        getErrorBookfromNet();

                    }

                }, true);

    }

    /**
     * Any reply, success or failure, sets isFromNetData, which releases the ERROR_BOOK handler; on
     * failure htmlJson keeps the cached value, if there is one.
     */
    private void getErrorBookfromNet() {

        CordvaDao.getInstance().selectErrorBook(EApplication.clientId + "",
                pIndex, psize, "1",
                new RequestCallback(mContext, (long) EApplication
                        .getInstance2().getUserInfo().getUserId() + "") {
                    @Override
                    public void failed(int errCode, Object obj) {
                        super.failed(errCode, obj);
                        isFromNetData = true;
                    }

                    @Override
                    public void failed(Object obj) {
                        isFromNetData = true;

                    }

                    @Override
                    public void success(Object obj) {
                        isFromNetData = true;
                        ErrorBook errorBook = (ErrorBook) obj;
                        Gson gson = new Gson();
                        htmlJson = gson.toJson(errorBook);
                        // Gson turns a null object into the text null, so htmlJson is set either
                        // way and this flag decides what the page receives.
                        if (errorBook == null) {
                            isSizeNUll = true;
                        }
                        // Only a non-null error book is written back to the cache, so a null reply
                        // leaves the earlier cached copy in place.
                        if (errorBook != null) {
                            if (htmlJson != null) {
                                UserCacheManager.getInstance()
                                        .saveSerializable(
                                                EApplication.clientId + "",
                                                (Serializable) errorBook, true);
                            }
                        }

                    }
                });
    }

    @Override
    protected void initEvent() {
        // Runs the view lookups that init depends on and registers for SubmitEvent delivery;
        // onDestroy unregisters.
        webView = (SystemWebView) findViewById(ResourceIds.cordovaWebView);
        no_net_work = (ViewGroup) findViewById(ResourceIds.ll_no_net);
        try_again = (Button) findViewById(ResourceIds.btn_retry);
        eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();

        // All later branching depends on type and mDoWorkId, so both are read before anything
        // else.
        type = intent.getIntExtra("INTENT_FLAG_TYPE", -1);
        mDoWorkId = getIntent().getStringExtra("INTENT_FLAG_DO_WORK_ID");
        
        currenttitle = intent.getStringExtra("INTENT_FLAG_SERVICE_TITLE");
        // The raw title is kept in currenttitle for the title bar, and this copy is escaped for
        // use inside JavaScript.
        lasttitle = intent.getStringExtra("INTENT_FLAG_SERVICE_TITLE");
        lasttitle = toJsStringLiteral(lasttitle);
        mJumpSourcePage = intent.getIntExtra("INTENT_FLAG_H5_PAGE_TYPE_SOURCE",-1);
        classId  = intent.getStringExtra("INTENT_FLAG_CLASS_ID");
        // Falls back to the id of the current class held by the application when the intent
        // carries none; classId stays null if neither is available.
        if(classId == null && EApplication.getInstance2().getClazz() != null ){
            classId =  EApplication.getInstance2().getClazz().getId()+"";
        }
        if (mDoWorkId != null) {
            // "0" means no earlier attempt, so it is treated the same as a missing id.
            if (mDoWorkId.equals("0")) {
                mDoWorkId = null;
            }
        }
        mEpaperServerList = (List<EpaperInfo.Server>) getIntent().getSerializableExtra(
                "INTENT_FLAG_OBJ_LIST");
        mEpaperInfo = (EpaperInfo) getIntent().getSerializableExtra(
                "INTENT_FLAG_EPAPER_INFO");
        mServiceId = intent.getIntExtra("INTENT_FLAG_SERVICE_ID", -1);
        if (type == 0) {
            setTitleText(currenttitle);
        } else if (type == 1) {
            // With no earlier attempt the blank paper page loads; otherwise the result page loads,
            // which later receives the stored answers.
            if (mDoWorkId == null) {
                START_URL = "file://" + StorageUtils.getOnlinePaperDir()
                        + File.separator + "paper.html";
            } else {
                START_URL = "file://" + StorageUtils.getOnlinePaperDir()
                        + File.separator + "paperResult.html";
            }
            setTitleText(currenttitle);
        }
        mDownLoadInfo = (DownLoadInfo) intent
                .getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO");
        mModule = (Module) intent.getSerializableExtra("INTENT_FLAG_OBJ");
        workId = getIntent().getStringExtra("INTENT_FLAG_WORK_ID");
        // An empty or missing work id becomes "0", which also forms part of the failed-answer
        // cache key.
        if (TextUtils.isEmpty(workId)) {
            workId = "0";
        }
        position = getIntent().getIntExtra("INTENT_FLAG_POSITION", 0);
        mTeacherComment = getIntent().getStringExtra(
                "INTENT_FLAG_TEACHER_COMMENT");

        mWork = new Work();
        mWork.setBrandId(EApplication.clientId);
        if (mModule != null) {
            mWork.setcId(mModule.getModuleInfo().getcId());
            mWork.setModuleId(mModule.getModuleInfo().getModuleId());
        }
        if (mDoWorkId == null) {
            mWork.setDoWorkId("0");
        } else {
            mWork.setDoWorkId(mDoWorkId);
        }
        if (mDownLoadInfo != null) {
            mWork.setPackageId(mDownLoadInfo.getBookId());
        }
        // Looks at the raw extra rather than workId, which has already been defaulted: no work id
        // gives type id 2, any work id gives 1.
        if (TextUtils.isEmpty(getIntent().getStringExtra("INTENT_FLAG_WORK_ID"))) {
            mWork.setTypeId(2);
        } else {
            mWork.setTypeId(1);
        }
        // The user id comes from shared preferences and is 0 when no login is stored.
        mWork.setUserId(CWSys.getSharedLong(
                "SHARE_PRE_CURR_LOGIN_USER", 0));
        Gson gson = new Gson();
        workjson = gson.toJson(mWork);
        if (mDownLoadInfo != null && mModule != null) {
            // Reads the resource only when the module, the download info and a valid position are
            // all present; otherwise result stays null and a type 0 or 1 page never gets its data.
            if (position < mModule.getResourceList().size()) {
                Log.d("caldario", "#######workId########" + mModule.toString());
                Log.d("caldario", "#######position########" + position);
                ModuleContent mModuleContent = (ModuleContent) mModule
                        .getResourceList().get(position);
                mJsonResPath = StorageUtils.getStorageSubPath(((ModuleContent) mModule
                        .getResourceList().get(position)).getResourceFile());
                if (mJsonResPath != null) {
                    // Only types 0 and 1 use the resource file; type 2 gets its data from the
                    // error book.
                    if (type == 1 || type==0) {
                        getResult(mJsonResPath);
                    }
                }

            }

        }
        // Loading starts here, but data is pushed only after the page calls back through
        // onLoadOver.
        cordovaWebView.loadUrl(START_URL);
        initTeacherComment();
        // Does nothing unless mModule is set and position is inside its resource list.
        checkSubmitFailedAnswer();
    }

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }

    /**
     * Looks up an answer cached by saveAnswer for this resource and work and, if one is found,
     * reopens PaperNavigator with it and the add flag set, so a stored submission is sent again.
     */
    private void checkSubmitFailedAnswer() {
        if (mModule == null || position < 0
                || position >= mModule.getResourceList().size()) {
            return;
        }
        Answer answer = new Answer();

        answer.setWorkId(workId);
        answer.setWorkLong(totalTime);
        answer.setClassId(classId);
        answer.setPackageId(getPackageName());
        answer.setUserName(((EApplication) this.getBaseApplication())
                .getUserInfo().getRealName());
        answer.setWorkType(mServiceId);

        // The key joins position, version id and work id with no separator: position 2, version id
        // 105 and work id 0 give FailedAnswer21050, the same key that saveAnswer writes.
        UserCacheManager.getInstance().getSerializable(
                "FailedAnswer"
                        + position
                        + ((ModuleContent) mModule.getResourceList().get(position))
                                .getVersionId() + workId,
                new com.caldario.mobilelib.i.RequestCallback() {

                    @Override
                    public void success() {
                        super.success();
                    }

                    @Override
                    public void failed(int errCode, Object obj) {
                    }

                    @Override
                    public void failed(Object obj) {
                    }

                    @Override
                    public void success(Object obj) {
                        if (obj != null) {
                            tempAnswer = (Answer) obj;
                            if (TextUtils.isEmpty(workId)) {
                                PaperNavigator.openPaper(StringIds.go_back,
                                        CordovaWebViewTestActivity.this, 20,
                                        type, workId, mModule, position,
                                        mDoWorkId, true, totalTime, score,
                                        mJumpSourcePage, mServiceId,classId,tempAnswer);
                            } else {
                                // The cached answer is used only when its own work id matches the
                                // current one, so an answer stored for a different work is left
                                // alone.
                                if (!TextUtils.isEmpty(tempAnswer.getWorkId())
                                        && tempAnswer.getWorkId().equals(
                                                workId)) {
                                    PaperNavigator.openPaper(StringIds.go_back,
                                            CordovaWebViewTestActivity.this, 20,
                                            type, workId, mModule, position,
                                            mDoWorkId, true, totalTime, score,
                                            mJumpSourcePage, mServiceId,classId,tempAnswer);
                                }
                            }
                        }
                        super.success(obj);
                    }
                });

    }

    /**
     * The right title button and its dialog appear only when a non-empty teacher comment came with
     * the intent.
     */
    private void initTeacherComment() {
        if (mTeacherComment != null && mTeacherComment.length() > 0) {

            setRightBtnBG(DrawableIds2.icon_teacher_comment);
            setRightBtnEnable(true);
            setRightBtnListener(new SafeClickListener() {

                @Override
                public void avertRepeatOnClick(View v) {
                    DialogHelper.showMessageDialog(
                            CordovaWebViewTestActivity.this, mTeacherComment);
                }
            });
        }
    }

    /*
     * 从文件管理缓存中读取数据。
     */
    private void getResult(final String path) {
        // Reads the resource file asynchronously; on success it stores the escaped text in result
        // and, for an earlier attempt, starts loading the answers.
        EpaperApi.getInstance().readFileAsync(path,
                new RequestCallback(mContext, (long) EApplication
                        .getInstance2().getUserInfo().getUserId() + "") {

                    @Override
                    public void failed(int errCode, Object obj) {
                        super.failed(errCode, obj);
                    }

                    @Override
                    public void success(Object obj) {
                        // A callback that arrives after finish is dropped, so no answer loading
                        // starts for a closing screen.
                        if (isFinishing()) {
                            return;
                        }
                        result = StorageUtils.escapeSingleQuote(obj.toString());
                        // The answers are requested only after the resource text arrives, so
                        // result is set before Answer can be.
                        if (null != mDoWorkId) {
                            getVideoExplainAnswer(mDoWorkId, result, type);
                        }
                        Log.d(TAG, "########result############：" + result);
                    }

                    public void failed(Object obj) {
                        showToastError(((Integer) obj).intValue());
                    }

                });
    }

    // 保存用户作答的信息
    private void saveAnswer(String json) {
        // Builds an Answer from the submitted JSON, writes the answer files under this activity's
        // uuid, zips them, caches the answer under the failed-answer key and opens PaperNavigator
        // with request code 20.
        final Gson gson = new Gson();
        boolean isAdd = false;
        tempAnswer = new Answer();
        EApplication baseApplication = (EApplication) getBaseApplication();
        Clazz clazz = baseApplication.getClazz();
        userInfo = baseApplication.getUserInfo();
        // Without a module, download info, user info or JSON, nothing is saved and no message is
        // shown.
        if (mModule != null && mDownLoadInfo != null && userInfo != null
                && json != null) {
          
            if (workId == null || workId.equals("")) {
                workId = "0";
            }
            tempAnswer.setWorkId(workId);
            tempAnswer.setWorkLong(totalTime);
            // Uses class id "0" when the user has no current class or no class id is known.
            if(clazz == null||TextUtils.isEmpty(classId)){
                classId ="0";
            }
            tempAnswer.setClassId(classId);
            tempAnswer.setUserName(userInfo.getRealName());
            tempAnswer.setWorkType(mServiceId);
            TypeToken<List<TempWorkAnswers>> typeToken = null;
            List<TempWorkAnswers> tempWorkAnswerList = new ArrayList<TempWorkAnswers>();
            TypeToken<List<VideoExplainWorkAnswers>> videoListToken = null;
            List<VideoExplainWorkAnswers> videoLists = new ArrayList<VideoExplainWorkAnswers>();
            if (type == 1) {
                typeToken = new TypeToken<List<TempWorkAnswers>>() {
                };
                tempWorkAnswerList = gson.fromJson(json, typeToken.getType());
                // For a paper, the score from the page is used when it is zero or more; otherwise
                // the per-question scores in the JSON are added up.
                if (score != null && Float.valueOf(score) >= 0) {
                    tempAnswer.setActualScore(Float.valueOf(score));
                } else {
                    tempAnswer.setActualScore(getOnlineScore(json));
                }

            } else {
                videoListToken = new TypeToken<List<VideoExplainWorkAnswers>>() {
                };
                videoLists = gson.fromJson(json, videoListToken
                        .getType());
                tempAnswer
                        .setActualScore(getScoreOrMasterRate(json));
            }
            tempAnswer.setJsonVersion("1.0");
            tempAnswer.setUserAnswer("userAnswer.json");
            tempAnswer.setCreateTime(System.currentTimeMillis());
            tempAnswer.setBrandId(EApplication.clientId);
            String refAnswerFile = null;
            if (mModule != null) {
                ModuleContent modContent = (ModuleContent) mModule.getResourceList().get(
                        position);
                int moduleId = mModule.getModuleInfo().getModuleId();
                // Only modules 15, 123 and 124 copy a reference answer: the named file in the
                // answer directory if the resource names one, else the resource file itself.
                if (moduleId == 15 || moduleId == 123 || moduleId == 124) {
                    if (modContent.getRefAnswerFile() != null
                            && modContent.getRefAnswerFile().length() > 0) {
                        refAnswerFile = AppConfig.getAnswerDir()
                                + File.separator
                                + modContent.getRefAnswerFile();
                        tempAnswer.setRefAnswer("refAnswer.json");
                    } else {
                        refAnswerFile = StorageUtils.getStorageSubPath(((ModuleContent) mModule
                                .getResourceList().get(position))
                                .getResourceFile());
                        tempAnswer.setRefAnswer("refAnswer.json");
                    }
                }
                tempAnswer.setResourceName(modContent.getResourceName());
                tempAnswer.setVersionId(modContent.getVersionId());
                tempAnswer.setParentVersionId(modContent.getParentVersionId());
                tempAnswer.setModuleId(moduleId);
                tempAnswer.setResourceType(modContent.getResourceType());
            }
            if (mDownLoadInfo != null) {
                tempAnswer.setPackageId(mDownLoadInfo.getBookId());
                tempAnswer.setcId(mDownLoadInfo.getChapterId());
            }

            // The main JSON, the reference answer and the user answers all go to paths derived
            // from uuid, so repeated submits in one activity overwrite the same files before
            // zipping.
            try {
                // 保存用户信息
                FileUtils.save(gson.toJson(tempAnswer),
                        StorageUtils.getBookMainJsonPath(uuid));
                if (refAnswerFile != null) {
                    File userAnswerFile = new File(
                            StorageUtils.getRefAnswerPath(uuid));
                    if (!userAnswerFile.exists()) {
                        userAnswerFile.createNewFile();
                    }
                    FileUtils.copyFile(refAnswerFile,
                            StorageUtils.getRefAnswerPath(uuid));
                }
                // 保存用户作答
                String tempStr = "";
                // typeToken is null exactly when type is not 1, so the video answer list and its
                // token are serialized in that case.
                if (typeToken == null) {
                    tempStr = gson.toJson(videoLists, videoListToken.getType());
                } else {
                    tempStr = gson.toJson(tempWorkAnswerList,
                            typeToken.getType());
                }

                FileUtils.save(tempStr,
                        StorageUtils.getUserAnswerPath(uuid));

                if (!TextUtils.isEmpty(tempStr)) {
                    tempAnswer.setWorkAnswers(tempStr);
                }
                // 压缩
                String zipPath = EpaperApi.getInstance()
                        .createZip(uuid);

                 // Cached before navigation, so checkSubmitFailedAnswer can find the answer when
                 // this resource is opened again.
                 UserCacheManager.getInstance().putSerializable("FailedAnswer"+position+ ((ModuleContent) mModule.getResourceList().get(position)).getVersionId()+workId, tempAnswer);

                tempAnswer.setDoWorkLocalPath(zipPath);
                // ---*----发送----*
                if (TextUtils.isEmpty(workId)) {
                    workId = "0";
                }
                // Request code 20 is handled in onActivityResult, which finishes this activity
                // when the next screen returns.
                PaperNavigator
                        .openPaper(StringIds.go_back, this, 20, type, workId,
                                mModule, position, mDoWorkId, isAdd, totalTime,
                                score, mJumpSourcePage, mServiceId,classId,tempAnswer);

            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException while writing, copying or zipping stops before the cache write
                // and navigation, and a toast asks the user to try again.
                Toast.makeText(mContext, "作答保存失败，请重试",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    // 无网络时显示重试界面
    private void showNetErrorWork() {
        // Does nothing while online, and outside error-book mode it does nothing even when
        // offline.
        if (NetworkUtils.isOnline()) {
            return;
        }
        if (type == 2) {
            webView.setVisibility(View.GONE);
            no_net_work.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Total score as text; it starts at "0.0" and is replaced by each Submit event.
     */
    String score = "0.0";

    // 收到 WebView 传过来的数据
    public void onEventMainThread(SubmitEvent submitEvent) {
        // Handles four event ids from the page: Submit, SetTitle, OpenVideo and AddErrorBook; any
        // other id is ignored.
        String corvaId = submitEvent.getId();
        final String callBackId = submitEvent.getCallbackId();
        if ("Submit".equals(corvaId)) {
            // 获取总分
            score = submitEvent.getScore();
            // A score that is not a number throws NumberFormatException out of this handler before
            // anything is saved.
            double tempScore = Double.valueOf(score);
            score = DecimalFormatter.formatDecimal(tempScore, 2);
            // Removes trailing zeros and then a trailing dot: a formatted value of 90.00 becomes
            // 90.0, then 90., then 90, while 85.50 becomes 85.5.
            while (score.endsWith("0") || score.endsWith(".")) {
                if (score.endsWith("0") && score.length() - 2 >= 0) {
                    score = score.substring(0, score.length() - 1);
                    continue;
                }
                if (score.endsWith(".") && score.length() - 2 >= 0) {
                    score = score.substring(0, score.length() - 1);
                    break;
                }
            }

            // 剩余的题数
            String remainingNum = submitEvent.getRemainNum();
            // With no questions left the answer is saved at once; otherwise the user confirms
            // through a dialog that shows how many are left.
            if ((remainingNum != null && remainingNum.equals("0"))) {
                saveAnswer(submitEvent.getJson());
                return;
            }
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("您还有").append(remainingNum).append("道题目未完成，确定交卷吗？");
            showConfirmCommitDialog(this, sBuilder.toString(), submitEvent,
                    score);
        } else if ("SetTitle".equals(corvaId)) {
            try {
                String json = submitEvent.getJson();
                JSONObject obj = new JSONObject(json);
                // Either key may be missing; the title bar is set in any case, reusing the
                // previous title when none is given.
                if (obj.has("title")) {
                    currenttitle = obj.getString("title");
                }
                if (obj.has("level")) {
                    level = obj.getLong("level");
                }
                setTitleText(currenttitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("OpenVideo".equals(corvaId)) {
            Log.d("caldario", "######OpenVideo#########");
            openVideo(submitEvent, callBackId);
        } else if ("AddErrorBook".equals(corvaId)) {
            try {
                if (submitEvent.getJson() != null) {
                    // getString and getInt throw when a key is missing, and the catch below then
                    // ends handling without a callback to the page.
                    JSONObject obj = new JSONObject(submitEvent.getJson());
                    String resourceName = obj.getString("resourceName");
                    int subjectId = obj.getInt("subjectId");
                    String versionId = obj.getString("versionId");
                    int moduleId = obj.getInt("moduleId");
                    String cId = obj.getString("cId");
                    String packageId = obj.getString("packageId");
                    String doWordId = obj.getString("doWorkId");
                    int typeIds = obj.getInt("typeId");

                    // When offline the page callback gets 0 and a toast is shown, and no request
                    // is sent.
                    if (!NetworkUtils.isOnline()) {
                        sendCallBack(callBackId, 0);
                        CWToast.makeText(this,
                                StringIds.pull_to_refresh_network_error, 1, true)
                                .setToastType(1).show();
                        return;
                    }

                    addErrorBook(EApplication.clientId + "", doWordId,
                            typeIds + "", packageId, cId, moduleId + "",
                            versionId, resourceName, "1", callBackId);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加到错题本
     */
    private void addErrorBook(String clientId, String doworkId, String workType,
            String packageId, String cId, String moduleId, String versionId,
            String resourceName, String subjectId, final String callBackId) {
        // Reports the outcome to the page's callback as 1 on success and 0 on either kind of
        // failure.
        CordvaDao.getInstance().addErrorBook(clientId, doworkId, workType,
                packageId, cId, moduleId, versionId, resourceName, subjectId,
                new RequestCallback(mContext, (long) EApplication
                        .getInstance2().getUserInfo().getUserId() + "") {

                    @Override
                    public void failed(int errCode, Object obj) {
                        super.failed(errCode, obj);
                        sendCallBack(callBackId, 0);
                    }

                    @Override
                    public void failed(Object obj) {
                        sendCallBack(callBackId, 0);
                    }

                    @Override
                    public void success(Object obj) {
                        sendCallBack(callBackId, 1);
                    }
                });

    }

    /**
     * An empty callback id sends nothing; otherwise the integer goes back to the JavaScript
     * callback registered under that id.
     */
    private void sendCallBack(final String callBackId, int resultType) {
        if (!callBackId.isEmpty()) {
            new CallbackContext(callBackId, cordovaWebView).success(resultType);
        }
    }

    /**
     * 验证是否可视频
     */
    private void IsCanOpenVideo(String quesId, String letvId, String productId,
            final String callBackId) {
        // serviceId stays null when no positive service id came with the intent, such as the
        // default -1.
        String serviceId = null;
        if (mServiceId > 0) {
            serviceId = mServiceId + "";
            
        }
        // Reads the chapter from mDownLoadInfo, so it needs that field to be non-null.
        String cId=mDownLoadInfo.getChapterId();
        EpaperApi2.checkValidForGeneral(EApplication.clientId + "", serviceId, productId,cId, quesId,
                letvId, new com.caldario.mobilelib.i.RequestCallback() {

                    @Override
                    public void failed(int errCode, Object obj) {
                    }

                    @Override
                    public void failed(Object obj) {
                    }

                    @Override
                    public void success(Object obj) {
                        if (null != obj) {
                            CheckValidBean checkValidBean = (CheckValidBean) obj;
                        }
                        super.success(obj);
                    }
                });
    }

    /**
     * 解析视频参数，在线时验证是否可视频
     */
    private void openVideo(SubmitEvent submitEvent, final String callBackId) {
        // Each video parameter is optional and stays null when its key is missing; a JSON parse
        // error is printed and handling stops.
        try {
            String json = submitEvent.getJson();
            JSONObject obj = new JSONObject(json);
            String productId = null;
            if (obj.has("productId")) {
                productId = obj.getString("productId");
            }
            String letvId = null;
            if (obj.has("letv")) {
                letvId = obj.getString("letv");
            }
            String quesId = null;
            if (obj.has("quesId")) {
                quesId = obj.getString("quesId");
            }
            String queNum = null;
            if (obj.has("queNum")) {
                queNum = obj.getString("queNum");
            }
            String videoTitle = null;
            if (obj.has("videoTitle")) {
                videoTitle = obj.getString("videoTitle");
            }
            // When offline only a toast is shown, and the page's callback id receives no result.
            if (NetworkUtils.isOnline()) {
                IsCanOpenVideo(quesId, letvId, productId, callBackId);
            } else {
                Toast.makeText(mContext, StringIds.connect_disable2,
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 在线测评得到总分(各题分数之和)
    private float getOnlineScore(String json) {
        // An empty or null list gives 0; per-question scores of 2, 3.5 and 4 give 9.5.
        float userScroe = 0.0f;
        List<TempWorkAnswers> tempWorkAnswerList = new ArrayList<TempWorkAnswers>();
        TypeToken<List<TempWorkAnswers>> typeToken = new TypeToken<List<TempWorkAnswers>>() {
        };

        tempWorkAnswerList = mGson.fromJson(json, typeToken.getType());
        if (null != tempWorkAnswerList && tempWorkAnswerList.size() > 0) {
            for (int i = 0; i < tempWorkAnswerList.size(); i++) {

                userScroe = userScroe + tempWorkAnswerList.get(i).getScore();
            }
        }
        return userScroe;
    }

    // 视频讲解得到掌握率(视频讲解模块，提交的掌握率=掌握的题数/(掌握的题数+不会的题数)*100%)
    private float getScoreOrMasterRate(String json) {

        // Counts only for module 123: status 1 counts as mastered and statuses 0 and 2 both count
        // as not mastered, other values are skipped; any other module returns 0.
        List<VideoExplainWorkAnswers> videoLists = new ArrayList<VideoExplainWorkAnswers>();
        TypeToken<List<VideoExplainWorkAnswers>> typeToken = new TypeToken<List<VideoExplainWorkAnswers>>() {
        };
        videoLists = mGson.fromJson(json, typeToken.getType());
        int correctQustion = 0;
        int wrongQuestion = 0;
        int aboutQuestion = 0;
        if (mModule.getModuleInfo().getModuleId() == 123) {
            if (null != videoLists && videoLists.size() > 0) {
                for (int i = 0; i < videoLists.size(); i++) {
                    VideoExplainWorkAnswers answers = videoLists.get(i);
                    if (mModule.getModuleInfo().getModuleId() == 123) {
                        if (answers.getMasteredStatus() == 0) {
                            wrongQuestion = +wrongQuestion + 1;
                        }
                        if (answers.getMasteredStatus() == 1) {
                            correctQustion = +correctQustion + 1;
                        }
                        if (answers.getMasteredStatus() == 2) {
                            wrongQuestion = +wrongQuestion + 1;
                            
                        }

                    }

                }
            }

        }
        int dinominator = correctQustion + wrongQuestion + aboutQuestion;
        float masterRate =  0.0f;
        // With no counted questions the denominator is zero, so the rate stays 0 instead of
        // dividing.
        if(dinominator > 0){
            masterRate = (float) HotWordAdapter.calcRate(correctQustion,
                    dinominator, 2);

        }
         
        // calcRate's result is scaled by 100, so a fraction of 0.6 for 3 mastered out of 5 gives
        // 60.
        return masterRate*100;
    }

    private void loadHtmlData(String workresult, String answerResult,
            String workjson) {
        try {
            // Type 0 calls setData with the resource, the work JSON and the answers if present;
            // type 1 calls callback with the resource and the answers, without the work JSON;
            // other types inject nothing.
            if (type == 0) {
                if (answerResult != null) {
                    // From SDK 21 the script runs through evaluateJavascript; older versions use a
                    // javascript: URL. Either way the arguments are pasted in as raw script, so
                    // they must be valid JavaScript expressions.
                    if (Build.VERSION.SDK_INT >= 21) {
                        webView.evaluateJavascript("javascript:setData("
                                + workresult + "," + workjson + ","
                                + answerResult + ")", null);
                    } else {
                        webView.loadUrl("javascript:setData(" + workresult
                                + "," + workjson + "," + answerResult + ")");
                    }

                } else {
                    if (Build.VERSION.SDK_INT >= 21) {
                        webView.evaluateJavascript("javascript:setData("
                                + workresult + "," + workjson + ")", null);
                    } else {
                        webView.loadUrl("javascript:setData(" + workresult
                                + "," + workjson + ")");
                    }

                }
            } else if (type == 1) {
                if (answerResult != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        webView.evaluateJavascript("javascript:callback("
                                + workresult + "," + answerResult + ")", null);
                    } else {
                        webView.loadUrl("javascript:callback(" + workresult
                                + "," + answerResult + ")");
                    }

                } else {
                    if (Build.VERSION.SDK_INT >= 21) {
                        webView.evaluateJavascript("javascript:callback("
                                + workresult + ")", null);
                    } else {
                        webView.loadUrl("javascript:callback(" + workresult
                                + ")");
                    }

                }

            }
        } catch (IllegalStateException ise) {

        } catch (NullPointerException mpe) {

        }

    }

    public void showConfirmCommitDialog(Activity context, String content,
            final SubmitEvent submitEvent, String totalScore) {

        // The dialog's positive slot carries the cancel label with no listener and the negative
        // slot carries the OK label, so only OK saves the answer.
        CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage(content);
        dialog.setPositiveButtonRes(android.R.string.cancel, null)// 取消
                .setNegativeButtonRes(android.R.string.ok,
                /* 确认 */new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        saveAnswer(submitEvent.getJson());

                    }

                }).show();

    }

    Answer tempAnswer;

    @Override
    public void onLoadOver() {
        // Paper pages get a two-second head start before the first data check; the error book
        // starts its fetch now and its first check comes after one second.
        if (type == 0 || type == 1) {
            mHandler.sendEmptyMessageDelayed(2, 2000);
        } else if (type == 2) {
            getErrorBook();
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * JSON of the earlier attempt's answers, filled from the cache and then from the network; a
     * non-empty value also lets the back button finish without confirmation.
     */
    private String Answer;
    /**
     * Created once per activity instance, so every file saveAnswer writes in this screen shares
     * one name.
     */
    private String uuid = UUID.randomUUID().toString();
    private Gson mGson = new Gson();

    // 先读缓存的作答结果，再从服务器获取
    private void getVideoExplainAnswer(final String ansPath, final String json,
            final int type) {
        // Uses the do-work id as the cache key; a cache hit fills Answer at once, and the network
        // request runs on hit and on miss alike.
        UserCacheManager.getInstance().loadSerializable(ansPath,
                new com.caldario.mobilelib.i.RequestCallback() {

                    @Override
                    public void failed(int errCode, Object obj) {
                        getVideoExplainAnswerfromNet(mDoWorkId, json, type);

                    }

                    @Override
                    public void failed(Object obj) {

                        getVideoExplainAnswerfromNet(mDoWorkId, json, type);
                    }

                    @Override
                    public void success(Object obj) {
                        if (type == 1) {
                            List<Answer> answers = (List<Answer>) obj;
                            if (answers != null) {
                                Answer = new Gson().toJson(answers);
                            }
                        } else {

                            List<Answer> answers = (List<Answer>) obj;
                            if (answers != null) {
                                Answer = new Gson().toJson(answers);
                            }
                        }

                        // The network reply may replace the cached answers; the handler waits for
                        // isFromNetData, so the newer data is the one shown.
                        getVideoExplainAnswerfromNet(mDoWorkId, json, type);
                    }

                }, true);

    }

    private void getVideoExplainAnswerfromNet(final String ansPath,
            String json, final int type) {

        // Any outcome sets isFromNetData; only a non-null list is cached under the same key and
        // turned into Answer.
        EpaperApi.getInstance().fetchByKeyAndType(ansPath, type,
                new RequestCallback(mContext, (long) EApplication
                        .getInstance2().getUserInfo().getUserId() + "") {

                    @Override
                    public void failed(int errCode, Object obj) {
                        super.failed(errCode, obj);
                        isFromNetData = true;

                    }

                    @Override
                    public void failed(Object obj) {
                        super.failed(obj);
                        isFromNetData = true;

                    }

                    @Override
                    public void success(Object obj) {
                        isFromNetData = true;
                        if (type == 1) {
                            List<Answer> answers = (List<Answer>) obj;
                            if (answers != null) {
                                UserCacheManager
                                        .getInstance()
                                        .saveSerializable(
                                                ansPath,
                                                (Serializable) answers, true);
                                Answer = new Gson().toJson(answers);

                            }
                        } else {

                            List<Answer> answers = (List<Answer>) obj;
                            if (answers != null) {
                                UserCacheManager
                                        .getInstance()
                                        .saveSerializable(
                                                ansPath,
                                                (Serializable) answers, true);
                                Answer = new Gson().toJson(answers);
                            }
                        }
                        Log.d(TAG, "#########success###########"
                                + obj);
                    };

                });

    }

    // 处理返回事件
    @Override
    public void onBackPressed() {
        // The checks run in order: the two nested page titles close their layer in the page and
        // step the title back, a level of 0 lets the page close its window with the saved title,
        // error-book mode finishes, and otherwise the activity finishes only when viewing stored
        // answers or coming from page 11, else it asks for confirmation.
        if ("举一反三".equals(getTitleText()) && type == 2) {
            webView.loadUrl("javascript:closeSample()");
            setTitleText("错题详情");
        } else if ("错题详情".equals(getTitleText())) {
            webView.loadUrl("javascript:closeWin()");
            setTitleText("错题本");
        } else if (level == 0L) {
            // lasttitle is already a quoted and escaped literal, so it can be placed directly into
            // the script.
            webView.loadUrl("javascript:closeWin("+lasttitle+")");
        } else if (type == 2) {
            finish();
        } else {
            if (mJumpSourcePage == 11|| (Answer != null && Answer.length() > 0)) {
                finish();
            }  else {
                DialogHelper.showConfirmBackDialog(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus, stops the seconds counter and drops pending poll
        // messages so no callback touches the web view after it is destroyed.
        eventbus.EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
        mHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
        }
        if (cordovaWebView != null) {
            cordovaWebView.getEngine().destroy();
        }

         if (cordovaWebView != null) { cordovaWebView.getPluginManager().onDestroy();  }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 20 is the paper screen opened by saveAnswer or checkSubmitFailedAnswer: this
        // activity finishes whatever the result, passing RESULT_OK on.
        if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
            finish();
        } else if (requestCode == 1007) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 1012 && intent != null) {
            String id = intent.getStringExtra("INTENT_FLAG_ID");
            if (!id.isEmpty()) {
                new CallbackContext(id, cordovaWebView);
            }
        }
    }

}
