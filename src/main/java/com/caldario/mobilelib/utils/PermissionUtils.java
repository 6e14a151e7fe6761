package com.caldario.mobilelib.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.caldario.libs.widget.CWToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runtime permission checks and requests. A request is answered through PermissionCallback with
 * PackageManager.PERMISSION_GRANTED (0) when every permission is held, and PERMISSION_DENIED (-1)
 * otherwise. The system's answer is received by a view-less fragment added to the activity, so the
 * activity itself needs no onRequestPermissionsResult. The fragment is kept while the activity is
 * recreated (a turned screen), so the answer still reaches the callback and the notes.
 */
public class PermissionUtils {

	private static final String FRAGMENT_TAG = "PermissionUtils.request";

	public interface PermissionCallback {
		void onResult(int result);
	}

	/**
	 * True when the permission is held.
	 */
	public static boolean checkPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * True when the permission is held. Below Android 6.0 every permission in the manifest is
	 * held from installation.
	 */
	public static boolean hasPermission(Context context, String permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return checkPermission(context, permission);
	}

	/**
	 * Asks for the permissions that are not held yet. When all are held already, the callback is
	 * answered at once. notes maps a permission to the words that name it to the user; those of
	 * the refused ones are shown in a toast.
	 */
	public static void requestPermissions(Activity activity, List<String> permissions,
			Map<String, String> notes, int requestCode, PermissionCallback callback) {
		List<String> missing = new ArrayList<>();
		for (String permission : permissions) {
			if (!hasPermission(activity, permission)) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			if (callback != null) {
				callback.onResult(PackageManager.PERMISSION_GRANTED);
			}
			return;
		}
		RequestFragment fragment = new RequestFragment();
		Bundle args = new Bundle();
		args.putStringArrayList("permissions", new ArrayList<>(missing));
		args.putInt("requestCode", requestCode);
		fragment.setArguments(args);
		fragment.notes = notes;
		fragment.callback = callback;
		activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG)
				.commitAllowingStateLoss();
	}

	/**
	 * Holds one request: it asks when created and removes itself once answered.
	 */
	public static class RequestFragment extends Fragment {
		Map<String, String> notes;
		PermissionCallback callback;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
			if (savedInstanceState == null) {
				List<String> permissions = getArguments().getStringArrayList("permissions");
				requestPermissions(permissions.toArray(new String[0]), getArguments().getInt("requestCode"));
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			StringBuilder refused = new StringBuilder();
			boolean granted = permissions.length > 0;
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					String note = notes == null ? null : notes.get(permissions[i]);
					if (!TextUtils.isEmpty(note)) {
						if (refused.length() > 0) {
							refused.append("、");
						}
						refused.append(note);
					}
				}
			}
			Activity activity = getActivity();
			if (activity != null) {
				if (refused.length() > 0) {
					CWToast.makeText(activity, "未获得" + refused + "，请在设置中开启", Toast.LENGTH_LONG, true).show();
				}
				activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			}
			if (callback != null) {
				callback.onResult(granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
			}
		}
	}
}
