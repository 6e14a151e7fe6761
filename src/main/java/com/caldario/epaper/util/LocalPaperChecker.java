/*
 * Runs off the main thread to decide whether the bundled offline web pages are ready and, if not,
 * to restore them and start a package update. run checks page directories, recopies an audio
 * asset, and, when a page is missing, extracts the bundled ListenSpeak archive into the base
 * directory. It then reads the cached package list, which ZipUpdateCallback turns into an update
 * call. That callback reads the context and callback fields, so the final result reaches callback
 * either here or through the update.
 */
package com.caldario.epaper.util;

import android.content.Context;

import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.AppConfig;
import com.caldario.mobilelib.utils.ZipHelper;

import java.io.File;

class LocalPaperChecker implements Runnable {
	final Context context;
	final RequestCallback callback;

	LocalPaperChecker(Context context, RequestCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		boolean isLoacalHtmlFileExit = true;

		// The loop visits five indexes but has cases only for 0, 1, 3 and 4, so four page
		// directories are checked; each needs both its directory and its html file, and any miss
		// clears the flag.
		for (int i = 0; i < 5; i++) {
			switch (i) {
				case 0:
					final String signUpHtmlDir = AppConfig.getBaseDir() + File.separator + "signUp";
					final String signUpHtmlPath = signUpHtmlDir + File.separator + "signUp.html";
					File signUpHtmlFile = new File(signUpHtmlPath);
					File signUpDir = new File(signUpHtmlDir);
					if (!(signUpDir.isDirectory() && signUpHtmlFile.exists())) {
						isLoacalHtmlFileExit = false;
						CWLog.d("ZipPackageUtils", "####### !isLoacalHtmlFileExit test#####" + "signUp");
					}
					break;
				case 1:
					final String paperHtmlDir = AppConfig.getBaseDir() + File.separator + "onlinePaper";
					final String paperHtmlPath = paperHtmlDir + File.separator + "paper.html";
					File paperHtmlFile = new File(paperHtmlPath);
					File paperDir = new File(paperHtmlDir);
					if (!(paperDir.isDirectory() && paperHtmlFile.exists())) {
						isLoacalHtmlFileExit = false;
						CWLog.d("ZipPackageUtils", "####### !isLoacalHtmlFileExit test#####" + "onlinePaper");
					}
					break;
				case 3:
					final String lsHtmlDir2 = AppConfig.getBaseDir() + File.separator + "lsReform";
					final String lsHtmlPath2 = lsHtmlDir2 + File.separator + "lsReform.html";
					File lsHtmlFile2 = new File(lsHtmlPath2);
					File lsDir2 = new File(lsHtmlDir2);
					if (!(lsDir2.isDirectory() && lsHtmlFile2.exists())) {
						isLoacalHtmlFileExit = false;
						CWLog.d("ZipPackageUtils", "####### !isLoacalHtmlFileExit test#####" + "ListenSpeak");
					}
					break;
				case 4:
					final String itHtmlDir2 = AppConfig.getBaseDir() + File.separator + "interact";
					final String itHtmlPath2 = itHtmlDir2 + File.separator + "itPaper.html";
					File itHtmlFile2 = new File(itHtmlPath2);
					File itDir2 = new File(itHtmlDir2);
					if (!(itDir2.isDirectory() && itHtmlFile2.exists())) {
						isLoacalHtmlFileExit = false;
						CWLog.d("ZipPackageUtils", "####### !isLoacalHtmlFileExit test#####" + "interact");
					}
					break;
			}
		}

		// The audio asset is deleted and copied again on every run before the early return, so it
		// is refreshed even when all pages exist.
		final String test = AppConfig.getBaseDir() + File.separator + "test.mp3";
		File testFile = new File(test);
		if (testFile.exists()) {
			testFile.delete();
		}
		FileUtils2.copyAssetToFile(context, "test.mp3", testFile);

		// 本地页面齐全时直接回调成功，不再解压和检查更新
		if (isLoacalHtmlFileExit && callback != null) {
			CWLog.d("ZipPackageUtils", "#######isLoacalHtmlFileExit && baseCallBack!=null#####");
			callback.success(true);
			return;
		}

		// Reached when a page is missing or when callback is null; the archive is recopied from
		// assets and extracted only if the copy succeeded.
		final String ls = AppConfig.getBaseDir() + File.separator + "ListenSpeak.zip";
		File lsFile = new File(ls);
		if (lsFile.exists()) {
			lsFile.delete();
		}
		boolean resultListenSpeak = FileUtils2.copyAssetToFile(context, "ListenSpeak.zip", lsFile);
		CWLog.d("debug", "copy LISTENSPEAK " + resultListenSpeak);
		if (resultListenSpeak){
			boolean result2 = ZipHelper.getInstance().unzipSync(ls, AppConfig.getBaseDir());
			CWLog.d("debug", "unzip LISTENSPEAK " + result2);
		}

		// The flag decides whether the update is forced: any missing page forces a full download.
		UserCacheManager.getInstance().getSerializable("SHARE_KEY_ZIP_PACKAGE_LIST_INFO",
				new ZipUpdateCallback(this, isLoacalHtmlFileExit));
	}
}
