package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * One row of the grade chooser: its title, the short text on its round icon and the grade id
 * sent with book requests ("0" all grades).
 */
public class ChooseGradeBean extends BaseBean {
	public String title;
	public String icon;
	public String grade;

	public ChooseGradeBean(String title, String icon, String grade) {
		this.title = title;
		this.icon = icon;
		this.grade = grade;
	}
}
