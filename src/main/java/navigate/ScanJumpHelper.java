package navigate;

import android.app.Activity;
import android.content.Intent;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.util.download.DownLoadInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the scan result screen (EpaperQRInfoActivity) after a QR or bar code scan.
 */
public class ScanJumpHelper {

	/**
	 * @param goBackId      text of the screen's back button
	 * @param downLoadInfos the scanned resources, listed for download (unused in single mode)
	 * @param url           the scanned address
	 * @param singleMode    true when there is nothing to list: the screen shows its no-data view
	 * @param servers       the services of the scanned book
	 */
	public static void jumpToResult(int goBackId, Activity activity, ArrayList<DownLoadInfo> downLoadInfos,
			String url, boolean singleMode, List<EpaperInfo.Server> servers) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.caldario.epaper.modules.scan.ui.EpaperQRInfoActivity");
		intent.putExtra("INTENT_FLAG_SOURCE", true);
		intent.putExtra("GO_BACK_ID", goBackId);
		intent.putExtra("INTENT_FLAG_OBJ", downLoadInfos);
		intent.putExtra("INTENT_FLAG_STR", url);
		intent.putExtra("INTENT_FLAG_TYPE", singleMode);
		intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) servers);
		activity.startActivity(intent);
	}
}
