/*
 * One resource entry from a scanned code: a module id, package id, cId, download URL, version and
 * parent version ids, and the resource name and type. Unlike the other beans here, it does not
 * extend BaseBean; QRAssistantInfo holds a list of these.
 */
package com.caldario.epaper.modules.epaper.bean;

public class QRAssistantDetail {
	private String cId;
	/**
	 * An int like ModuleInfo.moduleId, while packageId stays a String, as it does in ModuleInfo.
	 */
	private int moduleId;
	private String packageId;
	/**
	 * Null until set, so check it before starting any download.
	 */
	private String downLoadUrl;
	private String parentVersionId;
	private String versionId;
	private String resourceName;
	private String resourceType;

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public int getModuleId() {
		return moduleId;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getParentVersionId() {
		return parentVersionId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getVersionId() {
		return versionId;
	}

	public String getcId() {
		return cId;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setParentVersionId(String parentVersionId) {
		this.parentVersionId = parentVersionId;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}
}
