package com.caldario.epaper.util;

/**
 * The app's fixed settings: the OAuth client it signs in as, and the key that signs token
 * requests.
 */
public class AppConfig {

	/**
	 * The OAuth client id of this app, sent as clientId / client_id; a number, as the publish and
	 * deadline requests send it as an int.
	 */
	public static final String CLIENT_ID = "2016";

	/**
	 * The OAuth client secret; its first 15 characters are sent as the public key.
	 */
	public static final String CLIENT_SECRET = "c9f1e27a4b6d8035aa17e2c4d90b6f3e";

	/**
	 * The key that signs token requests (ConfigUtils.getSign). Log-in sets it; until then it is
	 * null and requests go unsigned.
	 */
	public static String downloadPath;

	/**
	 * True while the guest ("youke") account is signed in or being signed in; the log-in
	 * screen sets it, and screens that need a real account show the guest prompt instead.
	 */
	public static boolean isDebugMode;

	/**
	 * The OAuth client id that the current log-in uses (saved in the verify info, sent with
	 * update checks). Log-in sets it from the pair below that fits the account.
	 */
	public static String cachePath;

	/**
	 * Client id and signing key of a guest log-in. The guest account signs in as the same
	 * OAuth client as a teacher.
	 */
	public static final String shareAppId = CLIENT_ID;
	public static final String shareAppKey = CLIENT_SECRET;

	/**
	 * 应用在QQ互联登记的 AppID（QQ 分享）；为空时分享框的QQ按钮置灰不可用。
	 */
	public static String qqAppId = "QQ_APP_ID";

	/**
	 * Client id and signing key of a teacher's own log-in.
	 */
	public static final String userAgentTag = CLIENT_ID;
	public static final String sessionTag = CLIENT_SECRET;

	/**
	 * Grade names by grade id, for books and packages that carry only the id.
	 */
	public static final java.util.Map<Integer, String> gradeNames = new java.util.HashMap<Integer, String>();

	static {
		String[] names = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级"};
		for (int i = 0; i < names.length; i++) {
			gradeNames.put(1101 + i, names[i]);
		}
		gradeNames.put(1110, "高一");
		gradeNames.put(1111, "高一");
		gradeNames.put(1112, "高二");
		gradeNames.put(1113, "高三");
		gradeNames.put(1114, "小班");
		gradeNames.put(1115, "中班");
		gradeNames.put(1116, "大班");
		gradeNames.put(1117, "学前班");
		gradeNames.put(1118, "大一");
		gradeNames.put(1119, "大二");
		gradeNames.put(1120, "大三");
		gradeNames.put(1121, "大四");
	}

	/**
	 * Image options for logos and covers (see AppConstants).
	 */
	public static com.nostra13.universalimageloader.core.DisplayImageOptions getDisplayImageOptions() {
		return AppConstants.getDisplayImageOptions();
	}

	/**
	 * The same image options, under the name that the class and service lists use.
	 */
	public static com.nostra13.universalimageloader.core.DisplayImageOptions getDisplayOptions() {
		return getDisplayImageOptions();
	}

	/**
	 * Image options that show the given drawable while the image loads, and in its place when
	 * there is none or it fails.
	 */
	public static com.nostra13.universalimageloader.core.DisplayImageOptions getImageOptionsWithSize(int drawableId) {
		return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(drawableId).showImageOnFail(drawableId)
				.showImageOnLoading(drawableId).build();
	}

	/**
	 * Base address of the H5 pages (H5Urls), ending in "/": the hybrid page folder on the app's
	 * host (HOST, which the MY_APP_HOST setting sets).
	 */
	public static String getWebBaseUrl() {
		return com.caldario.mobilelib.utils.HostConfig.HOST + "/v1707_haitangban/";
	}
}
