/*
 * Holds one record of integer ids (id, userId, brandId, ptypeId), a string pushId, and creation
 * and update times kept as unparsed strings. Unlike the other beans here, it extends no base
 * class. Each accessor copies its field directly with no checks.
 */
package com.caldario.epaper.modules.msg.bean;

public class PushInfo {

	private int brandId;
	private String createdAt;
	private int id;
	private int ptypeId;
	private String pushId;
	private String updatedAt;
	private int userId;

	public int getBrandId() {
		return this.brandId;
	}

	public String getCreatedAt() {
		return this.createdAt;
	}

	public int getId() {
		return this.id;
	}

	public int getPtypeId() {
		return this.ptypeId;
	}

	public String getPushId() {
		return this.pushId;
	}

	public String getUpdatedAt() {
		return this.updatedAt;
	}

	public int getUserId() {
		return this.userId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPtypeId(int ptypeId) {
		this.ptypeId = ptypeId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
