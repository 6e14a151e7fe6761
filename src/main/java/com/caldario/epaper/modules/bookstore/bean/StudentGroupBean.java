/*
 * Holds one group's ids, name, StudentBean list and selection state. The list is kept by
 * reference, so changes made through getList() affect this bean directly.
 */
package com.caldario.epaper.modules.bookstore.bean;

import com.caldario.epaper.modules.clazz.bean.StudentBean;
import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class StudentGroupBean extends BaseBean {

	private int classId;
	private int teamId;
	private String teamName;
	private List<StudentBean>list;
	/**
	 * checkCount is not recomputed from the list, so whoever changes a student's selection must
	 * also update it through setCheckCount.
	 */
	private int checkCount;
	
	
	
	public int getCheckCount() {
		return checkCount;
	}
	/**
	 * 设置是否是全选
	 * <p>0为没选，1为选中，2为全选</p>
	 * @param checkCount
	 */
	public void setCheckCount(int checkCount) {
		this.checkCount = checkCount;
	}
	public int getClassId() {
		return classId;
	}
	public void setClassId(int classId) {
		this.classId = classId;
	}
	public List<StudentBean> getList() {
		return list;
	}
	public void setList(List<StudentBean> list) {
		this.list = list;
	}
	public int getTeamId() {
		return teamId;
	}
	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}
	public String getTeamName() {
		return teamName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	
	
}
