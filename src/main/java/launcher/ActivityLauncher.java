package launcher;

import android.app.Activity;
import android.content.Intent;

import com.caldario.epaper.modules.msg.bean.MessageInfo;
import com.caldario.epaper.modules.msg.ui.WorkMessageActivity;

/**
 * Opens a message group's messages (WorkMessageActivity) from the message list; the result comes
 * back under requestCode.
 */
public final class ActivityLauncher {

	private ActivityLauncher() {
	}

	public static void launch(Activity activity, int goBackId, MessageInfo info, int requestCode) {
		Intent intent = new Intent(activity, WorkMessageActivity.class);
		intent.putExtra("INTENT_FLAG_SOURCE", true);
		intent.putExtra("GO_BACK_ID", goBackId);
		intent.putExtra("INTENT_FLAG_OBJ", info);
		activity.startActivityForResult(intent, requestCode);
	}
}
