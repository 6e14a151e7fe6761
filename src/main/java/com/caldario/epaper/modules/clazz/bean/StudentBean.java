/*
 * Holds one user record as plain fields: ids, name, role, contact details, avatar, team, VIP flag,
 * points, check status and duties. Each field has a getter and a setter, and there is no other
 * logic. Values are only stored and returned, with no checks on range or null.
 */
package com.caldario.epaper.modules.clazz.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class StudentBean extends BaseBean {
    private String avatar;
    /**
     * The field is named with a capital C, while its accessors are getCheckStatus and
     * setCheckStatus, so anything that maps by field name sees the capitalized form.
     */
    private int CheckStatus;
    /**
     * Elements are typed only as Object, so callers must check and cast each element themselves.
     */
    private List<Object> duties;
    private String email;
    private int integral;
    /**
     * Kept as an int rather than a boolean; the getter returns the raw number.
     */
    private int isVip;
    private String phone;
    private int teamId;
    private String teamName;
    private int userId;
    private String userName;
    private int userRole;

    public String getAvatar() {
        return avatar;
    }

    public int getCheckStatus() {
        return CheckStatus;
    }

    public List<Object> getDuties() {
        return duties;
    }

    public String getEmail() {
        return email;
    }

    public int getIntegral() {
        return integral;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getPhone() {
        return phone;
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCheckStatus(int CheckStatus) {
        this.CheckStatus = CheckStatus;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getDuties.
     */
    public void setDuties(List<Object> duties) {
        this.duties = duties;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
