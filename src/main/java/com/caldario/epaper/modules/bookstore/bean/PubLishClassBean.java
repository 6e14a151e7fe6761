/*
 * Carries one class with its student list and counters as a mutable bean. Setters store values as
 * given, and no field is derived from another.
 */
package com.caldario.epaper.modules.bookstore.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class PubLishClassBean extends BaseBean {
	/**
	 * classId is a String here, while StudentGroupBean keeps classId as an int.
	 */
	private String classId;
	private String className;
	private int publishType;
	/**
	 * selectStudentLength and studentCount are independent ints, so nothing keeps them in step
	 * with the size of userList.
	 */
	private int selectStudentLength;
	private int studentCount;
	private List<PublishStudentBean> userList;
	public String getClassId() {
		return classId;
	}
	public String getClassName() {
		return className;
	}
	public int getPublishType() {
		return publishType;
	}
	public int getSelectStudentLength() {
		return selectStudentLength;
	}
	public int getStudentCount() {
		return studentCount;
	}
	public List<PublishStudentBean> getUserList() {
		return userList;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setPublishType(int publishType) {
		this.publishType = publishType;
	}
	public void setSelectStudentLength(int selectStudentLength) {
		this.selectStudentLength = selectStudentLength;
	}
	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}
	public void setUserList(List<PublishStudentBean> userList) {
		this.userList = userList;
	}

	
}
