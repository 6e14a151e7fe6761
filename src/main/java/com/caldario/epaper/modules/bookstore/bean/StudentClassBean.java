/*
 * Wraps a list of StudentGroupBean entries in one bean. The list reference is stored and returned
 * as given, and it is null until set.
 */
package com.caldario.epaper.modules.bookstore.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class StudentClassBean extends BaseBean {

	private List<StudentGroupBean> studentClassList;

	public List<StudentGroupBean> getStudentClassList() {
		return studentClassList;
	}

	public void setStudentClassList(List<StudentGroupBean> studentClassList) {
		this.studentClassList = studentClassList;
	}

}
