package com.caldario.libs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's local storage: typed values in one SharedPreferences file, serializable objects kept
 * there as Base64 text, and a few folder paths. setContext must run before any other call.
 */
public class CWSys {

	/**
	 * Name of the SharedPreferences file that holds every shared value.
	 */
	public static final String SHARED_NAME = "caldario_shared";

	/**
	 * Folder under the app's files directory for objects written by setSerializableObject.
	 */
	private static final String SERIALIZABLE_DIR = "serializable";

	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	private static SharedPreferences getShared() {
		return mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getSharedBoolean(String key, boolean defValue) {
		return getShared().getBoolean(key, defValue);
	}

	public static void setSharedBoolean(String key, boolean value) {
		getShared().edit().putBoolean(key, value).commit();
	}

	/**
	 * The int under key; a value kept there as text (AppUpdater keeps the offered version so) reads
	 * as its number, or defValue where it is none.
	 */
	public static int getSharedInt(String key, int defValue) {
		try {
			return getShared().getInt(key, defValue);
		} catch (ClassCastException kept) {
			try {
				return Integer.parseInt(getShared().getString(key, null));
			} catch (NumberFormatException e) {
				return defValue;
			}
		}
	}

	public static void setSharedInt(String key, int value) {
		getShared().edit().putInt(key, value).commit();
	}

	public static long getSharedLong(String key, long defValue) {
		return getShared().getLong(key, defValue);
	}

	public static void setSharedLong(String key, long value) {
		getShared().edit().putLong(key, value).commit();
	}

	/**
	 * Null when nothing is stored under key.
	 */
	public static String getSharedString(String key) {
		return getSharedString(key, null);
	}

	public static String getSharedString(String key, String defValue) {
		return getShared().getString(key, defValue);
	}

	public static void setSharedString(String key, String value) {
		getShared().edit().putString(key, value).commit();
	}

	/**
	 * Reads back an object stored by setSharedSerializable, or null when nothing is stored under
	 * key.
	 */
	public static Object getSharedSerializable(String key) throws IOException,
			ClassNotFoundException {
		String text = getShared().getString(key, null);
		if (text == null) {
			return null;
		}
		byte[] bytes = Base64.decode(text, Base64.DEFAULT);
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * Serializes value into the shared preferences under key. A null value removes the key.
	 */
	public static void setSharedSerializable(String key, Serializable value) throws IOException {
		if (value == null) {
			getShared().edit().remove(key).commit();
			return;
		}
		getShared().edit().putString(key, Base64.encodeToString(serialize(value), Base64.DEFAULT))
				.commit();
	}

	/**
	 * Writes the object to its own file, named by key, in the app's files directory. A null object
	 * deletes that file.
	 */
	public static void setSerializableObject(String key, Object object) throws IOException {
		File dir = new File(mContext.getFilesDir(), SERIALIZABLE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, key);
		if (object == null) {
			file.delete();
			return;
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(serialize(object));
		} finally {
			out.close();
		}
	}

	private static byte[] serialize(Object value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * The app's version name, as sent to the upgrade check. Empty when the package cannot be read.
	 */
	public static String getSystemVersion() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Path of the app's cache folder, where partly downloaded files are kept.
	 */
	public static String getAppCacheFile() {
		File dir = mContext.getCacheDir();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static File getSDCardFolder() {
		return FileUtils.getSDCardFolder();
	}

	/**
	 * The caldario folder on the storage card, created if missing.
	 */
	public static String getCaldarioRoot() {
		return FileUtils.getCaldarioRoot();
	}
}
