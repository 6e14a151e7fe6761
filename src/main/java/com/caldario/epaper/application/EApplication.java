package com.caldario.epaper.application;

import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.bean.SchoolDetail;

import java.util.List;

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
     * The logged-in user's mobile number, set at log-in.
     */
    public static String baseUrl;

    private static EApplication instance;

    private SchoolDetail schoolDetail;

    private Clazz clazz;

    private List<Clazz> clazzList;

    private ServiceDetail serviceDetail;

    private List<ServiceDetail> serviceDetailList;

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
}
