package com.caldario.libs.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads the local config file: a properties file of key=value lines, such as
 * BASE_HOST=http://host:port/gateway, kept on the device to point the app at another server.
 */
public class LocalConfigUtils {

	private static final String TAG = "LocalConfigUtils";

	/**
	 * Returns the value of key in the config file at configPath, or null when the file or the key
	 * is not there.
	 */
	public static String getUrl(String key, String configPath) {
		File file = new File(configPath);
		if (!file.isFile()) {
			return null;
		}
		Properties properties = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			properties.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			CWLog.e(TAG, "read " + configPath + " failed: " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		String value = properties.getProperty(key);
		return value == null ? null : value.trim();
	}
}
