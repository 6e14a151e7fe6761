/*
 * Holds one homework assignment as plain data: class and subject ids, status and count fields, a
 * publish type, a message and a list of per-item HomeWorkContents records. It extends BaseBean and
 * adds only getters and setters, with no checks or derived values, so a caller fills it through
 * the setters and reads it back unchanged. The id and count fields read 0 until set, and the
 * strings and the list read null. workId is a String here, the same type HomeWorkContents uses for
 * its own workId.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

//作业
public class HomeWork extends BaseBean {

	private int classId;
	private int examStatus;
	private String publishType;
	private String reviceObject;
	private int studentCount;
	private int subjectId;
	private int totalNum;
	/**
	 * May be null until setWorkContents is called; callers that loop over it must check first.
	 */
	private List<HomeWorkContents> workContents;
	private String workId;
	private String workMessage;

	public int getClassId() {
		return classId;
	}

	public int getExamStatus() {
		return examStatus;
	}

	public String getPublishType() {
		return publishType;
	}

	public String getReviceObject() {
		return reviceObject;
	}

	public int getStudentCount() {
		return studentCount;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public int getTotalNum() {
		return totalNum;
	}

	/**
	 * Returns the stored list itself, so adding or removing items through it changes this bean.
	 */
	public List<HomeWorkContents> getWorkContents() {
		return workContents;
	}

	public String getWorkId() {
		return workId;
	}

	public String getWorkMessage() {
		return workMessage;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setExamStatus(int examStatus) {
		this.examStatus = examStatus;
	}

	public void setPublishType(String publishType) {
		this.publishType = publishType;
	}

	public void setReviceObject(String reviceObject) {
		this.reviceObject = reviceObject;
	}

	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * Keeps the caller's list reference as given, so later changes the caller makes to that list
	 * show up here.
	 */
	public void setWorkContents(List<HomeWorkContents> workContents) {
		this.workContents = workContents;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public void setWorkMessage(String workMessage) {
		this.workMessage = workMessage;
	}

}
