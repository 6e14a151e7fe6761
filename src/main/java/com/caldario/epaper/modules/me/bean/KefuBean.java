/*
 * Holds a set of contact details for a user, brand and school: name, qq, mail, mobile, logo, two
 * QR-code strings and a description, with the three ids as long values. Apart from plain getters
 * and setters, the only logic is toString, which prints every field on one line for logging or
 * debugging. No field is checked or filled with a default, so unset strings stay null and unset
 * ids stay 0.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class KefuBean extends BaseBean{
    private long userId;
    private String userName;
    private String qq;
    private String mail;
    private String logo;
    private String qrcode;
    private String desc;
    private String csQrCode;
    private String mobile;
    /**
     * brandId, schoolId and userId are long, so they can hold ids beyond the int range.
     */
    private long brandId;
    private long schoolId;

    public long getBrandId() {
        return brandId;
    }

    public String getCsQrCode() {
        return csQrCode;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public String getMail() {
        return mail;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQq() {
        return qq;
    }

    public String getQrcode() {
        return qrcode;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setCsQrCode(String csQrCode) {
        this.csQrCode = csQrCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Prints the three ids first, in the order schoolId, brandId, userId, and then the string
     * fields, each in single quotes. This is not the order the fields are declared in. String
     * concatenation turns a null field into the text null, so an unset mail prints as mail='null'
     * and the method never throws. For example, userName "abc" with every other string unset gives
     * ..., userName='abc', qq='null', ...
     */
    @Override
    public String toString() {
        return "KefuBean{" +
                "schoolId=" + schoolId +
                ", brandId=" + brandId +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", qq='" + qq + '\'' +
                ", mail='" + mail + '\'' +
                ", logo='" + logo + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", csQrCode='" + csQrCode + '\'' +
                ", desc='" + desc + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
