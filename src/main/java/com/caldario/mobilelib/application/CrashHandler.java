/*
 * Catches exceptions that no thread handles, once init has made it the default handler. It gathers
 * the package version and every field of android.os.Build into a Properties, adds the stack trace,
 * passes the trace to the report listener, and appends it all to a daily crash-year-month-day.cr
 * file under the log path's log folder. It then waits three seconds and ends the app through
 * BaseApplication.exitApp(true).
 */
package com.caldario.mobilelib.application;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.format.Time;
import android.util.Log;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DateFormat;
import com.caldario.libs.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * 
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	public static final boolean DEBUG = CWLog.isDebug();

	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Shared by every crash, so entries from earlier calls stay in it and are written again with
	 * later ones.
	 */
	private Properties crashInfo = new Properties();

	private CrashReportListener reportListener;

	private BaseApplication application;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (null == instance)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * Starts a thread that prepares and runs its own Looper, then logs and saves the report. It
	 * returns true for any input, including null, so uncaughtException always takes the
	 * wait-and-exit branch.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			Log.w("CWCrashHandler", "handleException --- ex==null");
			return true;
		}
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Looper.loop();
			}
		}.start();

		ex.printStackTrace();
		collectDeviceInfo(application);
		saveCrashLog(ex);
		return true;
	}

	/**
	 * The full trace of the exception is printed first, then each cause's own trace in turn, and
	 * the joined text is both reported and stored. It gives the file name, or null when writing
	 * throws.
	 */
	private String saveCrashLog(Throwable ex) {
		StringWriter result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		ex.printStackTrace(printWriter);
		for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
			cause.printStackTrace(printWriter);
		}
		String stacktrace = result.toString();
		printWriter.close();
		Log.d("CWCrashHandler", "########CWCrashHandler result######" + stacktrace);

		if (null != reportListener)
			reportListener.onReport(stacktrace);

		crashInfo.put("STACK_TRACE", stacktrace);

		try {
			Time t = new Time("GMT+8");
			t.setToNow();
			// Time.month starts at 0, so a month field of 2 is written as 3; one file is kept per
			// day.
			String fileName = "crash-" + t.year + "-" + (t.month + 1) + "-" + t.monthDay + ".cr";
			File dir = new File(FileUtils.getLogPath() + "/log");
			if (!dir.exists())
				dir.mkdirs();

			if (dir.exists()) {
				// Opened in append mode, so several crashes on the same day add to one file.
				FileOutputStream out = new FileOutputStream(new File(dir, fileName), true);
				try {
					crashInfo.store(out, "-----------------" + DateFormat.formatDate(System.currentTimeMillis()) + "------------------");
					out.flush();
				} finally {
					out.close();
				}
			}

			// Gives the file name even when the folder could not be made and nothing was written.
			return fileName;
		} catch (Exception e) {
			Log.e("CWCrashHandler", "an error occured while writing report file...", e);
		}
		return null;
	}

	public void collectDeviceInfo(BaseApplication ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				crashInfo.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
				crashInfo.put("versionCode", "" + pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CWCrashHandler", "Error while collect package info", e);
		}

		// field.get(null) reads only static fields; any other field throws, and the catch below
		// logs it and moves on to the next field.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				crashInfo.put(field.getName(), "" + field.get(null));
				if (DEBUG) {
					Log.d("CWCrashHandler", field.getName() + " : " + field.get(null));
				}
			} catch (Exception e) {
				Log.e("CWCrashHandler", "Error while collect crash info", e);
			}
		}
	}

	/**
	 * Saves the current default handler before replacing it with this one.
	 */
	public void init(BaseApplication ctx) {
		application = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void setReportListener(CrashReportListener l) {
		this.reportListener = l;
	}

	public interface CrashReportListener {
		public void onReport(String stack);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Waits three seconds before ending the process.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CWCrashHandler", "Error : ", e);
			}
			application.exitApp(true);
		}
	}
}
