/*
 * Describes a user's state for one service: whether it is bought, VIP or free, expiry time, status
 * and years, remaining data, trial count, price, version type and user, plus local flags for
 * deletion and selection. Equality looks only at the service type, and toString renders all fields
 * as JSON through Gson. Two fields start at -1 instead of the Java default.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;
import com.google.gson.Gson;

public class ServiceDetail extends BaseBean {

    private static final long serialVersionUID = -3315825044106061376L;
    private boolean IsVip;
    private int SurplusData;
    private int ServiceType;
    private String ExpireTime;
    private int Price;
    private int OntrialCount;
    private String ExpiredStatus;
    private boolean IsBuy;
    private int IsShow;
    /**
     * Starts at -1 rather than 0; the class has an implicit no-arg constructor, so Gson
     * deserialization runs this initializer and a missing key leaves -1.
     */
    private int IsFree = -1;
    private String area;
    /**
     * Also starts at -1, so an unset sign reads as -1 here, while Service's sign defaults to 0.
     */
    private int sign = -1;
    private String logoUrl;
    private String period;
    private String ServiceTypeName;
    /**
     * Kept alongside ExpireTime, ExpiredStatus and bExpired; nothing here derives one from
     * another, so all four must be set together to stay consistent.
     */
    private double ExpiredYear;
    private boolean bExpired;
    private int VersionType;
    private String UseName;
    private long UseId;
    private String VsersionTypeName;
    private String HomeUrl;

    /**
     * Declared above its field; UserServiceId is a long kept apart from the long UseId.
     */
    public long getUserServiceId() {
        return UserServiceId;
    }

    public void setUserServiceId(long userServiceId) {
        UserServiceId = userServiceId;
    }

    private long UserServiceId;

    /**
     * A local flag, like unSelected, that no getter or setter ties to any other field.
     */
    private boolean isDeleted;

    private boolean unSelected;

    private int salesType;


    public static class VersionType {
        public static final int VERSION_TYPE_PERSONAL = 1; // 1个人 2班级 3校园
        public static final int VERSION_TYPE_CLASS = 2;
        public static final int VERSION_TYPE_SCHOOL = 3;
    }

    @Override
    public boolean equals(Object o) {
        // Casts o to ServiceDetail and compares only ServiceType, so two entries for different
        // users with the same type are equal: types 3 and 3 compare equal even if ExpireTime
        // differs. A different class throws ClassCastException and null throws
        // NullPointerException.
        ServiceDetail detail = (ServiceDetail) o;
        return getServiceType() == detail.getServiceType();
    }

    public String getArea() {
        return area;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public String getExpiredStatus() {
        return ExpiredStatus;
    }

    public double getExpiredYear() {
        return ExpiredYear;
    }

    public String getHomeUrl() {
        return HomeUrl;
    }

    public int getIsFree() {
        return IsFree;
    }

    public int getIsShow() {
        return IsShow;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getOntrialCount() {
        return OntrialCount;
    }

    public String getPeriod() {
        return period;
    }

    public int getPrice() {
        return Price;
    }

    public int getSalesType() {
        return salesType;
    }

    public int getServiceType() {
        return ServiceType;
    }

    public String getServiceTypeName() {
        return ServiceTypeName;
    }

    public int getSign() {
        return sign;
    }

    public int getSurplusData() {
        return SurplusData;
    }

    public long getUseId() {
        return UseId;
    }

    public String getUseName() {
        return UseName;
    }

    public int getVersionType() {
        return VersionType;
    }

    public String getVsersionTypeName() {
        return VsersionTypeName;
    }

    public boolean isBuy() {
        return IsBuy;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * Reads unSelected, the same field as isUnSelected, so both getters always return the same
     * value.
     */
    public boolean isSelect() {
        return unSelected;
    }

    public boolean isUnSelected() {
        return unSelected;
    }

    public boolean isVip() {
        return IsVip;
    }

    public boolean isbExpired() {
        return bExpired;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBuy(boolean buy) {
        IsBuy = buy;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setExpireTime(String expireTime) {
        ExpireTime = expireTime;
    }

    public void setExpiredStatus(String expiredStatus) {
        ExpiredStatus = expiredStatus;
    }

    public void setExpiredYear(double expiredYear) {
        ExpiredYear = expiredYear;
    }

    public void setHomeUrl(String homeUrl) {
        HomeUrl = homeUrl;
    }

    public void setIsFree(int free) {
        IsFree = free;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setOntrialCount(int ontrialCount) {
        OntrialCount = ontrialCount;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public void setSalesType(int salesType) {
        this.salesType = salesType;
    }

    /**
     * Writes unSelected too, so setSelect(true) and setUnSelected(true) have the same effect.
     */
    public void setSelect(boolean select) {
        unSelected = select;
    }

    public void setServiceType(int serviceType) {
        ServiceType = serviceType;
    }

    public void setServiceTypeName(String serviceTypeName) {
        ServiceTypeName = serviceTypeName;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setSurplusData(int surplusData) {
        SurplusData = surplusData;
    }

    public void setUnSelected(boolean unSelected) {
        this.unSelected = unSelected;
    }

    public void setUseId(long useId) {
        UseId = useId;
    }

    public void setUseName(String useName) {
        UseName = useName;
    }

    public void setVersionType(int versionType) {
        VersionType = versionType;
    }

    public void setVip(boolean vip) {
        IsVip = vip;
    }

    public void setVsersionTypeName(String vsersionTypeName) {
        VsersionTypeName = vsersionTypeName;
    }

    public void setbExpired(boolean bExpired) {
        this.bExpired = bExpired;
    }

    @Override
    public String toString() {
        // A new Gson per call serializes every instance field under its Java name, including the
        // local isDeleted and unSelected flags; the static serialVersionUID and the nested
        // VersionType constants are left out.
        return new Gson().toJson(this);
    }


}
