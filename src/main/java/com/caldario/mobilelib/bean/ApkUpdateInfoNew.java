package com.caldario.mobilelib.bean;

/**
 * Answer of the upgrade check, read with Gson: {"data": {"version", "description", "url",
 * "updateType"}}. data is null when there is no newer version.
 */
public class ApkUpdateInfoNew {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		/**
		 * Version name of the newer apk.
		 */
		private String version;
		/**
		 * What is new, shown in the update dialog.
		 */
		private String description;
		/**
		 * Where the apk is downloaded from.
		 */
		private String url;
		/**
		 * 1 forces the update, 0 lets the user put it off.
		 */
		private int updateType;

		public String getVersion() {
			return version;
		}

		public String getDescription() {
			return description;
		}

		public String getUrl() {
			return url;
		}

		public int getUpdateType() {
			return updateType;
		}
	}
}
