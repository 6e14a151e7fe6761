/*
 * Holds one grade's numeric id and display name as a plain data object, with a getter and setter
 * for each and no logic.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * A grade (年级): its id and name.
 */
public class Grade extends BaseBean {
	private int gradeId;
	private String gradeName;

	public int getGradeId() {
		return gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
}
