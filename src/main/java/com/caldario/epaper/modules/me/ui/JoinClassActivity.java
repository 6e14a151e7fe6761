/*
 * Lets a user enter a class apply code, look that class up, confirm it in a dialog and then join
 * it. The right title button trims the input and either shows the field hint as a toast or passes
 * the code to confirmApplyCode. The JoinClassCallback created there shows the confirmation dialog,
 * and confirming calls joinClass. After a successful join, the class becomes the default only if
 * none is set. The class list is then refreshed from the server, or merged into the cached list if
 * that fails. Finally the page opens the class page or returns RESULT_OK, depending on flagType,
 * and finishes.
 */
package com.caldario.epaper.modules.me.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.util.PageNavigator;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JoinClassActivity extends BaseActivity {

	private EditText classCodeEdit;
	/**
	 * Read from the INTENT_FLAG_TYPE extra. A value of 0 opens the joined class's page after
	 * joining, and any other value returns RESULT_OK to the caller.
	 */
	private int flagType;

	private EApplication app;

	// =======================================================
	// 初始化
	// =======================================================
	@Override
	protected int setView() {
		return LayoutRes.activity_join_class;
	}

	@Override
	protected void preCreate() {
		super.preCreate();
		// The default of 1 means a caller that passes no extra gets RESULT_OK rather than
		// navigation.
		flagType = getIntent().getIntExtra("INTENT_FLAG_TYPE", 1);
	}

	@Override
	protected void findViews() {
		classCodeEdit = (EditText) findViewById(ResourceIds.join_class_et);
	}

	@Override
	protected void init() {
		setTitleText("加入班级");
		setRightBtnText("加入");
		app = (EApplication) getApplication();
	}

	@Override
	protected void initEvent() {
		setRightBtnListener(new SafeClickListener() {

			@Override
			public void avertRepeatOnClick(final View v) {
				// Trimming makes whitespace-only input count as empty, which shows the field's
				// hint text as the toast message.
				String inputClassCode = classCodeEdit.getText().toString().trim();
				if (TextUtils.isEmpty(inputClassCode)) {
					showToastAlert(classCodeEdit.getHint().toString());
				} else {
					confirmApplyCode(inputClassCode);
				}
			}
		});
	}

	@Override
	protected void loadData() {
	}

	// =======================================================
	// 获取班级信息并核实
	// =======================================================
	private void confirmApplyCode(final String inputClassCode) {
		// The activity is passed both as the target for joinClass and as the request context. The
		// owner string is the current user id turned into text.
		MeDao.getInstance().getClassInfoByApplyCode(EApplication.clientId, inputClassCode,
				new JoinClassCallback(JoinClassActivity.this, JoinClassActivity.this, ""
						+ EApplication.getInstance2().getUserInfo().getUserId(), inputClassCode));
	}

	/**
	 * Package-private so ConfirmJoinListener can call it after the user confirms. The progress bar
	 * shown here is hidden on every success and failure path below.
	 */
	final void joinClass(final String classApplyCode) {
		showMiddleProgressBar(getTitleText());
		MeDao.getInstance().joinClassByApplyCode(EApplication.clientId, classApplyCode,
				new RequestCallback(this, "" + EApplication.getInstance2().getUserInfo().getUserId()) {

					@Override
					public void success(Object pv) {
						Clazz clazz = (Clazz) pv;
						// A null result goes through failed(null), so the progress bar is still
						// hidden and the error dialog is shown.
						if (clazz != null) {
							hideMiddleProgressBar();
							showToastSuccess(StringIds.join_class_success);
							saveDefaultClass(clazz);
							syncClassList(clazz);
							// For example, with flagType 0 the class page opens with the joined
							// clazz; with 1 the caller simply receives RESULT_OK.
							if (flagType == 0) {
								PageNavigator.openClass(JoinClassActivity.this, StringIds.go_back, -1, 0, null, clazz);
							} else {
								setResult(RESULT_OK);
							}
							finish();
						} else {
							failed(null);
						}
					}

					@Override
					public void failed(final Object pv) {
						hideMiddleProgressBar();
						DialogHelper.handleNetworkError(JoinClassActivity.this, pv);
					}

					@Override
					public void failed(final int type, final Object pv) {
						super.failed(type, pv);
						hideMiddleProgressBar();
						DialogHelper.handleNetworkError(JoinClassActivity.this, pv);
					}
				});
	}

	private void saveDefaultClass(Clazz clazz) {
		EApplication app = (EApplication) getBaseApplication();
		// Only fills an empty default, so a user who already has a default class keeps it. Both
		// the in-memory value and the cache are written.
		if (app.getClazz() == null) {
			app.setClazz(clazz);
			UserCacheManager.getInstance().putSerializable("SHARE_KEY_CLASS_DEFAULT", clazz);
		}
	}

	private void syncClassList(final Clazz joinedClazz) {
		SchoolDetail school = EApplication.getInstance2().getSchool();
		// With no school no request is made, and the cached and in-memory class lists stay as they
		// were.
		if (school == null) {
			return;
		}

		// Asks for the current school's class list. On success, the server response replaces both
		// the cached list and the list held by the application.
		MeDao
				.getInstance()
				.getClassList(EApplication.clientId, 2, school.getSchoolId(),
						new RequestCallback(this, ""
								+ EApplication.getInstance2().getUserInfo().getUserId()) {

							@Override
							public void success(Object pv) {
								UserCacheManager.getInstance().putSerializable(
										"SHARE_KEY_CLASS_LIST", (Serializable) pv);
								// Uses the app field set in init(), not the local variable from
								// saveDefaultClass.
								app.setClazzList((List<Clazz>) pv);

							}

							@Override
							public void failed(Object pv) {
								// Both failure overloads fall back to merging just the joined
								// class into whatever list is cached.
								cacheClassList(joinedClazz);
							}

							@Override
							public void failed(int type, Object pv) {
								super.failed(type, pv);
								cacheClassList(joinedClazz);
							}

						});
	}

	// 网络获取班级列表失败时，把新加入的班级合并进缓存的班级列表
	private void cacheClassList(final Clazz joinedClazz) {
		// Reads the cached list through a callback rather than a return value; each outcome below
		// writes the result to both cache and application.
		UserCacheManager.getInstance().getSerializable(
				"SHARE_KEY_CLASS_LIST", new com.caldario.mobilelib.i.RequestCallback() {

					@Override
					public void success(Object pv) {
						List<Clazz> fetchedList = (List<Clazz>) pv;
						// A missing cached list is treated as empty, so the joined class becomes
						// its only entry.
						if (fetchedList == null) {
							fetchedList = new ArrayList<Clazz>();
						}
						// Membership uses Clazz.equals. If the class is already present, nothing
						// is written, which avoids a duplicate entry.
						if (!fetchedList.contains(joinedClazz)) {
							fetchedList.add(joinedClazz);
							UserCacheManager.getInstance().putSerializable(
									"SHARE_KEY_CLASS_LIST", (Serializable) fetchedList);
							app.setClazzList(fetchedList);
						}
					}

					@Override
					public void failed(Object pv) {
						// A failed cache read replaces the cached list with a one-element list
						// holding just the joined class.
						List<Clazz> stashList = new ArrayList<Clazz>();
						stashList.add(joinedClazz);
						UserCacheManager.getInstance().putSerializable(
								"SHARE_KEY_CLASS_LIST", (Serializable) stashList);
						app.setClazzList(stashList);
					}

					@Override
					public void failed(int type, Object pv) {
						// The typed failure is handled exactly like the untyped one.
						failed(null);
					}

				});
	}

}
