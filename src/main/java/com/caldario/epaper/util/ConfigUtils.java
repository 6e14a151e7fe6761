/*
 * Static helpers that supply app and device facts for requests: version code and name, default
 * display width, URL-encoded OS release and model, whether the package is the newspaper build, and
 * whether an su binary exists. getSign joins three request parameters in a fixed order and signs
 * the string with hmacSha1Hex, which runs HMAC-SHA1 and renders each digest byte as two lowercase
 * hex digits through toHexChar. No state is kept between calls.
 */
package com.caldario.epaper.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.caldario.epaper.application.EApplication;
import com.caldario.libs.utils.CWLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ConfigUtils {

	/**
	 * Each nibble is masked after an unsigned shift, so a negative byte still indexes 0..15: 0x3a
	 * gives "3a" and -1 gives "ff".
	 */
	private static String toHexChar(byte i) {
		final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		char[] buf = new char[2];
		buf[0] = DIGITS[(i >>> 4) & 0x0f];
		buf[1] = DIGITS[i & 0x0f];
		return new String(buf);
	}

	public static String getVersionInfo(Context context) {
		PackageManager manager = context.getPackageManager();
		String versionName = context.getPackageName();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(versionName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A failed package lookup leaves info null, so the caller gets "0" rather than an
		// exception.
		int verCode = (info != null ? info.versionCode : 0);
		return String.valueOf(verCode);
	}

	public static int getScreenWidth(Context context) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getWidth();
	}

	public static String getOsVersion() {
		String osVer = Build.VERSION.RELEASE;
		String encodeOsVer = null;
		try {
			// Encoding makes the release usable as a query value, for example a space becomes "+";
			// the result is null only if encoding throws.
			encodeOsVer = URLEncoder.encode(osVer, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodeOsVer;
	}

	public static String getPhoneVersion() {
		String model = Build.MODEL;
		String encodeModel = null;
		try {
			encodeModel = URLEncoder.encode(model, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodeModel;

	}

	public static String getPublicKey(String str) {
		// Throws StringIndexOutOfBoundsException when str has fewer than 15 characters, so callers
		// must pass at least that many.
		return str.substring(0, 15);
	}

	public static String getSign(HashMap<String, String> params) {

		StringBuffer clientIdBf = null;
		StringBuffer publickeyBf = null;
		StringBuffer refreshTokenBf = null;

		StringBuffer paramsUrl = null;
		if (params != null) {
			Set<String> keys = params.keySet();
			// HashMap order does not matter: each wanted key fills its own buffer, the buffers are
			// joined in a fixed order, and other keys are ignored.
			for (String key : keys) {
				String value = params.get(key);
				if (clientIdBf == null) {
					clientIdBf = new StringBuffer();
				}
				if (refreshTokenBf == null) {
					refreshTokenBf = new StringBuffer();
				}
				if (publickeyBf == null) {
					publickeyBf = new StringBuffer();
				}
				if (key.equals("clientId")) {
					clientIdBf.append(key).append("=").append(value);
				} else if (key.equals("refreshToken")) {
					refreshTokenBf.append(key).append("=").append(value);
				} else if (key.equals("publicKey")) {
					publickeyBf.append(key).append("=").append(value);
				}
			}
			paramsUrl = new StringBuffer();
			// A missing key leaves its part empty, so {clientId=a, refreshToken=b} gives
			// "clientId=a&&refreshToken=b".
			paramsUrl.append(clientIdBf).append("&").append(publickeyBf)
					.append("&").append(refreshTokenBf);

		}

		if (!TextUtils.isEmpty(paramsUrl)) {
			// The signing key is AppConfig.downloadPath; a null params map gives null instead of a
			// signature.
			return hmacSha1Hex(paramsUrl.toString(),  AppConfig.downloadPath);
		}
		return null;
	}

	public static String getVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		String versionName = context.getPackageName();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(versionName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info != null ? info.versionName : null;
	}

	public static String hmacSha1Hex(String value, String key) {

		if (TextUtils.isEmpty(value)) {
			return "";
		}
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		StringBuilder strs = new StringBuilder();
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), mac
					.getAlgorithm()));
			// An HMAC-SHA1 result is 20 bytes, so a full run returns 40 hex characters; on any
			// exception the characters built so far are returned.
			byte[] result = mac.doFinal(value.getBytes());
			for (byte b : result) {

				strs.append(toHexChar(b));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strs.toString();
	}

    /**
	 * 是否是报纸版的APK
	 */
	public static boolean isNewspaperApp() {
		final String APK_NEWSPAPER_PACKAGENAME = "com.caldario.newspaperhd";
		String packageName = "";
		Context context = EApplication.getInstance2();
		if (context != null) {
			packageName = context.getPackageName();
		}
		// Without an application instance the name stays empty, so the answer is false.
		if (APK_NEWSPAPER_PACKAGENAME.equals(packageName)) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * 判断设备是否root
     *
     * @return true ROOT,false 没ROOT
     */
    public static boolean isRootedDevice() {
        boolean bool = false;
        try {
            // Only these two su paths are checked; the result is logged, and any exception leaves
            // the answer false.
            if ((!new File("/system/bin/su").exists())
                    && (!new File("/system/xbin/su").exists())) {
                bool = false;
            } else {
                bool = true;
            }
            CWLog.d("DeviceUtil","bool = " + bool);
        } catch (Exception e) {
        }
        return bool;
    }

	/**
	 * Whether the student work list is taken from the alternate list endpoint: set by
	 * ALTERNATE_WORK_LIST=true in the work-mode settings file, read on every call.
	 */
	public static boolean isAlternateWorkList() {
		return "true".equals(com.caldario.libs.utils.LocalConfigUtils.getUrl("ALTERNATE_WORK_LIST",
				com.caldario.mobilelib.utils.WorkModePopup.configPath));
	}
}
