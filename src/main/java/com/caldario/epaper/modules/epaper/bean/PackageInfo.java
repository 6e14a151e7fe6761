/*
 * One entry in a package's content list, with its own id, the owning packageid, a title and
 * content text. The four-argument constructor fills every field at once, while the no-argument one
 * leaves the ints at 0 and the strings null for the setters to fill.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class PackageInfo extends BaseBean{
	private int id;
	private int packageid;
	private String title;
	private String content;
	
	public PackageInfo() {
	}
	public PackageInfo(int id, int packageid, String title, String content) {
		this.id = id;
		this.packageid = packageid;
		this.title = title;
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public int getId() {
		return id;
	}
	public int getPackageid() {
		return packageid;
	}
	public String getTitle() {
		return title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPackageid(int packageid) {
		this.packageid = packageid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
