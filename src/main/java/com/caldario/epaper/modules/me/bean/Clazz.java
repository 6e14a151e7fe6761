/*
 * Represents a school class and supplies SelectObject by reporting classId as its id and className
 * as its name. Identity rests on classId alone: equals and hashCode ignore every other field. Two
 * instances with the same id therefore collapse into one in sets and map keys, even if their names
 * or members differ. Every other member is a plain accessor.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.epaper.bean.SelectObject;
import com.caldario.mobilelib.bean.BaseBean;
import com.caldario.mobilelib.bean.SchoolDetail;

import java.util.List;

public class Clazz extends BaseBean implements SelectObject {
	private static final long serialVersionUID = -155683202808224333L;
	private String className;
	private String schoolArea;
	/**
	 * SchoolID and SchoolName start with capitals, so their setters assign them without a this
	 * prefix.
	 */
	private int SchoolID;
	private String periodName;
	private SchoolDetail school;

	private String classAvatar;
	private long classId;
	private String classDesc;
	private int gradeId;
	private String SchoolName;

	private int classMemberNum;
	private int period;

	private int classType;
	/**
	 * member and members are two separate lists with separate accessors, and writing one never
	 * touches the other.
	 */
	private List<Member> member;
	private int roomUserID;
	private String roomUserName;

	private List<Member> members;//班级成员列表

	/**
	 * instanceof is false for null, so null and non-Clazz objects return false without a cast. A
	 * subclass instance with the same classId compares equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Clazz)) return false;
		Clazz clazz = (Clazz) o;
		return getClassId() == clazz.getClassId();
	}

	/**
	 * Folds the 64-bit classId into 32 bits by XORing its high and low halves, which is the same
	 * result as Long.hashCode. For example, classId 4294967297 (high half 1, low half 1) hashes to
	 * 0. Equal ids always give equal hashes, which keeps the contract with equals.
	 */
	@Override
	public int hashCode() {
		long id = getClassId();
		return (int) (id ^ (id >>> 32));
	}

	public String getClassAvatar() {
		return classAvatar;
	}

	public String getClassDesc() {
		return classDesc;
	}

	public long getClassId() {
		return classId;
	}

	public int getClassMemberNum() {
		return classMemberNum;
	}

	public String getClassName() {
		return className;
	}

	public int getClassType() {
		return classType;
	}

	/**
	 * Declared among the methods, but it is an ordinary field holding a raw date string.
	 */
	private String createDate;

	public String getCreateDate() {
		return createDate;
	}

	public int getGradeId() {
		return gradeId;
	}

	/**
	 * Reuses classId, so the selection id and the equality key are always the same value.
	 */
	@Override
	public long getId() {
		return getClassId();
	}

	public List<Member> getMember() {
		return member;
	}

    public List<Member> getMembers() {
        return members;
    }

    /**
     * Returns the class name, which is null until setClassName is called.
     */
    @Override
	public String getName() {
		return getClassName();
	}

	public int getPeriod() {
		return period;
	}

	public String getPeriodName() {
		return periodName;
	}

	public int getRoomUserID() {
		return roomUserID;
	}

	public String getRoomUserName() {
		return roomUserName;
	}

	public SchoolDetail getSchool() {
		return school;
	}

	public String getSchoolArea() {
		return schoolArea;
	}

	public int getSchoolID() {
		return SchoolID;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setClassAvatar(String classAvatar) {
		this.classAvatar = classAvatar;
	}

	public void setClassDesc(String classDesc) {
		this.classDesc = classDesc;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setClassMemberNum(int classMemberNum) {
		this.classMemberNum = classMemberNum;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setClassType(int classType) {
		this.classType = classType;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public void setMember(List<Member> member) {
		this.member = member;
	}

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    public void setPeriod(int period) {
		this.period = period;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}

	public void setRoomUserID(int roomUserID) {
		this.roomUserID = roomUserID;
	}

	public void setRoomUserName(String roomUserName) {
		this.roomUserName = roomUserName;
	}

	public void setSchool(SchoolDetail school) {
		this.school = school;
	}

	public void setSchoolArea(String schoolArea) {
		this.schoolArea = schoolArea;
	}

	public void setSchoolID(int schoolID) {
		SchoolID = schoolID;
	}

	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}

}
