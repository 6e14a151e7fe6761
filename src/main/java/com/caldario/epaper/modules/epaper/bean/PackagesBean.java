/*
 * Describes a book package: name, cover, description, grade, period and subject ids, a Video, a
 * watchs string and a list of PackageInfo entries. Fields use snake_case names but the accessors
 * are mixed: grade_id is reached through getGradeId and setGradeId, while package_id is read with
 * getPackage_id but written with setPackageId. Any code that pairs getters with setters by name
 * must allow for that.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class PackagesBean extends BaseBean {
	private String book_name;
	private String cover;
	private String description;
	private String grade_id;
	private int package_id;
	
	/**
	 * Not created here, so it stays null until setPackageinfo runs; the setter keeps the caller's
	 * list.
	 */
	private List<PackageInfo> packageinfo;
	
	private  int period_id;
	private int subject_id;
	
	private Video video;
	
	private String watchs;
	
	public String getBook_name() {
		return book_name;
	}
	public String getCover() {
		return cover;
	}
	public String getDescription() {
		return description;
	}
	public String getGradeId() {
		return grade_id;
	}
	public int getPackage_id() {
		return package_id;
	}
	public List<PackageInfo> getPackageinfo() {
		return packageinfo;
	}
	public int getPeriodId() {
		return period_id;
	}
	public int getSubjectId() {
		return subject_id;
	}
	public Video getVideo() {
		return video;
	}
	public String getWatchs() {
		return watchs;
	}
	public void setBook_name(String book_name) {
		this.book_name = book_name;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setGradeId(String grade_id) {
		this.grade_id = grade_id;
	}
	public void setPackageId(int package_id) {
		this.package_id = package_id;
	}
	public void setPackageinfo(List<PackageInfo> packageinfo) {
		this.packageinfo = packageinfo;
	}
	public void setPeriodId(int period_id) {
		this.period_id = period_id;
	}
	public void setSubjectId(int subject_id) {
		this.subject_id = subject_id;
	}
	public void setVideo(Video video) {
		this.video = video;
	}
	public void setWatchs(String watchs) {
		this.watchs = watchs;
	}

}
