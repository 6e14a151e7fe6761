/*
 * Holds the details of an available app update: a version name and code, a minimum version code, a
 * download URL and file name, lines of update text and a frequency value. Each field has a plain
 * getter and setter with no checks. It extends BaseBean, so it also carries the serializable _id
 * field.
 */
package com.caldario.mobilelib.bean;

public class ApkUpdateInfo extends BaseBean {
	private String versionName;
	private int versionCode;
	private int minVersionCode;
	private String downloadUrl;
	private String fileName;
	/**
	 * The getter returns this same array and the setter stores the caller's array, so edits to it
	 * on either side show through.
	 */
	private String[] updateInfos;
	private int frequency;
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public String getFileName() {
		return fileName;
	}
	public int getFrequency() {
		return frequency;
	}
	public int getMinVersionCode() {
		return minVersionCode;
	}
	public String[] getUpdateInfos() {
		return updateInfos;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	public void setMinVersionCode(int minVersionCode) {
		this.minVersionCode = minVersionCode;
	}
	public void setUpdateInfos(String[] updateInfos) {
		this.updateInfos = updateInfos;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

}
