package fileprovider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Turns files into Uris that other apps may open. From Android 7.0 a file: Uri may not leave the
 * app, so the Uri comes from the app's FileProvider, whose authority is the package name followed
 * by ".fileprovider" (declared in the manifest with res/xml/file_paths.xml); earlier versions get a
 * plain file: Uri.
 */
public class FileIntentUtils {

	private static String getAuthority(Context context) {
		return context.getPackageName() + ".fileprovider";
	}

	public static Uri getUriForFile(Context context, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(context, getAuthority(context), file);
		}
		return Uri.fromFile(file);
	}

	/**
	 * Sets the file's Uri and type on the intent and grants the receiving app read access, and
	 * write access as well when writeAble is true.
	 */
	public static void setIntentDataAndType(Context context, Intent intent, String type, File file,
			boolean writeAble) {
		intent.setDataAndType(getUriForFile(context, file), type);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			if (writeAble) {
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		}
	}
}
