/*
 * Extends the basic user record with profile details: a self introduction, a birthday with an int
 * type, class, school, school area, grade and period ids, a current address and a role. Accessors
 * store and return values unchanged. Like its parents it is Serializable but declares no
 * serialVersionUID, so Java derives one from the class shape, and adding or removing a field
 * changes it.
 */
package com.caldario.mobilelib.bean;

public class DetailUserInfo extends UserInfoBase {

	private String myselfIntroduce;
	/**
	 * The birthday is a free String and its type a separate int; nothing here parses or relates
	 * the two.
	 */
	private int birthdayType;
	private String birthday;
	/**
	 * The id and name pairs for class and school, and schoolArea with schoolAreaName, are
	 * independent fields; setting one never updates its partner.
	 */
	private int classId;
	private String className;
	private String schoolAreaName;
	private String schoolArea;
	private String schoolName;
	private int schoolId;
	private int gradeId;
	private int periodId;
	private String nowAddress;
	/**
	 * Starts at 1 on every new instance, unlike the other int fields, which start at 0;
	 * setUserRole replaces it.
	 */
	private int userRole = 1;

	public String getBirthday() {
		return birthday;
	}

	public int getBirthdayType() {
		return birthdayType;
	}

	public int getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public int getGradeId() {
		return gradeId;
	}

	public String getMyselfIntroduce() {
		return myselfIntroduce;
	}

	public String getNowAddress() {
		return nowAddress;
	}

	public int getPeriodId() {
		return periodId;
	}

	public String getSchoolArea() {
		return schoolArea;
	}

	public String getSchoolAreaName() {
		return schoolAreaName;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBirthdayType(int birthdayType) {
		this.birthdayType = birthdayType;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public void setMyselfIntroduce(String myselfIntroduce) {
		this.myselfIntroduce = myselfIntroduce;
	}

	public void setNowAddress(String nowAddress) {
		this.nowAddress = nowAddress;
	}

	public void setPeriodId(int periodId) {
		this.periodId = periodId;
	}

	public void setSchoolArea(String schoolArea) {
		this.schoolArea = schoolArea;
	}

	public void setSchoolAreaName(String schoolAreaName) {
		this.schoolAreaName = schoolAreaName;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	
	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}
}
