package com.caldario.epaper.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.ui.CatalogNewActivity;
import com.caldario.epaper.modules.epaper.ui.NewContentActivity2;
import com.caldario.epaper.modules.me.ui.BuyServiceActivity;
import com.caldario.epaper.modules.scan.ui.EpaperQRInfoActivity;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.util.download.DownLoadManager;
import com.caldario.libs.utils.FileUtils;
import com.caldario.mobilelib.utils.PermissionUtils;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's common prompts: storage full, download off Wi-Fi, network errors, the teacher's
 * comment, leaving a homework unsubmitted and a refused microphone.
 */
public class DialogHelper {

	private static final String TAG = "DialogHelper";

	private static final int CODE_RECORD_PERMISSION = 0x2301;

	/**
	 * The methods through which the download screens show their progress dialog before a download
	 * starts (CatalogNewActivity.prepareDownload, BuyServiceActivity and
	 * NewContentActivity2.showDownloadState, EpaperQRInfoActivity.prepareDownloadUi). They are
	 * found by name so that this helper, which every screen uses, does not depend on those
	 * screens.
	 */
	// ---------- storage ----------

	/**
	 * True when the storage card has less free space than the download needs. The size is the
	 * package size in MB as the server gives it ("12.5"); without it the length in bytes counts.
	 */
	public static boolean isStorageInsufficient(DownLoadInfo info) {
		if (info == null) {
			return false;
		}
		long needed = info.getLength();
		if (!TextUtils.isEmpty(info.getSize())) {
			try {
				needed = (long) (Double.parseDouble(info.getSize().trim()) * 1024 * 1024);
			} catch (NumberFormatException e) {
				Log.w(TAG, "size is no number: " + info.getSize());
			}
		}
		return getAvailableBytes() < needed;
	}

	private static long getAvailableBytes() {
		try {
			File folder = FileUtils.getSDCardFolder();
			StatFs statFs = new StatFs(folder.getAbsolutePath());
			return statFs.getAvailableBytes();
		} catch (Exception e) {
			// An unreadable card leaves the download to fail on its own.
			return Long.MAX_VALUE;
		}
	}

	/**
	 * Tells the user that the card is too full for a download of the given size (MB).
	 */
	public static void showSdFullDialog(Activity activity, String size) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		String message = activity.getString(R.string.dialog_sd_full_message,
				TextUtils.isEmpty(size) ? "0" : size);
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle(R.string.tips);
		dialog.setMessage(message);
		dialog.setPositiveButtonRes(R.string.dialog_i_know, null);
		dialog.show();
	}

	public static void showStorageInsufficientDialog(Activity activity, String size) {
		showSdFullDialog(activity, size);
	}

	// ---------- downloads off Wi-Fi ----------

	/**
	 * Asks before a download on a mobile network. On "continue" the screen shows its progress
	 * and the download starts (a paused one, status 4, is resumed).
	 */
	public static void showCatalogueWifiDialog(final CatalogNewActivity activity, final DownLoadInfo info,
			final CatalogueInfo catalogue, final CatalogNewActivity.IconHolder holder) {
		showWifiDialog(activity, info, new Runnable() {
			@Override
			public void run() {
				activity.prepareDownload(info, catalogue, holder);
			}
		});
	}

	/** The same question on the service screen's catalogue. */
	public static void showCatalogueWifiDialog(final BuyServiceActivity activity, final DownLoadInfo info,
			final CatalogueInfo catalogue, final BuyServiceActivity.CatalogItemHolder holder) {
		showWifiDialog(activity, info, new Runnable() {
			@Override
			public void run() {
				activity.showDownloadState(info, catalogue, holder);
			}
		});
	}

	public static void showContentWifiDialog(final NewContentActivity2 activity, final DownLoadInfo info,
			final ModuleContent content, final NewContentActivity2.ItemHolder holder, final int position) {
		showWifiDialog(activity, info, new Runnable() {
			@Override
			public void run() {
				activity.showDownloadState(info, content, holder, position);
			}
		});
	}

	/** The same question on the scanned page's resources. */
	public static void showNonWifiDialog(final EpaperQRInfoActivity activity, final DownLoadInfo info) {
		showWifiDialog(activity, info, new Runnable() {
			@Override
			public void run() {
				activity.prepareDownloadUi(info);
			}
		});
	}

	private static void showWifiDialog(final Activity activity, final DownLoadInfo info,
			final Runnable showProgress) {
		if (activity == null || activity.isFinishing() || info == null) {
			return;
		}
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle(R.string.tips);
		dialog.setMessageRes(R.string.dialog_non_wifi_message);
		dialog.setNegativeButtonRes(R.string.dialog_cancel, null);
		dialog.setPositiveButtonRes(R.string.dialog_continue_download,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						showProgress.run();
						if (info.getStatus() == 4) {
							DownLoadManager.getInstance().resumeTask(info);
						} else {
							DownLoadManager.getInstance().addTask(info);
						}
					}
				});
		dialog.show();
	}

	// ---------- errors and messages ----------

	/**
	 * Shows why a request failed: the server's own text, a string resource id, a hint to check
	 * the network for network failures and time-outs, and "try again later" for anything else.
	 */
	public static void handleNetworkError(Activity activity, Object error) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (error instanceof CharSequence && !TextUtils.isEmpty((CharSequence) error)) {
			ToastUtil.INSTANCE.toastCenterError(error.toString());
		} else if (error instanceof Integer) {
			try {
				ToastUtil.INSTANCE.toastCenterError(activity.getString((Integer) error));
			} catch (Resources.NotFoundException e) {
				ToastUtil.INSTANCE.toastCenterError(activity.getString(R.string.load_faild_try_later));
			}
		} else if (error instanceof TimeoutError || error instanceof NetworkError
				|| error instanceof NoConnectionError) {
			ToastUtil.INSTANCE.toastCenterError(activity.getString(R.string.load_faild_check_net_work));
		} else {
			ToastUtil.INSTANCE.toastCenterError(activity.getString(R.string.load_faild_try_later));
		}
	}

	/**
	 * A toast in the middle of the screen; icon is a drawable id, or -1 for none.
	 */
	public static void showMessage(Context context, String message, int icon) {
		if (context == null || TextUtils.isEmpty(message)) {
			return;
		}
		ToastUtil.INSTANCE.toastCenter(context, message, icon);
	}

	/**
	 * The teacher's comment on a homework.
	 */
	public static void showMessageDialog(Activity activity, String message) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle(R.string.dialog_teacher_comment);
		dialog.setMessage(message);
		dialog.setPositiveButtonRes(R.string.dialog_i_know, null);
		dialog.show();
	}

	public static void showComment(Activity activity, String comment) {
		showMessageDialog(activity, comment);
	}

	/**
	 * Asks before leaving a homework that is not submitted; "exit" closes the screen.
	 */
	public static void showConfirmBackDialog(final Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle(R.string.tips);
		dialog.setMessageRes(R.string.dialog_confirm_back_message);
		dialog.setNegativeButtonRes(R.string.dialog_cancel, null);
		dialog.setPositiveButtonRes(R.string.dialog_exit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				activity.finish();
			}
		});
		dialog.show();
	}

	// ---------- recording ----------

	/**
	 * Called when recording failed: asks for the microphone when it is not allowed, and otherwise
	 * tells the user that the microphone could not be used.
	 */
	public static void ensureRecordPermission(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (!PermissionUtils.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
			List<String> permissions = new ArrayList<String>();
			permissions.add(Manifest.permission.RECORD_AUDIO);
			Map<String, String> notes = new HashMap<String, String>();
			notes.put(Manifest.permission.RECORD_AUDIO, activity.getString(R.string.dialog_record_permission_name));
			PermissionUtils.requestPermissions(activity, permissions, notes, CODE_RECORD_PERMISSION, null);
			return;
		}
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle(R.string.tips);
		dialog.setMessageRes(R.string.dialog_record_failed_message);
		dialog.setPositiveButtonRes(R.string.dialog_i_know, null);
		dialog.show();
	}
}
