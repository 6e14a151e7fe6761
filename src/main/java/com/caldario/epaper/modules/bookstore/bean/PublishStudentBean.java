package com.caldario.epaper.modules.bookstore.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * One student of a class that a work is published to, with the group the teacher put them in.
 */
public class PublishStudentBean extends BaseBean {
	private int userId;
	private String userName;
	private String groupName;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
