/*
 * Holds one module entry: an int moduleId, a display name, the string ids of its package and
 * catalogue, and cId and cType, all read and written through plain accessors with no checks. The
 * moduleId is compared against the codes in the nested ModuleInfoId class, and toString builds a
 * one-line summary for logs.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class ModuleInfo extends BaseBean {
	
	/**
	 * The module codes are neither contiguous nor sorted (129, 126, 127, 124, then 66, 18, 5 and
	 * so on), so compare moduleId with == against a named constant, never by range. The WORK_TAG
	 * values 1 and 2 are kept in the same class but do not equal any module code listed here.
	 */
	public static class ModuleInfoId {
		public static final int MODULE_ID_DUBBING = 129;
		public static final int MODULE_ID_VIDEO_EXPLAIN_NEW = 126;
		public static final int MODULE_ID_SENTENCE_REPEAT = 127;
		public static final int MODULE_ID_ONLINE_ANSWER = 124;
		public static final int MODULE_ID_VIDEO_EXPLAIN = 123;
		public static final int MODULE_ID_EXAM = 125;
		public static final int MODULE_ID_INTERACTIVE_TUTORIAL= 66;
		public static final int MODULE_ID_MICRO_SKILLS = 18;
		public static final int MODULE_ID_LISTEN_SPEAK_EXAM = 15;
		public static final int MODULE_ID_TRAIN = 9;
		public static final int MODULE_ID_TEST = 5;
		public static final int MODULE_ID_DICTATION = 30;
		public static final int MODULE_ID_REPEAT = 10;
		public static final int MODULE_ID_ESSAY = 7;
		public static final int WORK_TAG_BOOK = 1;
		public static final int WORK_TAG_EXAM = 2;
	}
	
	private String cId;
	/**
	 * Starts at 0, so a bean whose cType was never set reads 0.
	 */
	private int cType = 0;
	private int moduleId;
	private String moduleName;
	private String packageCatalogueId;
	private String packageId;
	
	public int getModuleId() {
		return moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getPackageCatalogueId() {
		return packageCatalogueId;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getcId() {
		return cId;
	}
	
	public int getcType() {
		return cType;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setPackageCatalogueId(String packageCatalogueId) {
		this.packageCatalogueId = packageCatalogueId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}
	
	public void setcType(int cType) {
		this.cType = cType;
	}

	/**
	 * The summary prints only cId, moduleId, moduleName and packageCatalogueId, so read cType and
	 * packageId through their getters when debugging.
	 */
	@Override
	public String toString() {
		return "ModuleInfo{" +
				"cId='" + cId + '\'' +
				", moduleId=" + moduleId +
				", moduleName='" + moduleName + '\'' +
				", packageCatalogueId='" + packageCatalogueId + '\'' +
				'}';
	}
}
