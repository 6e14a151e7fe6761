/*
 * Holds a user's profile and progress: nickname, real name, user name, avatar, an int user id and
 * sex code, and level data made of an int level, float integral and nextLevel, and an int uplevel.
 * Every value is stored and returned unchanged.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class UserInforDetailBean extends BaseBean {

    private String nickName;
    private String realName;
    private int userId;
    /**
     * An int code rather than a string; this class defines no values for it.
     */
    private int sex;
    private String userName;
    private String avatar;
    private int level;
    /**
     * A float like nextLevel; dividing one by the other in float arithmetic yields Infinity or NaN
     * when nextLevel is 0 instead of throwing.
     */
    private float integral;
    private float nextLevel;
    private int uplevel;

    public String getAvatar() {
        return avatar;
    }

    public float getIntegral() {
        return integral;
    }

    public int getLevel() {
        return level;
    }

    public float getNextLevel() {
        return nextLevel;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public int getSex() {
        return sex;
    }

    public int getUplevel() {
        return uplevel;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIntegral(float integral) {
        this.integral = integral;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNextLevel(float nextLevel) {
        this.nextLevel = nextLevel;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUplevel(int uplevel) {
        this.uplevel = uplevel;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
