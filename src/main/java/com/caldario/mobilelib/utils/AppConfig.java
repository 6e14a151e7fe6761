package com.caldario.mobilelib.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.caldario.libs.utils.FileUtils;
import com.caldario.mobilelib.widget.CustomDialog;

import java.io.File;

/**
 * The app's folders on the storage card and a shared confirm dialog. Every folder lies under
 * caldario/epaper: downloaded resource packages, catalogues and reference answers sit in that
 * folder itself (it is also the log path, whose "log" subfolder holds the logs), the rest in
 * subfolders. init creates them.
 */
public class AppConfig {

	private static final String APP_FOLDER = "epaper";

	public interface OnConfirmListener {
		void onConfirm();
	}

	/**
	 * Creates every folder that the getters below name.
	 */
	public static void init() {
		String[] dirs = {getRootDir(), getCacheDir(), getZipDir(), getVideoDir(), getImageDir(),
				getCameraImageDir(), getLogPath() + File.separator + "log"};
		for (String dir : dirs) {
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	public static String getRootDir() {
		return FileUtils.getCaldarioRoot() + File.separator + APP_FOLDER;
	}

	/**
	 * Where resource packages are unzipped.
	 */
	public static String getBaseDir() {
		return getRootDir();
	}

	/**
	 * Where catalogue and resource files of the unzipped packages are read.
	 */
	public static String getBasePath() {
		return getRootDir();
	}

	public static String getBaseFolder() {
		return getRootDir();
	}

	/**
	 * Where the reference answer files of the unzipped packages are read.
	 */
	public static String getAnswerDir() {
		return getRootDir();
	}

	/**
	 * Partly downloaded files.
	 */
	public static String getCacheDir() {
		return getRootDir() + File.separator + "cache";
	}

	/**
	 * Downloaded zip packages before they are unzipped.
	 */
	public static String getZipDir() {
		return getRootDir() + File.separator + "zip";
	}

	public static String getVideoDir() {
		return getRootDir() + File.separator + "video";
	}

	/**
	 * Drawings saved by the drawing screen.
	 */
	public static String getImageDir() {
		return getRootDir() + File.separator + "image";
	}

	/**
	 * Photos taken by the in-app camera.
	 */
	public static String getCameraImageDir() {
		return getRootDir() + File.separator + "camera";
	}

	/**
	 * FileUtils and CrashHandler write into its "log" subfolder.
	 */
	public static String getLogPath() {
		return getRootDir();
	}

	/**
	 * A dialog with a title, a message and one button. The button closes the dialog and calls the
	 * listener; the dialog cannot be cancelled otherwise.
	 */
	public static void showConfirmDialog(Activity activity, int titleRes, int messageRes,
			int buttonRes, final OnConfirmListener listener) {
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle(titleRes);
		dialog.setMessageRes(messageRes);
		dialog.setCancelable(false);
		dialog.setPositiveButtonRes(buttonRes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		dialog.show();
	}
}
