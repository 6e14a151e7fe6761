/*
 * Gives the storage paths of StorageUtils under a second class name. Every method passes its
 * arguments straight to the StorageUtils method of the same name and returns that result. Results
 * and side effects therefore match StorageUtils exactly, including the folders that some of those
 * calls create.
 */
package com.caldario.epaper.util;

import com.caldario.epaper.modules.epaper.bean.ZipPackageInfo;
import com.caldario.epaper.util.download.DownLoadInfo;

/**
 * The same paths as StorageUtils, under the name that part of the code uses; every member hands
 * over to StorageUtils, which describes the layout.
 */
public class StoragePaths {

	public static String getStorageSubPath(String subPath) {
		// A null subPath gives null. Any other value gets the app folder and a separator put in
		// front of it, so "book1/a.mp3" becomes root/book1/a.mp3.
		return StorageUtils.getStorageSubPath(subPath);
	}

	public static String escapeSingleQuote(String text) {
		// Each ' becomes \' and null stays null.
		return StorageUtils.escapeSingleQuote(text);
	}

	public static String getCatalogueDir(String bookId, String chapterId) {
		return StorageUtils.getCatalogueDir(bookId, chapterId);
	}

	public static String getMainJsonPath(String bookId, String chapterId) {
		return StorageUtils.getMainJsonPath(bookId, chapterId);
	}

	public static String getCatalogueJsonPath(String bookId, String chapterId) {
		return StorageUtils.getCatalogueJsonPath(bookId, chapterId);
	}

	public static String getResourceDir(String bookId, String chapterId) {
		return StorageUtils.getResourceDir(bookId, chapterId);
	}

	public static String getResourceJsonPath(DownLoadInfo info) {
		return StorageUtils.getResourceJsonPath(info);
	}

	public static String getResourceJsonPathById(String bookId, String chapterId, String moduleId,
			String versionId) {
		return StorageUtils.getResourceJsonPathById(bookId, chapterId, moduleId, versionId);
	}

	public static String getRepoDirPath(ZipPackageInfo info) {
		// The result is the app folder whatever info holds, because info is not read.
		return StorageUtils.getRepoDirPath(info);
	}

	public static String getRepoPathForReform(ZipPackageInfo info) {
		return StorageUtils.getRepoPathForReform(info);
	}

	public static String getListenSpeakDir() {
		return StorageUtils.getListenSpeakDir();
	}

	public static String getShareIconDir() {
		return StorageUtils.getShareIconDir();
	}

	public static String getVideoDir() {
		return StorageUtils.getVideoDir();
	}

	public static String getAnswersDir() {
		return StorageUtils.getAnswersDir();
	}

	public static String getAnswerSubDir(String uuid) {
		return StorageUtils.getAnswerSubDir(uuid);
	}

	public static String getUserAnswerPath(String uuid) {
		// The call creates the answer/uuid folder if it is missing, because StorageUtils makes the
		// parent folder before it returns the path.
		return StorageUtils.getUserAnswerPath(uuid);
	}

	public static String getUploadDir() {
		// Each call creates the upload folder, so callers can write into it without making it
		// first.
		return StorageUtils.getUploadDir();
	}

	public static String getWordDir(String uuid) {
		// Only the upload folder itself is created here, not word/uuid.
		return StorageUtils.getWordDir(uuid);
	}

	public static String getSentenceDir(String uuid) {
		return StorageUtils.getSentenceDir(uuid);
	}
}
