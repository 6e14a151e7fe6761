/*
 * Static helpers that open the app's screens: each one builds an Intent for a fixed target
 * activity, attaches extras under string keys and launches it with startActivity or
 * startActivityForResult. Most helpers pass their int action to the inherited createIntent
 * together with the target class, while startMain, startChooseGroup, startChooseSentence and
 * startChooseWord build a plain Intent instead. The extra key names and value types form the
 * contract with each target screen, so changing a key here means changing the reader too. Only
 * startNewContent checks ActivityStack before launching, to avoid opening a screen that is already
 * open.
 */
package com.caldario.epaper.modules.epaper.util;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.caldario.epaper.modules.bookstore.bean.BannerBean;
import com.caldario.epaper.modules.bookstore.bean.PublishWorkContent;
import com.caldario.epaper.modules.bookstore.bean.StudentGroupBean;
import com.caldario.epaper.modules.bookstore.ui.BannerAdActivity;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.GalrorelTextParagraphBean;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakExaminBean;
import com.caldario.epaper.modules.epaper.bean.Subject;
import com.caldario.epaper.modules.epaper.ui.AddBookActivity;
import com.caldario.epaper.modules.epaper.ui.AllServiceOrBookActivity;
import com.caldario.epaper.modules.epaper.ui.CatalogNewActivity;
import com.caldario.epaper.modules.epaper.ui.ChooseGroupActivity;
import com.caldario.epaper.modules.epaper.ui.ChooseSentenceActivity;
import com.caldario.epaper.modules.epaper.ui.ChooseWordActivity;
import com.caldario.epaper.modules.epaper.ui.InteractiveTutorialDetaisActivity;
import com.caldario.epaper.modules.epaper.ui.ListenSpeakChooseWorkHtml;
import com.caldario.epaper.modules.epaper.ui.ListenSpeakTopicDetaisActivity;
import com.caldario.epaper.modules.epaper.ui.NewContentActivity;
import com.caldario.epaper.modules.epaper.ui.NewContentActivity2;
import com.caldario.epaper.modules.epaper.ui.SearchBookActivity;
import com.caldario.epaper.modules.epaper.ui.TeaCatalogActivity;
import com.caldario.epaper.modules.epaper.ui.TeaPublishWorkActivity;
import com.caldario.epaper.modules.epaper.ui.TeaWorkContentActivity;
import com.caldario.epaper.modules.homework.bean.PublishWorkRecords;
import com.caldario.epaper.modules.me.bean.FavoritesBook;
import com.caldario.epaper.modules.me.bean.GalroRelWordDetailBeans;
import com.caldario.epaper.modules.me.bean.HomeWorkContents;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.ui.ClassGradesActivity;
import com.caldario.epaper.modules.me.ui.StudentGradesActivity;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.mobilelib.utils.ActivityStack;
import com.caldario.mobilelib.utils.IntentLauncher;

import java.io.Serializable;
import java.util.List;

/**
 * Inherits createIntent from IntentLauncher; every helper here is static, so the class holds no
 * state of its own.
 */
public class ActivityNavigator extends IntentLauncher {


    /**
     * @param action
     * @param activity
     * @param downLoadInfo
     * @param serviceId
     * @param epaperInfo
     * @param serverList
     */
    public static void startNewContent(int action, Activity activity, DownLoadInfo downLoadInfo, int serviceId, EpaperInfo epaperInfo, List<EpaperInfo.Server> serverList) {
        // If ActivityStack already holds a NewContentActivity, the call does nothing: no intent is
        // built and nothing is launched.
        if (isRepeatLaunch(NewContentActivity.class)) {
            return;
        }
        Intent intent = createIntent(action, activity, NewContentActivity.class);
        intent.putExtra("INTENT_FLAG_DOWNLOAD_INFO", downLoadInfo);
        intent.putExtra("INTENT_FLAG_SERVICE_ID", serviceId);
        intent.putExtra("INTENT_FLAG_OBJ", epaperInfo);
        // The cast selects putExtra's Serializable overload; if the runtime list does not
        // implement Serializable the cast throws ClassCastException, and its Server elements must
        // also be serializable when the Intent is marshalled.
        intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) serverList);
        // setFlags replaces every flag already on the intent, including any that createIntent set,
        // so SINGLE_TOP is the only flag left.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * @param action
     * @param activity
     * @param catalogueInfo
     * @param serviceId
     * @param epaperInfo
     * @param serverList
     */
    public static void startNewContent2(int action, Activity activity, CatalogueInfo catalogueInfo, int serviceId, EpaperInfo epaperInfo, List<EpaperInfo.Server> serverList) {
        // Unlike startNewContent, there is no repeat-launch check and no SINGLE_TOP flag, and the
        // catalogue info is sent in place of the download info under its own key.
        Intent intent = createIntent(action, activity, NewContentActivity2.class);
        intent.putExtra("INTENT_FLAG_CATALOGUE_INFO", catalogueInfo);
        intent.putExtra("INTENT_FLAG_SERVICE_ID", serviceId);
        intent.putExtra("INTENT_FLAG_OBJ", epaperInfo);
        intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) serverList);
        activity.startActivity(intent);
    }

    /**
     * 互动导学
     *
     * @param action
     * @param versionId
     * @param title
     * @param bookId
     * @param chapterId
     * @param activity
     */
    public static void startInteractiveTutorial(int action, String versionId, String title, String bookId, String chapterId, Activity activity) {
        Intent intent = createIntent(action, activity, InteractiveTutorialDetaisActivity.class);
        intent.putExtra("INTENT_FLAG_VERSION_ID", versionId);
        intent.putExtra("INTENT_FLAG_TITLE", title);
        intent.putExtra("INTENT_FLAG_BOOKID", bookId);
        intent.putExtra("INTENT_FLAG_CID", chapterId);
        activity.startActivity(intent);
    }

    /**
     * 听说训练
     *
     * @param action
     * @param activity
     * @param examName
     * @param downLoadUrl
     * @param versionId
     * @param fromBookShop
     * @param Tag
     * @param examBean
     * @param workLong
     * @param epaperVersionId
     * @param moduleId
     * @param scondModuleType
     * @param code
     */
    public static void startListenSpeakChooseWork(int action, Activity activity, String examName,
                                                  String downLoadUrl, String versionId, Boolean fromBookShop, String Tag, ListenSpeakExaminBean examBean,
                                                  int workLong, String epaperVersionId, int moduleId, String scondModuleType, int code) {
        // The result comes back to the calling activity's onActivityResult with the given code.
        Intent intent = createIntent(action, activity, ListenSpeakChooseWorkHtml.class);
        intent.putExtra("INTENT_FLAG_RESOURCE_URL", downLoadUrl);
        intent.putExtra("INTENT_FLAG_VERSION_ID", versionId);
        intent.putExtra("INTENT_FLAG_RESOURCE_NAME", examName);
        // fromBookShop is a boxed Boolean, so Java picks putExtra's Serializable overload over the
        // boolean one; a null value is stored as is rather than unboxed.
        intent.putExtra("INTENT_FLAG_BOOLEAN", fromBookShop);
        intent.putExtra("INTENT_FLAG_TAG", Tag);
        intent.putExtra("INTENT_FLAG_OBJ", examBean);
        intent.putExtra("INTENT_FLAG_WORK_LONG", workLong);
        intent.putExtra("INTENT_FLAG_PARENT_VERSION_ID", epaperVersionId);
        intent.putExtra("INTENT_FLAG_MODULE_ID", moduleId);
        // scondModuleType is a String sent under the resource type key, while moduleId goes as an
        // int under its own key.
        intent.putExtra("INTENT_FLAG_RESOURCE_TYPE", scondModuleType);
        activity.startActivityForResult(intent, code);
    }

    /**
     * 听说专题
     *
     * @param action
     * @param listenSpeakIndex
     * @param versionId
     * @param title
     * @param Tag
     * @param activity
     */
    public static void startListenSpeakTopic(int action, int listenSpeakIndex, String versionId, String title, String Tag, Activity activity) {
        Intent intent = createIntent(action, activity, ListenSpeakTopicDetaisActivity.class);
        intent.putExtra("INTENT_FLAG_LISTEN_SPEAK_INDEX", listenSpeakIndex);
        intent.putExtra("INTENT_FLAG_VERSION_ID", versionId);
        intent.putExtra("INTENT_FLAG_TITLE", title);
        intent.putExtra("INTENT_FLAG_TAG", Tag);
        activity.startActivity(intent);
    }

    /**
     * 图书查询
     *
     * @param action
     * @param activity
     * @param code
     */
    public static void startSearchBook(int action, Activity activity, int code) {
        // The intent carries no extras; the chosen book comes back through onActivityResult with
        // the given code.
        activity.startActivityForResult(createIntent(action, activity, SearchBookActivity.class), code);
    }

    /**
     * 学生成绩
     *
     * @param activity
     * @param classHomeWorkBean
     * @param sentIndex
     * @param workContentOb
     * @param action
     */
    public static void startStudentGrades(Activity activity, PublishWorkRecords classHomeWorkBean, int sentIndex, HomeWorkContents workContentOb, int action) {
        Intent intent = createIntent(action, activity, StudentGradesActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", classHomeWorkBean);
        intent.putExtra("INTENT_FLAG_SENT_INDEX", sentIndex);
        // The two objects go under different keys (INTENT_FLAG_OBJ and INTENT_FLAG_WORK_CONTENT),
        // and the receiver must read each one by its own key.
        intent.putExtra("INTENT_FLAG_WORK_CONTENT", workContentOb);
        activity.startActivity(intent);
    }

    /**
     * 发布作业
     *
     * @param action
     * @param activity
     * @param Tag
     * @param bookId
     * @param workType
     * @param workId
     * @param list
     * @param subjectId
     */
    public static void startTeaPublishWork(int action, Activity activity, String Tag, String bookId, int workType, String workId, List<PublishWorkContent> list, int subjectId) {
        Intent intent = createIntent(action, activity, TeaPublishWorkActivity.class);
        // The key names do not follow the parameter names: workId is stored under INTENT_FLAG_STR
        // and bookId under INTENT_FLAG_BOOK_NAME, so the receiver must read those keys.
        intent.putExtra("INTENT_FLAG_STR", workId);
        intent.putExtra("INTENT_FLAG_TAG", Tag);
        intent.putExtra("INTENT_FLAG_BOOK_NAME", bookId);
        intent.putExtra("INTENT_FLAG_WORK_TYPE", workType);
        intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) list);
        intent.putExtra("INTENT_FLAG_SUBJECTID", subjectId);
        activity.startActivity(intent);
    }

    /**
     * 教师作业目录
     *
     * @param action
     * @param activity
     * @param Tag
     * @param catalogInfo
     * @param positin
     * @param bookInfo
     * @param serverList
     * @param workTag
     */
    public static void startTeaWorkContent(int action, Activity activity, String Tag, CatalogueInfo catalogInfo, int positin, FavoritesBook bookInfo, List<EpaperInfo.Server> serverList, int workTag) {
        Intent intent = createIntent(action, activity, TeaWorkContentActivity.class);
        intent.putExtra("INTENT_FLAG_CATALOGUE_INFO", catalogInfo);
        intent.putExtra("INTENT_FLAG_TAG", Tag);
        // The positin parameter is stored under the service id key, the same key that other
        // helpers use for a service id.
        intent.putExtra("INTENT_FLAG_SERVICE_ID", positin);
        intent.putExtra("INTENT_FLAG_OBJ", bookInfo);
        intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) serverList);
        intent.putExtra("INTENT_FLAG_WORK_TAG", workTag);
        activity.startActivity(intent);
    }

    /**
     * 打开主页
     *
     * @param activity
     * @param tag
     * @param jumpSource
     */
    public static void startMain(Activity activity, String tag, int jumpSource) {
        // Built without createIntent, so no action is applied; the SOURCE extra is always true.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        intent.putExtra("INTENT_FLAG_TAG", tag);
        intent.putExtra("INTENT_FLAG_SETTING_JUMP_SOURCE", jumpSource);
        activity.startActivity(intent);
    }

    /**
     * Returns false for a null class; otherwise it asks the ActivityStack singleton whether it
     * contains an instance of that activity class.
     */
    private static boolean isRepeatLaunch(Class cls) {
        if (cls != null)
            return ActivityStack.getInstance().containsClass(cls);
        return false;
    }

    /**
     * 添加图书
     *
     * @param action    Action
     * @param activity
     * @param bindingBookRQ
     */
    public static void startAddBook(int action, Activity activity, int bindingBookRQ) {
        // The request code is passed through unchanged; the binding result arrives in this
        // activity's onActivityResult.
        activity.startActivityForResult(createIntent(action, activity, AddBookActivity.class), bindingBookRQ);
    }

    /**
     * The activity is used only to build the intent through createIntent.
     */
    public static void startAddBookFromFragment(int action, Activity activity, Fragment fragment, int bindingBookRQ) {
        // The request is made on the fragment, so the result goes to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(createIntent(action, activity, AddBookActivity.class), bindingBookRQ);
    }


    /**
     * 从书城绑定
     *
     * @param bindingRQ
     * @param activity
     * @param service
     */
    public static void startAddBookFromService(int bindingRQ, Activity activity, Service service) {
        // bindingRQ is passed as the action to createIntent, not as a request code, and the screen
        // is opened with startActivity, so no result comes back.
        Intent intent = createIntent(bindingRQ, activity, AddBookActivity.class);
        intent.putExtra("service", service);
        // These two extras use lowercase keys ("service", "fromBookShop") rather than the
        // INTENT_FLAG_ prefix, so the receiver must read those exact names.
        intent.putExtra("fromBookShop", true);
        activity.startActivity(intent);
    }

    public static void startAllServiceOrBook(int action, Activity activity, int type, int requestCode, Subject subject) {
        Intent intent = createIntent(action, activity, AllServiceOrBookActivity.class);
        intent.putExtra("INTENT_FLAG_TYPE", type);
        // When subject is null the extra is left out entirely, so the receiver sees no
        // INTENT_FLAG_OBJ at all rather than a null value.
        if (subject != null)
            intent.putExtra("INTENT_FLAG_OBJ", subject);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开广告
     *
     * @param action
     * @param activity
     * @param bannerBean
     * @param requestCode
     */
    public static void startBannerAd(int action, Activity activity, BannerBean bannerBean, int requestCode) {
        Intent intent = createIntent(action, activity, BannerAdActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", bannerBean);
        // The banner is passed whole under INTENT_FLAG_OBJ, and the caller gets a result under
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 学生目录
     *
     * @param action
     * @param activity
     * @param epaperInfoOb
     * @param actionCatalog
     * @param requestCode
     * @param serviceId
     */
    public static void startCatalogNew(int action, Activity activity, EpaperInfo epaperInfoOb, int actionCatalog, int requestCode, int serviceId) {
        Intent intent = createIntent(action, activity, CatalogNewActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", epaperInfoOb);
        // actionCatalog is a second action value sent as an extra; it is separate from the action
        // that createIntent uses.
        intent.putExtra("INTENT_FLAG_ACTION", actionCatalog);
        intent.putExtra("INTENT_FLAG_SERVICE_ID", serviceId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A variant of startCatalogNew that sends the server list in place of a service id, so the
     * receiver gets no INTENT_FLAG_SERVICE_ID from this path.
     */
    public static void startCatalogNewWithServers(int action, Activity activity, EpaperInfo epaperInfoOb, int actionCatalog, int requestCode, List<EpaperInfo.Server> serverList) {
        Intent intent = createIntent(action, activity, CatalogNewActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", epaperInfoOb);
        intent.putExtra("INTENT_FLAG_ACTION", actionCatalog);
        // The same Serializable cast as in startNewContent applies: a list that is not
        // serializable fails here with ClassCastException.
        intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) serverList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 教师目录
     *
     * @param action
     * @param activity
     * @param Tag
     * @param favoritesBookOb
     * @param actionCatalog
     * @param requestCode
     * @param serviceId
     */
    public static void startTeaCatalog(int action, Activity activity, String Tag, FavoritesBook favoritesBookOb, int actionCatalog, int requestCode, int serviceId) {
        // Mirrors startCatalogNew for the teacher screen, but sends a FavoritesBook and a Tag
        // string in place of an EpaperInfo.
        Intent intent = createIntent(action, activity, TeaCatalogActivity.class);
        intent.putExtra("INTENT_FLAG_TAG", Tag);
        intent.putExtra("INTENT_FLAG_OBJ", favoritesBookOb);
        intent.putExtra("INTENT_FLAG_ACTION", actionCatalog);
        intent.putExtra("INTENT_FLAG_SERVICE_ID", serviceId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择分组
     *
     * @param activity
     * @param classId
     * @param checkId
     * @param className
     * @param lGroupBeanList
     * @param requestCode
     */
    public static void startChooseGroup(Activity activity, int classId, int checkId, String className, List<StudentGroupBean> lGroupBeanList, int requestCode) {
        // A plain Intent with no createIntent action; the SOURCE flag is always true, and the
        // group list goes as a Serializable under the student list key.
        Intent intent = new Intent(activity, ChooseGroupActivity.class);
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        intent.putExtra("INTENT_FLAG_CLASS_ID", classId);
        intent.putExtra("INTENT_FLAG_CHECKID", checkId);
        intent.putExtra("INTENT_FLAG_STUDENT_LIST", (Serializable) lGroupBeanList);
        intent.putExtra("INTENT_FLAG_CLASS_NAME", className);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择句子
     *
     * @param activity
     * @param examName
     * @param downLoadUrl
     * @param versionId
     * @param fromBookShop
     * @param qBean
     * @param workLong
     * @param readTime
     * @param epaperVersionId
     * @param moduleId
     * @param scondModuleType
     * @param e_name
     * @param requestCode
     */
    public static void startChooseSentence(Activity activity, String examName, String downLoadUrl, String versionId, Boolean fromBookShop,
                                           GalrorelTextParagraphBean qBean, int workLong, String readTime, String epaperVersionId, int moduleId, String scondModuleType, String e_name, int requestCode) {
        // readTime is sent as a String, and e_name goes under the work name key, an extra that
        // startChooseWord does not send.
        Intent intent = new Intent(activity, ChooseSentenceActivity.class);
        intent.putExtra("INTENT_FLAG_RESOURCE_URL", downLoadUrl);
        intent.putExtra("INTENT_FLAG_VERSION_ID", versionId);
        intent.putExtra("INTENT_FLAG_RESOURCE_NAME", examName);
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        intent.putExtra("INTENT_FLAG_BOOLEAN", fromBookShop);
        intent.putExtra("INTENT_FLAG_OBJ", qBean);
        intent.putExtra("INTENT_FLAG_WORK_LONG", workLong);
        intent.putExtra("INTENT_FLAG_PARENT_VERSION_ID", epaperVersionId);
        intent.putExtra("INTENT_FLAG_READ_TIME", readTime);
        intent.putExtra("INTENT_FLAG_MODULE_ID", moduleId);
        intent.putExtra("INTENT_FLAG_WORK_NAME", e_name);
        intent.putExtra("INTENT_FLAG_RESOURCE_TYPE", scondModuleType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择词语
     *
     * @param activity
     * @param examName
     * @param downLoadUrl
     * @param versionId
     * @param fromBookShop
     * @param qBean
     * @param workLong
     * @param readTime
     * @param epaperVersionId
     * @param moduleId
     * @param scondModuleType
     * @param requestCode
     */
    public static void startChooseWord(Activity activity, String examName, String downLoadUrl, String versionId, Boolean fromBookShop,
                                       GalroRelWordDetailBeans qBean, int workLong, String readTime, String epaperVersionId, int moduleId, String scondModuleType, int requestCode) {
        Intent intent = new Intent(activity, ChooseWordActivity.class);
        intent.putExtra("INTENT_FLAG_RESOURCE_URL", downLoadUrl);
        intent.putExtra("INTENT_FLAG_RESOURCE_NAME", examName);
        intent.putExtra("INTENT_FLAG_VERSION_ID", versionId);
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        // The same boxed Boolean overload choice applies here as in startListenSpeakChooseWork.
        intent.putExtra("INTENT_FLAG_BOOLEAN", fromBookShop);
        intent.putExtra("INTENT_FLAG_OBJ", qBean);
        intent.putExtra("INTENT_FLAG_WORK_LONG", workLong);
        intent.putExtra("INTENT_FLAG_READ_TIME", readTime);
        intent.putExtra("INTENT_FLAG_PARENT_VERSION_ID", epaperVersionId);
        intent.putExtra("INTENT_FLAG_MODULE_ID", moduleId);
        intent.putExtra("INTENT_FLAG_RESOURCE_TYPE", scondModuleType);
        // The request code is also put into the extras, so the opened screen can tell which code
        // launched it; the same value is then used for startActivityForResult.
        intent.putExtra("INTENT_FLAG_REQUEST_CODE_FROM", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 班级成绩 */
    public static void startClassGrades(Activity activity, PublishWorkRecords classHomeWorkBean, int action) {
        // Opened with startActivity and the SOURCE flag always true, so the class grades screen
        // returns no result to the caller.
        Intent intent = createIntent(action, activity, ClassGradesActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", classHomeWorkBean);
        intent.putExtra("INTENT_FLAG_SOURCE", true);
        activity.startActivity(intent);
    }

}
