/*
 * Hosts a browser screen that fills a web page with homework data through its JavaScript callback
 * function once the page has loaded. preCreate reads the intent extras into fields and blanks the
 * URL extra before the base class starts; init adds a teacher-comment button. When the page
 * finishes loading, onLoadOver takes one of two paths. When type is 1, it reads a single resource
 * file and passes it to the page. Otherwise it chains async reads: correct answer (cache, then
 * server), main JSON, catalogue, matched resource, then the user's answer file, before one
 * four-argument callback.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.api.EpaperApi;
import res.DrawableIds;
import app.res2.StringIds;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.StoragePaths;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.i.BaseCallback;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BrowserActivity;
import com.caldario.mobilelib.utils.AppConfig;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

public class DoWorkBrowerActivity extends BrowserActivity implements BrowserActivity.BrowserCallback {

	/**
	 * Taken from the intent, defaulting to 1; 1 selects the single-file path, and any other value
	 * the correct-answer chain and the four-argument callback.
	 */
	private int type;
	private Module module;
	private DownLoadInfo downloadInfo;
	private int position;
	private String uuid;
	private String workId;

	/**
	 * Passed to the page as the fourth callback argument, inside single quotes.
	 */
	private String checkedResource;
	/** 正确答案的统计 */
	private String correctAnswer;
	/**
	 * Set once in init; the button's click listener reads it later.
	 */
	private String teacherComment;

	public void init() {
		super.init();

		//教师评语
		Answer answer= (Answer) getIntent().getSerializableExtra("INTENT_FLAG_ANSWER");
		// An Answer with a non-empty comment wins; otherwise the plain string extra is used, which
		// may be null.
		if (answer!=null&&answer.getComment()!=null&&answer.getComment().length()>0) {
			teacherComment= answer.getComment();
		}else {
			teacherComment= getIntent().getStringExtra("INTENT_FLAG_TEACHER_COMMENT");
		}
		// The right button is configured only for a non-empty comment.
		if (teacherComment!=null&&teacherComment.length()>0) {
			setRightBtnBG(DrawableIds.icon_teacher_comment); 
			setRightBtnEnable(true);
			setRightBtnListener(new SafeClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					DialogHelper.showMessageDialog(DoWorkBrowerActivity.this, teacherComment);
				}
			});
		}
	}

	/**
	 * Reads the file at path and hands its text to the page: directly when type is 1, or through
	 * loadResultWithCallback for the other types.
	 */
	private void getResult(String path) {
		EpaperApi.getInstance().readFileAsync(path,
				new RequestCallback(this, EApplication.getInstance().getUserInfo().getUserId() + "") {

					@Override
					public void failed(int actionId, Object errorCode) {
						super.failed(actionId, errorCode);
					}

					@Override
					public void success(Object result) {
						// Async results can arrive after the activity starts finishing, so they
						// are dropped then.
						if (isFinishing()) {
							return;
						}
						if (getWebView() != null) {
							// The text goes into a javascript: URL without surrounding quotes, so
							// it must already be a valid JS expression such as JSON.
							String resultValue = StoragePaths.escapeSingleQuote(result.toString());
							if (type == 1) {
								getWebView().loadUrl("javascript:callback(" + resultValue + ")");
							} else {
								loadResultWithCallback(resultValue);
							}
						}
					}

					@Override
					public void failed(Object errorCode) {
						showToastError((Integer) errorCode);
					}
				});
	}

	@Override
	public void onBackFinish() {

	}

	/**
	 * Reads the user's answer file for uuid and calls the page with four arguments: the resource
	 * text, the correct answers, the answer subdirectory ending in a separator, and
	 * checkedResource.
	 */
	private void loadResultWithCallback(final String resultValue) {
		EpaperApi.getInstance().readFileAsync(StoragePaths.getUserAnswerPath(uuid),
				new RequestCallback(this, EApplication.getInstance().getUserInfo().getUserId() + "") {

					@Override
					public void failed(int actionId, Object errorCode) {
						super.failed(actionId, errorCode);
					}

					@Override
					public void success(Object result) {
						if (isFinishing()) {
							return;
						}
						// Null becomes "", so the page receives '' rather than 'null'.
						checkedResource = TextUtils.isEmpty(checkedResource) ? "" : checkedResource;
						// A correct answer loaded earlier in onLoadOver wins; otherwise the
						// escaped answer-file text is used, and a null result yields a literal
						// null argument.
						String correctAnswerStr = TextUtils.isEmpty(correctAnswer) ? (result == null ? null : StoragePaths.escapeSingleQuote(result.toString())) : correctAnswer;
						getWebView().loadUrl(
								"javascript:callback(" + resultValue + "," + correctAnswerStr + ",'" + StoragePaths.getAnswerSubDir(uuid) + File.separator + "','"
										+ checkedResource + "')");
						// The page is still called before the missing-file toast, so it can render
						// without answers.
						if (result == null) {
							showToastError(StringIds.resource_file_not_exist);
						}
						hideMiddleProgressBar();
					}

					@Override
					public void failed(Object errorCode) {
						if (isFinishing()) {
							return;
						}
						// On failure the page gets the resource text quoted plus an empty second
						// argument, and then the screen closes.
						getWebView().loadUrl("javascript:callback('" + resultValue + "','')");
						showToastError((Integer) errorCode);
						finish();
					}

				});
	}

	/**
	 * The catalogue path is relative to the app base path; an unmatched module just hides the
	 * progress bar.
	 */
	private void loadCatalogue(String catalogueFile) {
		String catalogueFilePath = AppConfig.getBasePath() + File.separator + catalogueFile;
		EpaperApi.getInstance().readJsonFileAsync(catalogueFilePath, new TypeToken<List<Module>>() {
		}.getType(),
				new RequestCallback(this, EApplication.getInstance().getUserInfo().getUserId() + "") {

					@Override
					public void failed(Object errorCode) {
						showToastError((Integer) errorCode);
						hideMiddleProgressBar();
					}

					@Override
					public void success(Object result) {
						if (isFinishing()) {
							return;
						}
						List<Module> modules = (List<Module>) result;
						ModuleContent moduleContent = findMatchedContent(modules);
						if (null != moduleContent) {
							String resourceFile = moduleContent.getResourceFile();

							// Example: "a/b/abc_1.json" gives indexLast 3 and indexstart 7, so the
							// segment is "abc". The last '_' must come after the last '/', or
							// substring throws.
							int indexLast = resourceFile.lastIndexOf("/");
							int indexstart = resourceFile.lastIndexOf("_");
							String uuid = resourceFile.substring(indexLast + 1, indexstart);
							// Every occurrence of the extracted segment in the path is replaced by
							// a fixed literal before the file is read.
							resourceFile = resourceFile.replace(uuid, "e9430760-9f2e-4256-af76-3bd8980a9de4");
							getResult(StoragePaths.getStorageSubPath(resourceFile));
						} else {
							hideMiddleProgressBar();
						}
					}

					@Override
					public void failed(int actionId, Object errorCode) {
						super.failed(actionId, errorCode);
					}
				});

	}

	/**
	 * Returns the first content, in catalogue order, of a module with the same id that also
	 * appears in this screen's module resource list. indexOf compares with ModuleContent.equals.
	 * Returns null when nothing matches.
	 */
	private ModuleContent findMatchedContent(List<Module> modules) {
		for (Module m : modules) {
			if (m.getModuleInfo().getModuleId() == module.getModuleInfo().getModuleId()) {
				List<ModuleContent> allContentList = m.getResourceList();
				List<ModuleContent> currentContentList = module.getResourceList();
				for (ModuleContent mc : allContentList) {
					int index = currentContentList.indexOf(mc);
					if (index >= 0) {
						return mc;
					}
				}
			}
		}
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Runs as the BrowserCallback after the page loads, so the JavaScript callback function exists
	 * before any result is pushed.
	 */
	@Override
	public void onLoadOver() {
		if (type == 1) {
			// Reads the entry at the intent's position; position must be within the module's
			// resource list.
			String mainFilePath = AppConfig.getBasePath() + File.separator + module.getResourceList().get(position).getResourceFile();
			getResult(mainFilePath);
		} else {
			showMiddleProgressBar(getTitleText());
			// Tries the per-work cache first. A miss, any failure, or an unusable value falls
			// through to failed(-5, null), which asks the server.
			UserCacheManager.getInstance().getSerializable("SHARE_KEY_LISTEN_SPEAK_WORK_CORRECT_ANSWER" + workId, new BaseCallback() {

				@Override
				public void failed(int actionId, Object errorCode) {
					MeDao.getInstance().getListenWorkCorrect(workId, new RequestCallback(DoWorkBrowerActivity.this, EApplication.getInstance().getUserInfo().getUserId() + "") {
						@Override
						public void failed(int actionId, Object errorCode) {
							super.failed(actionId, errorCode);
							// Even if the server request fails, loading continues without a
							// correct answer.
							loadMainInfo();
						}

						@Override
						public void success(Object result) {
							String correctAnswerStr = String.valueOf(result);
							// A value that is empty or exactly two characters long, such as "[]",
							// is treated as no answer.
							if (!TextUtils.isEmpty(correctAnswerStr) && correctAnswerStr.length() != 2) {
								correctAnswer = correctAnswerStr;
							}
							loadMainInfo();
						}

						@Override
						public void failed(Object errorCode) {
							// Routes to the two-argument failure above, so loadMainInfo still
							// runs.
							failed(-5, null);
						}
					});
				}

				@Override
				public void success(Object result) {
					String correctAnswerStr = String.valueOf(result);
					if (!TextUtils.isEmpty(correctAnswerStr) && correctAnswerStr.length() != 2) {
						correctAnswer = correctAnswerStr;
						loadMainInfo();
					} else {
						failed(-5, null);
					}
				}

				@Override
				public void failed(Object errorCode) {
					failed(-5, null);
				}
			});
		}
	}

	/**
	 * Reads the book/chapter main JSON from downloadInfo to learn the catalogue file name, then
	 * continues in loadCatalogue.
	 */
	private void loadMainInfo() {
		String path = StoragePaths.getMainJsonPath(downloadInfo.getBookId(), downloadInfo.getChapterId());
		EpaperApi.getInstance().readJsonFileAsync(path, Main.class,
				new RequestCallback(this, EApplication.getInstance().getUserInfo().getUserId() + "") {

					@Override
					public void failed(int actionId, Object errorCode) {
						super.failed(actionId, errorCode);
					}

					@Override
					public void failed(Object errorCode) {
						showToastError((Integer) errorCode);
						hideMiddleProgressBar();
					}

					@Override
					public void success(Object result) {
						if (isFinishing()) {
							return;
						}
						Main mainInfo = (Main) result;
						loadCatalogue(mainInfo.getCatalogueFile());
					}
				});
	}

	/**
	 * setLoadListener registers this activity so onLoadOver is called; that must happen before
	 * super.preCreate starts the browser.
	 */
	public void preCreate() {
		Intent intent = getIntent();
		if (intent == null)
			return;
		setLoadListener(this);
		type = intent.getIntExtra("INTENT_STRING_TYPE", 1);
		module = (Module) intent.getSerializableExtra("INTENT_FLAG_OBJ");
		downloadInfo = (DownLoadInfo) intent.getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO");
		position = intent.getIntExtra("INTENT_FLAG_POSITION", 0);
		uuid = intent.getStringExtra("INTENT_FLAG_UUID");
		workId = intent.getStringExtra("INTENT_FLAG_ID");
		checkedResource = intent.getStringExtra("INTENT_FLAG_CHECKED_RESOURCE");
		// The URL extra is cleared so the base class loads nothing from the intent itself.
		intent.putExtra("INTENT_STRING_URL", "");
		super.preCreate();

	}
}
