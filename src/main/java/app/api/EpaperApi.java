/*
 * Singleton facade whose methods mostly pass their arguments straight to static EpaperApi2 calls,
 * plus local file work: reading text files synchronously or on a small thread pool, parsing JSON
 * read from a file, saving answer data and zipping a work folder before submission, and collecting
 * QR code URLs from a package's config files. The async methods do their file work off the main
 * thread and report through a Handler bound to the main looper, so callbacks run on the UI thread.
 * release drops pending posts and clears the singleton, so the next getInstance builds a fresh
 * object with a new handler.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.res2.StringIds;
import app.util.AnswerSubmitter;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.bookstore.bean.PubLishClassBean;
import com.caldario.epaper.modules.bookstore.bean.PublishWorkContent;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.util.BomAwareReader;
import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;
import com.caldario.epaper.modules.scan.bean.QRCodeInfo;
import com.caldario.epaper.util.StorageUtils;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.FileUtils;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.AppConfig;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.caldario.mobilelib.utils.ZipHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class EpaperApi {
	/**
	 * Lazily created by getInstance and reset to null by release.
	 */
	private static EpaperApi instance = null;
	/**
	 * Bound to the main looper when the object is built; every async result in this class is
	 * posted through it, and release removes whatever is still queued.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	private EpaperApi() {
	}
	/**
	 * The null check is repeated under the class lock, so two threads that both pass the unlocked
	 * check in getInstance still create only one object.
	 */
	private synchronized static void createInstance() { 
		if (instance == null) {
			 instance = new EpaperApi(); 
		 }
	}

	/**
	 * Takes the lock only when no instance exists yet; after that, calls return the stored object
	 * without locking.
	 */
	public static EpaperApi getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}
	/**
	 * 请求通过key来请求
	 * */
	public void requestByKey(String productId,String resId,int serType,String key,final RequestCallback listener){
		EpaperApi2.getResourceContent(productId, resId, serType, key, listener);
	}
	/**
	 * 同步读取本地文件内容
	 * */
	public String readFileText(String bookTextFile) {
		// Returns "" for a missing file, for a read error, and for a close error, so an empty file
		// and a failure look the same to the caller.
		File file = new File(bookTextFile);
		if (!file.exists()) {
			return "";
		}
		StringBuffer contentBuffer = new StringBuffer();
		FileInputStream fin = null;
		BufferedReader reader = null;
		try {
			fin = new FileInputStream(file);
			reader = new BufferedReader(
					new BomAwareReader(fin, Charset.defaultCharset()
							.name()));
			// Chunk size is the stream's available byte count clamped to 1..1024: a 300-byte file
			// reads in 300-char chunks, a 5000-byte file in 1024-char chunks, and an empty file
			// (available 0) still gets a 1-char buffer.
			int b = Math.max(Math.min(fin.available(), 1024), 1);
			char[] buffer = new char[b];
			int n = 0;
			while ((n = reader.read(buffer, 0, b)) != -1) {
				contentBuffer.append(new String(buffer, 0, n));
			}
		} catch (IOException e2) {
			e2.printStackTrace();
			// Partial text is discarded so a failed read gives "" rather than a truncated file.
			contentBuffer.setLength(0);
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
			// Because this return sits in finally, it is what the method returns after the catch
			// as well, and by Java rules it also replaces any exception still propagating from the
			// try block.
			return contentBuffer.toString();
		}
	}
	/**
	 * 异步读取本地文件内容
	 * */
	public void readFileAsync(final String bookTextFile,
			final RequestCallback callback) {
		// The whole read runs on the pool thread; only the callback calls are posted to the main
		// thread.
		ThreadPoolManager.getInstance().executeSmall(new Runnable() {
			@Override
			public void run() {
				File file = new File(bookTextFile);
				if (!file.exists()) {
					// 文件不存在
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if (callback != null) {
								callback.failed(StringIds.file_no_exist);
							}
						}
					});
		
					return;
				}
				
				final StringBuffer contentBuffer = new StringBuffer();
				FileInputStream fin = null;
				BufferedReader reader = null;
				try {
					fin = new FileInputStream(file);
					reader = new BufferedReader(
							new BomAwareReader(fin, Charset.defaultCharset()
									.name()));
					// Same chunk sizing as readFileText: available bytes clamped to 1..1024.
					int b = Math.max(Math.min(fin.available(), 1024), 1);
					char[] buffer = new char[b];
					int n = 0;
					while ((n = reader.read(buffer, 0, b)) != -1) {
						contentBuffer.append(new String(buffer, 0, n));
					}
				} catch (IOException e2) {
					e2.printStackTrace();
					// On a read error the finally block still runs and closes the streams before
					// the runnable returns, so no success is posted.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.failed(StringIds.error_file);
							}
						}
					});
					return;
				} finally {
					try {
						if (fin != null) {
							fin.close();
						}
						if (reader != null) {
							reader.close();
						}
					} catch (Exception e) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (callback != null) {
									callback.failed(StringIds.error_file);
								}
							}
						});
						e.printStackTrace();
						return;
					}

				}
				// Reached only when both reading and closing succeeded; the callback receives the
				// whole text as a String.
				handler.post(new Runnable() {

					@Override
					public void run() {
						CWLog.d("debug", "a1："+contentBuffer);
						if (callback != null) {
							callback.success(contentBuffer.toString());
						}
					}

				});
			}
		}, 10);
	}

	/**
	 * 异步读取本地文件并按指定类型解析JSON
	 * */
	public void readJsonFileAsync(String path, final Type type, final RequestCallback callback) {
		// Reuses readFileAsync for the file work, so a missing or unreadable file arrives here as
		// failed with the same StringIds value and is forwarded unchanged.
		readFileAsync(path, new RequestCallback() {
			@Override
			public void failed(Object o) {
				if (callback != null) {
					callback.failed(o);
				}
			}

			@Override
			public void success(Object o) {
				if (callback != null) {
					try {
						// success arrives on the main thread, so this Gson parse also runs on the
						// main thread. A syntax error is reported through failed; any other
						// exception gives the caller's callback neither success nor failed.
						Object result = new Gson().fromJson(String.valueOf(o), type);
						callback.success(result);
					} catch (JsonSyntaxException e) {
						callback.failed(StringIds.error_file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void failed(int errorCode, Object o) {
				if (callback != null) {
					callback.failed(errorCode, o);
				}
			}
		});
	}

	public void getByLongId(long id, int type, int page, int pageSize, RequestCallback callback) {
		EpaperApi2.getEpaperList(id, type, page, pageSize, callback);
	}

	/**
	 * This and several other pass-throughs take com.caldario.epaper.util.RequestCallback, a
	 * different callback type from the imported RequestCallback, so a caller must pass the type
	 * each method declares.
	 */
	public void loadIntParams(int first, int second, int third, int fourth, int fifth, com.caldario.epaper.util.RequestCallback callback) {
		EpaperApi2.getProductList(first, second, third, fourth, fifth, callback);
	}

	public void loadWithOptions(int first, int second, int third, int fourth, String key, long id, int fifth,
			int sixth, String key2, int seventh, int eighth, com.caldario.epaper.util.RequestCallback callback) {
		EpaperApi2.searchProducts(first, second, third, fourth, key, id, fifth, sixth, key2, seventh, eighth,
				callback);
	}

	public void loadWithFilter(int first, int second, int third, int fourth, int fifth, int sixth, String key,
			com.caldario.epaper.util.RequestCallback callback) {
		EpaperApi2.getFavoriteBooks(first, second, third, fourth, fifth, sixth, key, callback);
	}

	public void fetchWithFilter(int first, int second, int third, String key, int fourth, int fifth,
			RequestCallback callback) {
		EpaperApi2.getSubjects(first, second, third, key, fourth, fifth, callback);
	}

	public void fetchByKeyAndType(String key, int type, RequestCallback callback) {
		// With a null key nothing is requested and the callback is never called.
		if (key != null) {
			EpaperApi2.getWorkAnswers(key, type, callback);
		}
	}

	public void requestByParam(String param, RequestCallback callback) {
		EpaperApi2.getZipPackages(param, callback);
	}

	public void loadById(int id, com.caldario.epaper.util.RequestCallback callback) {
		EpaperApi2.getHomeTypes(id, callback);
	}

	public void fetchByIdAndKey(int id, String key, int first, int second, int third, RequestCallback callback) {
		EpaperApi2.getClassStudents(id, key, first, second, third, callback);
	}

	/**
	 * Fixed settings for saveAnswer: workAnswers serialized by runtime type (null answerType), no
	 * separate result object, zipping on, upload type 15, and the resource's own version id.
	 */
	public void saveAndZipAnswer(long workId, String workPath, Answer answer, List workAnswers,
			DownLoadInfo downLoadInfo, com.caldario.epaper.modules.epaper.bean.Module module, int resourceIndex,
			RequestCallback callback) {
		saveAnswer(workId, workPath, answer, workAnswers, null, downLoadInfo, module, resourceIndex, true, 15, null,
				callback);
	}

	/**
	 * 保存作答数据到本地，按需压缩后提交或写入学习记录
	 * */
	public void saveAnswer(final long workId, final String workPath, final Answer answer, final List workAnswers,
			final Type answerType, final DownLoadInfo downLoadInfo,
			final com.caldario.epaper.modules.epaper.bean.Module module, final int resourceIndex, final boolean needZip,
			final int uploadType, final String versionId, final RequestCallback callback) {
		// Everything below runs on a pool thread; callback is called without a null check, so
		// callers must pass one.
		ThreadPoolManager.getInstance().executeSmall(new Runnable() {
			@Override
			public void run() {
				Gson gson = new Gson();
				// A null answer ends the task silently, and the callback is never called.
				if (answer == null) {
					return;
				}
				// Fixed metadata: the file names recorded here match the JSON files written into
				// the work folder below.
				answer.setJsonVersion("1.0");
				answer.setUserAnswer("userAnswer.json");
				answer.setCreateTime(System.currentTimeMillis());
				answer.setBrandId(EApplication.BRAND_ID);
				String refAnswerPath = null;
				if (module != null) {
					// resourceIndex must be a valid index into the module's resource list; an
					// out-of-range value throws here, and because only IOException is caught
					// below, no callback is called.
					ModuleContent content = module.getResourceList().get(resourceIndex);
					int moduleId = module.getModuleInfo().getModuleId();
					// 这几类模块需要附带参考答案
					if (moduleId == 15 || moduleId == 123 || moduleId == 124) {
						// The reference answer is copied from refAnswerFile under the base folder
						// when that name is non-empty, otherwise from the resource file itself.
						if (content.getRefAnswerFile() != null && content.getRefAnswerFile().length() > 0) {
							refAnswerPath = AppConfig.getBaseFolder() + File.separator + content.getRefAnswerFile();
							answer.setRefAnswer("refAnswer.json");
						} else {
							refAnswerPath = StorageUtils.getResourceFilePath(
									module.getResourceList().get(resourceIndex).getResourceFile());
							answer.setRefAnswer("refAnswer.json");
						}
					}
					answer.setResourceName(content.getResourceName());
					// A non-null versionId argument overrides the version id stored on the
					// resource content.
					if (versionId != null) {
						answer.setVersionId(versionId);
					} else {
						answer.setVersionId(content.getVersionId());
					}
					answer.setParentVersionId(content.getParentVersionId());
					answer.setModuleId(moduleId);
					answer.setResourceType(content.getResourceType());
				}
				if (downLoadInfo != null) {
					answer.setPackageId(downLoadInfo.getBookId());
					answer.setcId(downLoadInfo.getChapterId());
				}
				try {
					// The answer JSON is written before setWorkAnswers runs further down, so the
					// saved file does not contain workAnswers; that field only reaches the
					// in-memory object passed on for submission.
					FileUtils.save(gson.toJson(answer), StorageUtils.getAnswerJsonPath(workPath));
					if (refAnswerPath != null) {
						File refFile = new File(StorageUtils.getRefAnswerJsonPath(workPath));
						// The target file is created first so the copy always has a file to write
						// into.
						if (!refFile.exists()) {
							refFile.createNewFile();
						}
						FileUtils.copyFile(refAnswerPath, StorageUtils.getRefAnswerJsonPath(workPath));
					}
					String answersJson;
					// With no explicit type, Gson serializes the raw list by the runtime types of
					// its elements.
					if (answerType == null) {
						answersJson = gson.toJson(workAnswers);
					} else {
						answersJson = gson.toJson(workAnswers, answerType);
					}
					FileUtils.save(answersJson, StorageUtils.getUserAnswerJsonPath(workPath));
					if (TextUtils.isEmpty(answersJson)) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Failures here report different payload types: an Integer string
								// id, a String message, or null, depending on the step that
								// failed.
								callback.failed(Integer.valueOf(StringIds.read_answer_file_error));
							}
						});
						return;
					}
					answer.setWorkAnswers(answersJson);
					if (needZip) {
						// createZip returns null when zipping fails; a zip is used only if its
						// path is non-empty and the file has non-zero length.
						final String zipPath = createZip(workPath);
						if (!TextUtils.isEmpty(zipPath) && new File(zipPath).length() > 0L) {
							File zipFile = new File(zipPath);
							// The zip is copied into the upload folder and unpacked there; only
							// after that unpack succeeds is the answer submitted, pointing at the
							// original zip path.
							String uploadZipPath = StorageUtils.getUploadFolder() + File.separator + zipFile.getName();
							FileUtils.copyFile(zipPath, uploadZipPath);
							ZipHelper.getInstance().unzipAsync(uploadZipPath, StorageUtils.getUploadFolder(),
									new RequestCallback() {
										@Override
										public void failed(Object o) {
											handler.post(new Runnable() {
												@Override
												public void run() {
													callback.failed("压缩作业出错，请稍后重试");
												}
											});
										}

										@Override
										public void success(Object o) {
											answer.setDoWorkLocalPath(zipPath);
											// The submitter receives the handler and callback and
											// is then responsible for reporting the upload result.
											AnswerSubmitter.getInstance().submitAnswer(answer, workId, callback, handler,
													uploadType);
										}

										@Override
										public void failed(int errorCode, Object o) {
											handler.post(new Runnable() {
												@Override
												public void run() {
													callback.failed("压缩作业出错，请稍后重试");
												}
											});
										}
									});
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// A missing or empty zip is reported with a null payload.
									callback.failed(null);
								}
							});
						}
					} else {
						// Without zipping, the work folder path is recorded and a study record row
						// is inserted on the pool thread; the value returned by the insert is then
						// posted to the callback as a Long.
						answer.setDoWorkLocalPath(workPath);
						final long insertWorkData = StudyRecordDB.insertWorkData(answer);
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.success(Long.valueOf(insertWorkData));
							}
						});
					}
				} catch (IOException e1) {
					e1.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.failed(Integer.valueOf(StringIds.error_file));
						}
					});
				}
			}
		}, 10);
	}

	public void publishWork(int first, String key, String key2, int second, int third, int fourth, int fifth,
			int sixth, int seventh, int eighth, long startTime, long endTime, int ninth, int tenth, int eleventh,
			String key3, int twelfth, int thirteenth, String key4, String key5, List<PubLishClassBean> classList,
			List<PublishWorkContent> contentList, int fourteenth, com.caldario.epaper.util.RequestCallback callback) {
		EpaperApi2.publishWork(first, key, key2, second, third, fourth, fifth, sixth, seventh, eighth, startTime,
				endTime, ninth, tenth, eleventh, key3, twelfth, thirteenth, key4, key5, classList, contentList,
				fourteenth, callback);
	}

	/**
	 * Pending posts from this instance are dropped, so queued callbacks never run; code still
	 * holding this object keeps a handler that is no longer the singleton's.
	 */
	public void release() {
		handler.removeCallbacksAndMessages(null);
		instance = null;
	}

	public void getByIdAndKey(int id, String key, int type, RequestCallback callback) {
		EpaperApi2.deleteProduct(id, key, type, callback);
	}

	public void sendWithLongIds(long id, int type, long id2, String key, long id3, long id4,
			RequestCallback callback) {
		EpaperApi2.setEffectiveDate(id, type, id2, key, id3, id4, callback);
	}

	public void getByKeyAndPage(String key, int type, int page, int pageSize, RequestCallback callback) {
		EpaperApi2.getEpaperProductInfo(key, type, page, pageSize, callback);
	}

	public void getByInts(int first, int second, int third, RequestCallback callback) {
		EpaperApi2.setProductTop(first, second, third, callback);
	}

	public void getByIntsAndKey(int first, int second, int third, String key, RequestCallback callback) {
		EpaperApi2.isClassAliasValid(first, second, third, key, callback);
	}

	public void getByParam(String param, RequestCallback callback) {
		EpaperApi2.getListenSpeakExam(param, callback);
	}

	public void getByTwoKeys(String key, int type, String key2, RequestCallback callback) {
		EpaperApi2.createTeam(key, type, key2, callback);
	}

	public void queryByKeys(String key, int first, int second, int third, String key2, int fourth,
			RequestCallback callback) {
		// A fixed 0 is passed as the extra argument before the callback.
		EpaperApi2.setProductState(key, first, second, third, key2, fourth, 0, callback);
	}

	public void getById(int id, RequestCallback callback) {
		EpaperApi2.getUserEpage(id, callback);
	}

	public void loadByParam(String param, RequestCallback callback) {
		EpaperApi2.withdrawWork(param, callback);
	}

	public void loadByTwoKeys(String key, int type, String key2, int type2, RequestCallback callback) {
		EpaperApi2.updateTeam(key, type, key2, type2, callback);
	}

	public void queryByParam(String param, RequestCallback callback) {
		EpaperApi2.getListenSpeakExamDetail(param, callback);
	}

	public void fetchByParam(String param, RequestCallback callback) {
		EpaperApi2.getGalroRelParagraphs(param, callback);
	}

	public void sendByParam(String param, RequestCallback callback) {
		EpaperApi2.getGalroRelWords(param, callback);
	}

	/**
	 * 将作业目录打包为zip，失败返回null
	 * */
	public String createZip(String workPath) {
		// The zip is written beside its source with ".zip" appended, e.g. a source path ending in
		// "work1" yields "work1.zip" in the same folder.
		List list = new ArrayList<>();
		list.add(StorageUtils.getZipSourcePath(workPath));
		String zipPath = (String) list.get(0) + ".zip";
		boolean zipped = ZipHelper.getInstance().zipFiles(list, zipPath);
		CWLog.d("debug", "生成zip包:" + zipped);
		// Only a successful zipFiles call yields a path; otherwise callers get null.
		return !zipped ? null : zipPath;
	}

	public void getByTwoLongIds(long id, long id2, RequestCallback callback) {
		EpaperApi2.getKefuList(id, id2, callback);
	}

	public void postData(String key, String key2, String key3, Object data, RequestCallback callback) {
		EpaperApi2.getCatalogue(key, key2, key3, data, callback);
	}

	public void queryWithKeys(int first, int second, int third, int fourth, int fifth, int sixth, int seventh,
			String key, String key2, RequestCallback callback) {
		EpaperApi2.searchNewBooks(first, second, third, fourth, fifth, sixth, seventh, key, key2, callback);
	}

	public void queryWithKey(int first, int second, int third, int fourth, int fifth, int sixth, int seventh,
			String key, RequestCallback callback) {
		EpaperApi2.getNewBooks(first, second, third, fourth, fifth, sixth, seventh, key, callback);
	}

	public void postObject(String key, String key2, Object data, boolean flag, RequestCallback callback) {
		EpaperApi2.getModules(key, key2, data, flag, callback);
	}

	public void postByParam(String param, RequestCallback callback) {
		EpaperApi2.getWorkContent(param, callback);
	}

	public void fetchById(int id, RequestCallback callback) {
		EpaperApi2.dismissTeam(id, callback);
	}

	public void queryWithFilter(int first, int second, int third, int fourth, int fifth, String key,
			com.caldario.epaper.util.RequestCallback callback) {
		EpaperApi2.getClassWorkRecords(first, second, third, fourth, fifth, key, callback);
	}

	public void loadByKeyAndPage(String key, int page, int pageSize, RequestCallback callback) {
		EpaperApi2.getTeacherClasses(key, page, pageSize, callback);
	}

	public void getWithFlag(int first, int second, int third, int fourth, boolean flag, RequestCallback callback) {
		EpaperApi2.getMyWorks(first, second, third, fourth, flag, callback);
	}

	public void queryIntParams(int first, int second, int third, int fourth, int fifth, com.caldario.epaper.util.RequestCallback callback) {
		EpaperApi2.getPublishWorkRecords(first, second, third, fourth, fifth, callback);
	}

	public void loadByLongId(long id, int type, int page, RequestCallback callback) {
		EpaperApi2.getPublishBooks(id, type, page, callback);
	}

	/**
	 * 读取二维码配置，返回类型为9的二维码地址，以逗号分隔
	 * */
	public String getQrCodeUrls(String bookId, String chapterId) {
		// The result lists each type-9 URL followed by a comma, so two matches "a" and "b" give
		// "a,b,"; no matches or any failure give "".
		StringBuffer urlBuffer = new StringBuffer();
		try {
			String mainPath = StorageUtils.getMainJsonPath(bookId, chapterId);
			Gson gson = new Gson();
			// readFileText returns "" for a missing main file, and Gson then yields null for that
			// empty input, so the QR path falls back to just the base folder and separator.
			Main main = gson.fromJson(readFileText(mainPath), Main.class);
			String qrCodePath = new StringBuilder().append(AppConfig.getBaseFolder()).append(File.separator)
					.append(main == null ? "" : main.getQrCodeFile()).toString();
			Type listType = new TypeToken<List<QRCodeInfo>>() {
			}.getType();
			// Unreadable or non-list content also ends up as a null list or a caught exception,
			// and either way the URL string stays empty.
			List list = (List) gson.fromJson(readFileText(qrCodePath), listType);
			if (list != null) {
				for (QRCodeInfo info : (List<QRCodeInfo>) list) {
					if (info.getType() == 9) {
						urlBuffer.append(info.getUrl() + ",");
					}
				}
			}
		} catch (Exception e) {
			// Every exception, parse errors included, is logged and swallowed here, and the method
			// returns whatever URLs were collected before it.
			e.printStackTrace();
		}
		return urlBuffer.toString();
	}

	public void fetchByIntsAndKey(int first, int second, String key, RequestCallback callback) {
		EpaperApi2.getPackageNames(first, second, key, callback);
	}
}
