/*
 * Helpers that open the class-switching screen and check for a saved account, a selected class and
 * a stored login token.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.ui.clazz.ChangeClassActivity;
import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.epaper.util.UserCacheManager;

import app.res2.StringIds;

public class ClassNavigator {
	public static void openChangeClass(Context context) {
		startChangeClassActivity(context);
	}

	private static void startChangeClassActivity(Context context) {
		Intent intent = new Intent(context, ChangeClassActivity.class);
		// Extras tell the opened screen its source, a string resource id for the back label, and a
		// type value of 2.
		intent.putExtra("INTENT_FLAG_SOURCE", true);
		intent.putExtra("GO_BACK_ID", StringIds.go_back);
		intent.putExtra("INTENT_FLAG_TYPE", 2);
		// NEW_TASK lets this start from a non-Activity context. CLEAR_TOP reuses an existing
		// instance of the screen in that task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static boolean hasSavedAccount() {
		String userPhone = null;
		// An exception while reading the cache is printed and treated as no saved account.
		try {
			userPhone = UserCacheManager.getInstance().getUserPhone(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null or empty phone yields false.
		return userPhone == null || userPhone.equals("") ? false : true;
	}

	public static boolean hasClassSelected() {
		if (EApplication.getInstance2().getClazz() != null) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean hasLoginToken(Context context) {
		// True only when the content provider query returns a token record.
		return LoginToken.queryTokenAndUserInfo(context.getContentResolver()) != null;
	}
}
