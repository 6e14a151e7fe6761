/*
 * Stores a saved account's id, password and avatar along with two login flags and a phone number,
 * and prints every field, password included, in toString. Unlike LoginAccountInfo, it keeps Object
 * identity for equals.
 */
package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class UserAccountInfo extends BaseBean {

    private static final long serialVersionUID = -4067547060527472353L;
    private long userId;
    private String userPwd;
    private String avatar;
    /**
     * These boxed Booleans default to false, but the setters accept null, and a null flag throws
     * when a caller unboxes it.
     */
    private Boolean isPhonelogin = false;
    private Boolean isCurrentLogin = false;
    /**
     * Starts as the literal 1234 rather than null until setPhoneNumber replaces it.
     */
    private String phoneNumber = "1234";


    @Override
    public String toString() {
        return "UserAccountInfo{" +
                "userId=" + userId +
                ", userPwd='" + userPwd + '\'' +
                ", avatar='" + avatar + '\'' +
                ", isPhonelogin=" + isPhonelogin +
                ", isCurrentLogin=" + isCurrentLogin +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }

    /**
     * Static, so it is read from the class and returns the same constant for every instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getAvatar() {
        return avatar;
    }

    public Boolean getCurrentLogin() {
        return isCurrentLogin;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Boolean getPhonelogin() {
        return isPhonelogin;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCurrentLogin(Boolean currentLogin) {
        isCurrentLogin = currentLogin;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhonelogin(Boolean phonelogin) {
        isPhonelogin = phonelogin;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

}
