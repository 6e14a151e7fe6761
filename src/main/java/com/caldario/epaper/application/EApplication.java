package com.caldario.epaper.application;

import com.caldario.epaper.modules.cordva.dao.CordvaAction;
import com.caldario.epaper.modules.msg.dao.MsgAction;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.Grade;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.dao.MeAction;
import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;
import com.caldario.epaper.util.download.DownLoadDao;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.AsyncDownload;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilepay.util.MPAction;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.util.List;

import app.api.ServiceUrls;
import app.context.ContextHolder;
import epaper.scan.EpaperActionUrls;

/**
 * The app's Application: BaseApplication's set-up plus the values that the epaper screens read
 * from it.
 */
public class EApplication extends BaseApplication {

    /**
     * The client (brand) id of this app, sent with requests as clientId and brandId.
     */
    public static int clientId = 1001;

    public static int brandId = clientId;

    public static int BRAND_ID = clientId;

    /**
     * The app's platform type, sent with its pay orders as typeId.
     */
    public static int platformId = 1;

    /**
     * The logged-in user's mobile number, set at log-in.
     */
    public static String baseUrl;

    /**
     * The logged-in user's id, kept with the user info; 0 when nobody is logged in.
     */
    public static long currentUserId;

    private static EApplication instance;

    /**
     * Text size scale chosen in the settings (stored as "xixi:fontSizeScale"); 1 is normal.
     */
    public int fontSizeScale = 1;

    /**
     * Speed at which sentence and word audio is played back; 1.0 is normal.
     */
    public float playbackSpeed = 1.0f;

    private SchoolDetail schoolDetail;

    private Clazz clazz;

    private List<Clazz> clazzList;

    private ServiceDetail serviceDetail;

    private List<ServiceDetail> serviceDetailList;

    private Grade grade;

    private List<EpaperInfo> epaperInfos;

    public static EApplication getInstance() {
        return instance;
    }

    /**
     * The same application object as getInstance().
     */
    public static EApplication getInstance2() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    /**
     * Hands the application context to the classes that keep one for their files and databases,
     * registers the URL tables that requests name as their module, and reads the stored token
     * (saved under SHARE_KEY_VERITIFY_INFO at log-in and refresh) when a request needs it.
     */
    @Override
    protected void initSdks() {
        super.initSdks();
        ContextHolder.initialize(this);
        // Fresco's images are kept in Java heap buffers and resized by its Java transcoder, which
        // need no native library.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
        AsyncDownload.setContext(getApplicationContext());
        DownLoadDao.init(getApplicationContext());
        StudyRecordDB.setContext(getApplicationContext());
        BaseRequest.registAction(MeAction.class.getName(), new MeAction());
        BaseRequest.registAction(CordvaAction.class.getName(), new CordvaAction());
        BaseRequest.registAction(MsgAction.class.getName(), new MsgAction());
        BaseRequest.registAction(ServiceUrls.class.getName(), new ServiceUrls());
        BaseRequest.registAction(EpaperActionUrls.class.getName(), new EpaperActionUrls());
        BaseRequest.registAction(MPAction.class.getName(), new MPAction());
        BaseRequest.setVerifyInfoListener(new BaseRequest.VerifyInfoListener() {
            @Override
            public BaseRequest.VerifyInfo getVerifyInfo() {
                try {
                    return (BaseRequest.VerifyInfo) CWSys.getSharedSerializable("SHARE_KEY_VERITIFY_INFO");
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Run by the main screen before it builds its tabs: reads the stored text size scale.
     */
    public void preInit() {
        fontSizeScale = CWSys.getSharedInt("xixi:fontSizeScale", 1);
    }

    /**
     * The text zoom (percent) of the web pages: the text size chosen in the settings.
     */
    public int getTextZoom() {
        return getTextSize();
    }

    @Override
    public void setUserInfo(UserInfoBase base) {
        super.setUserInfo(base);
        currentUserId = base == null ? 0 : base.getUserId();
    }

    public SchoolDetail getSchoolDetail() {
        return schoolDetail;
    }

    public void setSchoolDetail(SchoolDetail schoolDetail) {
        this.schoolDetail = schoolDetail;
    }

    public Clazz getClazz() {
        return clazz;
    }

    public void setClazz(Clazz clazz) {
        this.clazz = clazz;
    }

    public List<Clazz> getClazzList() {
        return clazzList;
    }

    public void setClazzList(List<Clazz> clazzList) {
        this.clazzList = clazzList;
    }

    public ServiceDetail getServiceDetail() {
        return serviceDetail;
    }

    public void setServiceDetail(ServiceDetail serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    public List<ServiceDetail> getServiceDetailList() {
        return serviceDetailList;
    }

    public void setServiceDetailList(List<ServiceDetail> serviceDetailList) {
        this.serviceDetailList = serviceDetailList;
    }

    /**
     * The shop's current grade: the one last picked in the shop's grade picker, or before that
     * all grades (id 0, the picker's 全部年级).
     */
    public Grade getGrade() {
        if (grade == null) {
            Grade all = new Grade();
            all.setGradeName(getString(com.caldario.epaper.R.string.grade_all));
            return all;
        }
        return grade;
    }

    public void setGrade(Grade grade) {
        this.grade = grade;
    }

    /**
     * The books of the teacher's desk, as last loaded; null before that.
     */
    public List<EpaperInfo> getEpaperInfos() {
        return epaperInfos;
    }

    public void setEpaperInfos(List<EpaperInfo> epaperInfos) {
        this.epaperInfos = epaperInfos;
    }
}
