/*
 * Holds one downloadable resource of a scanned chapter: where to fetch it, its size, the module it
 * belongs to, and its name, type and version. Every field is a plain getter and setter with no
 * checks.
 */
package com.caldario.epaper.modules.scan.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * One downloadable resource of a scanned QR chapter (EpaperQRInfo.resourceList).
 */
public class Resourse extends BaseBean {
	private String resourceUrl;
	/**
	 * The size is kept as text as received, so it must be parsed before any arithmetic.
	 */
	private String fileSize;
	private String moduleName;
	private String resourceName;
	private String resourceType;
	/**
	 * The only numeric field; it reads 0 when never set.
	 */
	private int moduleId;
	private String versionId;

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
}
