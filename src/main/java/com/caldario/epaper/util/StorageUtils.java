package com.caldario.epaper.util;

import com.caldario.epaper.modules.epaper.bean.ZipPackageInfo;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.mobilelib.utils.AppConfig;

import java.io.File;

/**
 * Paths of the app's files on the storage card. Everything lies under the app's folder
 * (AppConfig.getBaseDir(), caldario/epaper):
 * <ul>
 * <li>a downloaded chapter in bookId/chapterId, holding main.json, catalogue.json and the
 * resource folder; the file names inside main.json and catalogue.json are relative to the app's
 * folder (getStorageSubPath);</li>
 * <li>the offline H5 packages (signUp, onlinePaper, ListenSpeak, ...) in a folder named after the
 * package;</li>
 * <li>a homework's answer in answer/uuid (main.json, userAnswer.json, refAnswer.json and the
 * recordings), zipped beside it as answer/uuid.zip;</li>
 * <li>recordings waiting for upload in upload (word/uuid, sentence/uuid), and the answer zips
 * copied there;</li>
 * <li>share icons in shareIcon, videos in AppConfig.getVideoDir().</li>
 * </ul>
 * StoragePaths names the same paths for the files that use that name.
 */
public class StorageUtils {

	private static final String MAIN_JSON = "main.json";
	private static final String CATALOGUE_JSON = "catalogue.json";
	private static final String RESOURCE_DIR = "resource";
	private static final String USER_ANSWER_JSON = "userAnswer.json";
	private static final String REF_ANSWER_JSON = "refAnswer.json";

	/**
	 * The app's folder; every other path lies under it.
	 */
	private static String getRoot() {
		return AppConfig.getBaseDir();
	}

	/**
	 * A file named relative to the app's folder, as main.json and catalogue.json name them.
	 */
	public static String getStorageSubPath(String subPath) {
		if (subPath == null) {
			return null;
		}
		return getRoot() + File.separator + subPath;
	}

	/**
	 * A resource file named in a catalogue (ModuleContent.getResourceFile()).
	 */
	public static String getResourceFilePath(String resourceFile) {
		return getStorageSubPath(resourceFile);
	}

	/**
	 * Escapes single quotes so the text can be passed inside '...' in a javascript: call.
	 */
	public static String escapeSingleQuote(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("'", "\\'");
	}

	// ---------- downloaded books ----------

	/**
	 * The folder a chapter's package is unpacked into (DownLoadManager unpacks packages into the zip
	 * folder, each holding bookId/chapterId); it exists once the chapter is downloaded.
	 */
	public static String getCatalogueDir(String bookId, String chapterId) {
		return AppConfig.getZipDir() + File.separator + bookId + File.separator + chapterId;
	}

	public static String getMainJsonPath(String bookId, String chapterId) {
		return getCatalogueDir(bookId, chapterId) + File.separator + MAIN_JSON;
	}

	public static String getCatalogueJsonPath(String bookId, String chapterId) {
		return getCatalogueDir(bookId, chapterId) + File.separator + CATALOGUE_JSON;
	}

	/**
	 * The chapter's resource folder; a complete chapter has at least one file in it.
	 */
	public static String getResourceDir(String bookId, String chapterId) {
		return getCatalogueDir(bookId, chapterId) + File.separator + RESOURCE_DIR;
	}

	/**
	 * The json file of one downloaded resource (one version of a module's content).
	 */
	public static String getResourceJsonPathById(String bookId, String chapterId, String moduleId,
			String versionId) {
		return getResourceDir(bookId, chapterId) + File.separator + moduleId + File.separator
				+ versionId + ".json";
	}

	public static String getResourceJsonPath(DownLoadInfo info) {
		return getResourceJsonPathById(info.getBookId(), info.getChapterId(), info.getModuleId(),
				info.getVersionId());
	}

	/**
	 * Where a download ends up: the resource's json for a single resource (type 1), the
	 * chapter's main.json otherwise.
	 */
	public static String getSavedPath(DownLoadInfo info) {
		if (info.getType() == 1) {
			return getResourceJsonPath(info);
		}
		return getMainJsonPath(info.getBookId(), info.getChapterId());
	}

	// ---------- offline H5 packages ----------

	/**
	 * The folder an offline package zip is unpacked into (its entries start with the repo name).
	 */
	public static String getRepoDirPath(ZipPackageInfo info) {
		return getRoot();
	}

	/**
	 * The unpacked folder of an offline package; it is deleted before a new version is unpacked.
	 */
	public static String getRepoPathForReform(ZipPackageInfo info) {
		return getRoot() + File.separator + info.getRepoName();
	}

	public static String getSignUpDir() {
		return getRoot() + File.separator + "signUp";
	}

	public static String getOnlinePaperDir() {
		return getRoot() + File.separator + "onlinePaper";
	}

	/**
	 * The listen-speak pages, unpacked from the ListenSpeak.zip asset.
	 */
	public static String getListenSpeakDir() {
		return getRoot() + File.separator + "ListenSpeak";
	}

	public static String getShareIconDir() {
		return getRoot() + File.separator + "shareIcon";
	}

	public static String getVideoDir() {
		return AppConfig.getVideoDir();
	}

	// ---------- answers ----------

	/**
	 * The folder that holds one folder per answered homework.
	 */
	public static String getAnswersDir() {
		return getRoot() + File.separator + "answer";
	}

	/**
	 * The folder of one answered homework, named by its uuid.
	 */
	public static String getAnswerSubDir(String uuid) {
		return getAnswersDir() + File.separator + uuid;
	}

	/**
	 * The folder that is zipped for submission; the zip is written beside it.
	 */
	public static String getZipSourcePath(String uuid) {
		return getAnswerSubDir(uuid);
	}

	/**
	 * The answer's description (Answer as json).
	 */
	public static String getAnswerJsonPath(String uuid) {
		return ensureParent(getAnswerSubDir(uuid) + File.separator + MAIN_JSON);
	}

	public static String getBookMainJsonPath(String uuid) {
		return getAnswerJsonPath(uuid);
	}

	public static String getUserAnswerJsonPath(String uuid) {
		return ensureParent(getAnswerSubDir(uuid) + File.separator + USER_ANSWER_JSON);
	}

	public static String getUserAnswerPath(String uuid) {
		return getUserAnswerJsonPath(uuid);
	}

	public static String getRefAnswerJsonPath(String uuid) {
		return ensureParent(getAnswerSubDir(uuid) + File.separator + REF_ANSWER_JSON);
	}

	public static String getRefAnswerPath(String uuid) {
		return getRefAnswerJsonPath(uuid);
	}

	// ---------- uploads ----------

	/**
	 * Recordings waiting for upload, and the answer zips copied for upload.
	 */
	public static String getUploadDir() {
		String dir = getRoot() + File.separator + "upload";
		new File(dir).mkdirs();
		return dir;
	}

	public static String getUploadFolder() {
		return getUploadDir();
	}

	/**
	 * Recordings of one word homework.
	 */
	public static String getWordDir(String uuid) {
		return getUploadDir() + File.separator + "word" + File.separator + uuid;
	}

	/**
	 * Recordings of one sentence homework.
	 */
	public static String getSentenceDir(String uuid) {
		return getUploadDir() + File.separator + "sentence" + File.separator + uuid;
	}

	/**
	 * Answer files are written with FileUtils.save, which does not create folders.
	 */
	private static String ensureParent(String path) {
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		return path;
	}
}
