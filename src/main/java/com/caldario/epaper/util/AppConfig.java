package com.caldario.epaper.util;

/**
 * The app's fixed settings: the OAuth client it signs in as, and the key that signs token
 * requests.
 */
public class AppConfig {

	/**
	 * The OAuth client id of this app, sent as clientId / client_id.
	 */
	public static final String CLIENT_ID = "caldario_teacher_android";

	/**
	 * The OAuth client secret; its first 15 characters are sent as the public key.
	 */
	public static final String CLIENT_SECRET = "c9f1e27a4b6d8035aa17e2c4d90b6f3e";

	/**
	 * The key that signs token requests (ConfigUtils.getSign). Log-in sets it; until then it is
	 * null and requests go unsigned.
	 */
	public static String downloadPath;
}
