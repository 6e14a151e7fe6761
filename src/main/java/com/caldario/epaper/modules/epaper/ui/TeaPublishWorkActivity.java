/*
 * Lets a teacher publish homework. It reads the chosen content, book, subject and work type from
 * the launching intent, loads the teacher's classes for the current school, and gathers the
 * receiving classes or students in publishClasses. The mode popup, check boxes, spinner and time
 * picker store the publish settings in int fields, and the publish button reads all of them in one
 * go. The class-list callback writes into classAdapter, so init must create the adapter before
 * loadData's request comes back. Students picked on another screen come back through
 * onActivityResult and replace that class's entry in publishClasses.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.TimeoutError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.bookstore.bean.PubLishClassBean;
import com.caldario.epaper.modules.bookstore.bean.PublishWorkContent;
import com.caldario.epaper.modules.bookstore.bean.StudentClassBean;
import com.caldario.epaper.modules.bookstore.bean.StudentGroupBean;
import com.caldario.epaper.modules.clazz.bean.StudentBean;
import com.caldario.epaper.modules.clazz.bean.TeacherClassBean;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.epaper.util.FastClickGuard;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;
import com.google.gson.Gson;

import epaper.adapter.ClassListAdapter;
import epaper.adapter.PublishContentAdapter;
import app.api.EpaperApi;
import app.util.DateUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import app.res2.LayoutRes;
import app.res2.StringIds;
import resources.ViewIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 描述：教师版发起作业
 */
public class TeaPublishWorkActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These three are filled from the application's school detail in loadSchoolInfo. They keep
	 * their default values when no detail is present.
	 */
	private int schoolId;
	private String schoolName;
	private String areaCode;
	/**
	 * Set in loadData from the request verify info. It is passed as a string to addClassBean and
	 * parsed to an int when publishing.
	 */
	private String clientId;
	/**
	 * Comes from the intent. The publish handler sets each item's work type and removes module 129
	 * items from this list in place.
	 */
	private List<PublishWorkContent> workContents;
	/**
	 * Set to 0 for App mode by resetWorkMode and to 1 for computer-room mode by onModeSelected,
	 * the same as workMode.
	 */
	private int modeFlag;
	/**
	 * methodFlag1, methodFlag2 and scoreFlag are the inverse of their check boxes: 0 when the box
	 * is checked and 1 when it is unchecked.
	 */
	private int methodFlag1;
	private int methodFlag2;
	private int scoreFlag;
	private LinearLayout conditionLayout;
	private CheckBox methodCheck1;
	private CheckBox submitCheck;
	private CheckBox scoreCheck;
	/**
	 * Both mode paths set this to 0, and it is sent with the publish request.
	 */
	private int conditionFlag;
	/**
	 * Deadline in seconds since the epoch. It stays 0 until a date is picked. Publishing fills it
	 * with today's 23:59 if it is still 0.
	 */
	private long effTime;
	private String teacherName;
	/**
	 * Held in seconds. 0 means the work is not timed.
	 */
	private long timingTime = 0L;    //定时发布时间
	private List<TeacherClassBean> teacherClasses;             //整个班级列表
	/**
	 * onActivityResult replaces this with the group list returned for one class.
	 */
	private List<StudentGroupBean> selectedGroups = new ArrayList<>();   //本班组内选择（分组创建用）
	/**
	 * Each entry wraps the group list returned for one class. Entries are matched by the class ID
	 * of their first group.
	 */
	private final List<StudentClassBean> selectedClasses = new ArrayList<>();   //班级内选择（分组创建用）
	/**
	 * Holds at most one entry per class, keyed by the class ID string. The whole list is sent with
	 * every publish request.
	 */
	private final List<PubLishClassBean> publishClasses = new ArrayList<>();  //选择最终结果
	private PublishPopupWindow workModePopup;
	private RecyclerView classListView;
	private RecyclerView contentListView;
	private ClassListAdapter classAdapter;
	private int subjectId;
	private String bookName;
	private TextView workModeText;
	private LinearLayout mainLayout;
	private CheckBox timingPublishCheck;
	private TextView timingPublishText;
	private EditText workNameEdit;
	private TextView effTimeText;
	private TimePickerView timePicker;//时间控件
	/**
	 * 1 means the picker edits the deadline and 2 means it edits the timed publish time.
	 * onTimeSelected reads it to decide which field gets the picked date.
	 */
	private int timeSelectMode;
	private int intentWorkType = 0;
	private boolean computerRoomMode = false;
	private int workMode;//作业模式 0：手机 1：机房
	/**
	 * Overwritten by the intent extra in init and by the computer-room choice. It is handed to the
	 * main screen after a successful publish.
	 */
	private String workFlag = "HOME_WORK";//作业标志
	private String userIdText;//用户ID
	private String workName;//作业名称
	private Spinner modeSpinner;
	/**
	 * The spinner index is sent as-is. For example, index 2 is the "2次" option.
	 */
	private final String[] modeOptions = {"不限", "1次", "2次", "3次"};
	private int spinnerIndex = 0;
	/**
	 * Formats to minute precision in the default time zone. Used for the deadline and timing
	 * labels.
	 */
	private String formatDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String currentDateStr = sdf.format(date);
		return currentDateStr;
	}

	/**
	 * Fills the spinner from modeOptions. The listener only records the position, which
	 * publishWork later sends with the request.
	 */
	private void initModeSpinner() {
		ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, LayoutRes.item_spinner_select, modeOptions);
		modeSpinner.setPrompt("不限");
		modeSpinner.setAdapter(arrayAdapter);
		modeSpinner.setSelection(0);
		modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				spinnerIndex = position;
				Log.e(TAG, "onItemSelected: " + position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * A value of 1 switches to App mode and 2 tries computer-room mode. Any other value does
	 * nothing.
	 */
	private void onModeSelected(int which) {
		if (1 == which) { //手机端
			resetWorkMode();
		} else if (2 == which) { //机房作业
			// Computer-room mode is allowed only if every content item has module ID 15 or 124 and
			// the two kinds are not mixed. For example, [15, 15] is accepted, [15, 124] fails the
			// count check, and [15, 10] stops at the 10 with a toast. Any rejection leaves the
			// previous mode unchanged.
			int countH = 0;
			int countC = 0;
			for (int i = 0; i < workContents.size(); i++) {
				PublishWorkContent content = workContents.get(i);
				if (!(content.getModuleId() == 15 || content.getModuleId() == 124)) {
					ToastUtil.INSTANCE.toastCenterError(StringIds.choose_work_mode);
					return;
				} else {
					if (content.getModuleId() == 15)
						countH++;
					else if (content.getModuleId() == 124)
						countC++;
				}
			}
			if (countH > 0 && countC > 0) {
				ToastUtil.INSTANCE.toastCenterError(StringIds.choose_work_mode_tips);
				return;
			}
			// Hides the requirement options and sets the judging, submitting and score flags to 1,
			// the unchecked value. The check boxes themselves are not touched here.
			workModeText.setText("机房");//机房作业
			workFlag = "COMPUTER_ROOM_EXAM";
			computerRoomMode = false;
			conditionLayout.setVisibility(View.GONE);
			modeFlag = 1;    //模式
			workMode = 1;
			methodFlag1 = 1;//不独立判分
			methodFlag2 = 1;//不独立提交
			conditionFlag = 0;
			spinnerIndex = 0;
			scoreFlag = 1;
		}
	}

	/**
	 * 描述：独立判分
	 *
	 * @param buttonView 所在View
	 * @param isChecked  是否选中状态
	 */
	private void onMethod1Changed(CompoundButton buttonView, boolean isChecked) {
		// The isPressed guard lets only user touches change the flag. Calls made by code, such as
		// those in resetWorkMode, fall through, so those callers must set the flag themselves.
		if (!buttonView.isPressed()) {
			return;
		}
		// Setting the box to the state it already has fires no further change callback, so this
		// does not loop.
		if (isChecked) {
			methodFlag1 = 0;
			methodCheck1.setChecked(true);
		} else {
			methodFlag1 = 1;
			methodCheck1.setChecked(false);
		}
	}
	/**
	 * 描述：独立提交
	 *
	 * @param buttonView 所在View
	 * @param isChecked  是否选中状态
	 */
	private void onMethod2Changed(CompoundButton buttonView, boolean isChecked) {
		// Same guard and inverse flag rule as the independent-judging box, applied to methodFlag2.
		if (!buttonView.isPressed()) {
			return;
		}
		if (isChecked) {
			methodFlag2 = 0;
			submitCheck.setChecked(true);
		} else {
			methodFlag2 = 1;
			submitCheck.setChecked(false);
		}
	}

	/**
	 * 描述：提交后计算结果
	 *
	 * @param buttonView 所在View
	 * @param isChecked  是否选中状态
	 */
	private void onScoreChanged(CompoundButton buttonView, boolean isChecked) {
		// Same guard and inverse flag rule, applied to scoreFlag.
		if (!buttonView.isPressed()) {
			return;
		}
		if (isChecked) {
			scoreFlag = 0;
			scoreCheck.setChecked(true);
		} else {
			scoreFlag = 1;
			scoreCheck.setChecked(false);
		}
	}

	/**
	 * 描述：定时发布
	 *
	 * @param buttonView 所在View
	 * @param isChecked 是否选中状态
	 */
	private void onTimingChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking the box sets a default time one hour ahead. Unchecking it clears the time back
		// to 0.
		if (!buttonView.isPressed()) {
			return;
		}
		if (isChecked) {
			timingPublishCheck.setChecked(true);
			timingPublishText.setVisibility(View.VISIBLE);
			timeSelectMode = 2;
			// 3,600,000 ms is one hour. For example, a current time of 1,000,000,000 ms gives
			// (1,000,000,000 + 3,600,000) / 1000 = 1,003,600 s.
			timingTime = (System.currentTimeMillis() + 3600000) / 1000;//把毫秒转换为秒
			// Only builds the picker in timing mode. It is shown later, when the timing label is
			// tapped.
			showTimePicker();
			timingPublishText.setText(DateUtil.formatDateTime(System.currentTimeMillis() + 60 * 60 * 1000));
		} else {
			timingTime = 0L;
			timingPublishCheck.setChecked(false);
			timingPublishText.setVisibility(View.GONE);
		}
	}

	/**
	 * 描述：时间选择
	 */
	private void onTimeSelected(Date date, View v) {
		// Both branches reject past times. They then update either the deadline label and effTime,
		// or the timing label and timingTime.
		if (1 == timeSelectMode) {
			if (date.getTime() < System.currentTimeMillis()) {
				ToastUtil.INSTANCE.toastCenterError("截止时间不能小于当前时间");
				return;
			}
			effTimeText.setText(formatDate(date));
			effTime = date.getTime() / 1000;//把毫秒转换为秒
		} else {
			if (date.getTime() < System.currentTimeMillis()) {
				ToastUtil.INSTANCE.toastCenterError("定时时间不能小于当前时间");
				return;
			}
			timingPublishText.setText(formatDate(date));
			timingTime = date.getTime() / 1000;//把毫秒转换为秒
			// A timed publish later than the deadline moves the deadline to 23:59 of the timing
			// day. Because effTime is 0 before any choice, the first timing pick always sets the
			// deadline.
			if (timingTime > effTime) {
				setEffDate(date);
			}
		}
	}

	/**
	 * 描述：发布作业
	 *
	 * @param userId      用户ID
	 * @param teacherName 老师名称
	 * @param workName    作业名称
	 * @param workType    作业类别
	 * @param workMode    作业模式
	 * @param methodFlag1 独立判分
	 * @param methodFlag2 独立提交
	 * @param scoreFlag   提交后是否有成绩
	 * @param modeFlag    作业模式
	 * @param conditionFlag 作业要求
	 * @param effTime 截至时间
	 * @param timingTime 定时时间
	 * @param isPublish 是否发布作业
	 * @param subjectId 科目ID
	 * @param clientId 客户端ID
	 * @param bookName 书本名称
	 * @param schoolId 学校ID
	 * @param schoolName 学校名称
	 * @param areaCode 区域编码
	 * @param classes 班级
	 * @param contents 作业内容
	 * @param isFirst 是否第一批作业内容，成功后跳转
	 */
	private void publishWork(int userId, String teacherName, String workName, int workType, int workMode,
							 int methodFlag1, int methodFlag2, int scoreFlag, int modeFlag, int conditionFlag,final long effTime, final long timingTime, int isPublish,
							 int subjectId, int clientId, String bookName, int needIdentify, int schoolId, String schoolName, String areaCode,
							 List<PubLishClassBean> classes, List<PublishWorkContent> contents,final boolean isFirst) {
		// All arguments are forwarded, plus the current spinnerIndex field, which is not a
		// parameter. One call is made per content batch from onClick.
		EpaperApi.getInstance().publishWork(userId, teacherName, workName, workType, workMode, methodFlag1, methodFlag2, scoreFlag, modeFlag, conditionFlag,
				effTime, timingTime, isPublish, subjectId, clientId, bookName, needIdentify, schoolId, schoolName, areaCode, classes, contents,spinnerIndex,
				new RequestCallback(this, EApplication.getInstance().getUserInfo().getUserId() + "") {
					@Override
					public void failed(int errorType, Object error) {
						hideCricleProgress();
						super.failed(errorType, error);
						// Passes to the one-argument failed below, so the progress indicator is
						// hidden there again and a timeout shows a toast.
						failed(error);
					}

					@Override
					public void success(Object result) {
						hideCricleProgress();
						ToastUtil.INSTANCE.toastCenter(TeaPublishWorkActivity.this, StringIds.tio_publish_work_success);
						// Stores null under both cache keys, so any cached content and module
						// choice is cleared once a publish succeeds.
						UserCacheManager.getInstance().putSerializable("SHARE_TEA_KEY_CHOOSE_WORK_CONTENT", null);
						UserCacheManager.getInstance().putSerializable("SHARE_KEY_CHOOSE_WORK_MOUDEL", null);
						// Only the first batch's success opens the main screen with request code
						// 102. The module 129 batch finishes without navigating.
						if (isFirst)
							ActivityNavigator.startMain(TeaPublishWorkActivity.this, workFlag, 102);

					}

					@Override
					public void failed(Object error) {
						hideCricleProgress();
						if (error instanceof TimeoutError) {
							ToastUtil.INSTANCE.toastCenterError("请求超时，请稍后再试");
						}
					}
				});
	}

	/**
	 * 描述：时间选择器显示
	 */
	private void showTimePicker() {

		// Builds a new picker on each call. The lower bound depends on timeSelectMode: mode 2
		// starts one hour from now, and mode 1 starts at today's 23:59. The upper bound is fixed
		// in code.
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();//起始时间
		final int year = selectedDate.get(Calendar.YEAR);
		final int month = selectedDate.get(Calendar.MONTH);
		final int day = selectedDate.get(Calendar.DATE);
		// The hour is used only in mode 2. If it is 23 now, hour becomes 24, and the lenient
		// Calendar rolls over to 00 on the next day.
		final int hour = 2 == timeSelectMode ? selectedDate.get(Calendar.HOUR_OF_DAY) + 1 : 23;
		final int minute = selectedDate.get(Calendar.MINUTE);
		if (2 == timeSelectMode) {
			startDate.set(year, month, day, hour, minute);
		} else {
			startDate.set(year, month, day, 23, 59);
		}
		Calendar endDate = Calendar.getInstance();//结束时间
		endDate.set(2029, Calendar.DECEMBER, 28, 23, 59);
		// Picked dates go to onTimeSelected, which checks again that the time is not in the past.
		timePicker = new TimePickerBuilder(this, (date, v) -> onTimeSelected(date, v))
				.setShownFields(new boolean[]{true, true, true, true, true, false})//显示年月日时分，不显示秒
				.setLabels("年", "月", "日", "时", "分", "秒")//年月日时分秒的显示格式
				.setCyclic(true)//是否循环滚动
				.setTextSize(16)//文字大小
				.setSelectedDate(selectedDate)//设置选中项的日期时间
				.setRange(startDate, endDate)//设置起止时间
				.setContainer(null)
				.build();

	}

	/**
	 * 描述：重置作业模式
	 */
	private void resetWorkMode() {
		// Puts all three boxes in the checked state and their flags at 0, which keeps the inverse
		// rule. These setChecked calls are not pressed, so the change handlers skip them.
		// spinnerIndex is set directly for the same reason.
		workModeText.setText("App");//手机作业
		scoreCheck.setChecked(true);
		methodCheck1.setChecked(true);
		submitCheck.setChecked(true);
		spinnerIndex = 0;
		modeSpinner.setSelection(0);
		scoreFlag = 0;
		methodFlag1 = 0;
		methodFlag2 = 0;
		conditionFlag = 0;
		modeFlag = 0;    //模式
		workMode = 0;
		conditionLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 描述：加载班级所有同学
	 *
	 * @param classId    班级ID
	 * @param clientId 客户端ID
	 * @param needPublic 需要 公有
	 * @param needPirvate 需要私有
	 * @param subjectId 科目ID
	 * @param checkCount 选中人数
	 * @param className 班级名称
	 */
	public void addClassBean(int classId, String clientId, int needPublic, int needPirvate, int subjectId, int checkCount, String className) {
		// Asynchronous. The whole-class entry is added to publishClasses only after a successful
		// response, so a failure adds nothing.
		EpaperApi.getInstance().fetchByIdAndKey(classId, clientId, needPublic, needPirvate, subjectId, new RequestCallback(this, EApplication.getInstance().getUserInfo().getUserId() + "") {
			@Override
			public void failed(int errorType, Object error) {
				hideCricleProgress();
				super.failed(errorType, error);
				if (error instanceof TimeoutError) {
					ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
				}
			}

			@Override
			public void success(Object result) {
				hideCricleProgress();
				// The response is only checked to be an ArrayList. The entry is built from the
				// arguments: an empty user list, with both student count and selected count set to
				// checkCount, meaning the whole class.
				if (result != null && result instanceof ArrayList) {
					PubLishClassBean publicClassBean = new PubLishClassBean();
					publicClassBean.setUserList(new ArrayList<>());
					publicClassBean.setStudentCount(checkCount);
					publicClassBean.setSelectStudentLength(checkCount);
					publicClassBean.setClassName(className);
					publicClassBean.setClassId(classId + "");
					publicClassBean.setPublishType(0);
					publishClasses.add(publicClassBean);
				}
			}

			@Override
			public void failed(Object error) {
				// Shows a toast only when the device is offline. Unlike the other failure path, it
				// does not hide the progress indicator.
				if (!NetworkUtils.isOnline()) {
					ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
				}
			}
		});
	}

	/**
	 * 描述：加载老师班级列表
	 *
	 * @param userId       用户ID
	 * @param schoolId 学校ID
	 * @param subjectId 科目ID
	 */
	public void loadTeacherClasses(String userId, int schoolId, int subjectId) {
		// Replaces teacherClasses with the response and hands it to classAdapter. The adapter must
		// already exist, which init ensures.
		EpaperApi.getInstance().loadByKeyAndPage(userId, subjectId, schoolId, new com.caldario.mobilelib.i.BaseCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void success(Object result) {
				hideCricleProgress();
				if (result != null && result instanceof ArrayList) {
					teacherClasses = (List<TeacherClassBean>) result;
					classAdapter.setNewData(teacherClasses);
					Log.e(TAG, "teacherClassBeans: " + new Gson().toJson(teacherClasses));
				}
			}

			@Override
			public void failed(int errorType, Object error) {
				// Both branches hide the progress indicator. A timeout shows the network message,
				// and any other error shows the try-later message.
				if (error instanceof TimeoutError) {
					hideCricleProgress();
					ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
				} else {
					hideCricleProgress();
					ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
				}
			}

			@Override
			public void failed(Object error) {
				hideCricleProgress();
				if (!NetworkUtils.isOnline()) {
					ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
				}
			}
		});
	}

	/**
	 * 描述：获取学校信息
	 */
	public void loadSchoolInfo() {
		SchoolDetail schoolDetail = EApplication.getInstance().getSchoolDetail();
		// Without a school detail, the school fields keep their defaults and the class list is
		// never requested.
		if (schoolDetail == null) {
			return;
		}
		schoolId = schoolDetail.getSchoolId();
		schoolName = schoolDetail.getSchoolName();
		areaCode = schoolDetail.getAreaCode();
		loadTeacherClasses(userIdText, schoolDetail.getSchoolId(), 2);
	}

	/**
	 * 描述：选择框选择监听
	 */
	public void bindCheckListeners() {
		// Routes each check box to its handler. Each handler applies the isPressed guard, so only
		// user taps change the flags.
		methodCheck1.setOnCheckedChangeListener((buttonView, isChecked) -> onMethod1Changed(buttonView, isChecked));
		submitCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onMethod2Changed(buttonView, isChecked));
		scoreCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onScoreChanged(buttonView, isChecked));
		timingPublishCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onTimingChanged(buttonView, isChecked));
	}

	/**
	 * 描述：截至时间，设为所选日期当天 23:59
	 *
	 * @param date 所选日期
	 */
	public void setEffDate(Date date) {
		// Keeps the day of the given date and sets the hour and minute to 23:59. Seconds and
		// milliseconds are left as they were. For example, a timing of 09:00 gives 23:59 of the
		// same day, stored in seconds and shown back through the label.
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			effTime = calendar.getTime().getTime() / 1000;//把毫秒转换为秒
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String dateString = format.format(new Date(effTime * 1000));
			effTimeText.setText(dateString);
		} catch (Exception e) {
			Log.e(TAG, "setEffDate e: " + e);
		}
	}

	/**
	 * 描述：生成作业名称
	 */
	public void initWorkName() {
		// This uncheck comes from code, so the timing handler ignores it and timingTime stays 0.
		timingPublishCheck.setChecked(false);
		Date date = new Date(System.currentTimeMillis());
		// The month and day have no leading zeros and are followed by 作业. The text is then copied
		// into the edit box.
		SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日", Locale.getDefault());
		workName = dateFormat.format(date) + "作业";
		workNameEdit.setText(workName);
	}




	/**
	 * 班级勾选状态变化
	 *
	 * @param aBoolean 是否选中
	 * @param classBean 班级
	 */
	public void onClassChecked(Boolean aBoolean, TeacherClassBean classBean) {
		// Checking a class drops any existing entry for that class and requests a fresh
		// whole-class entry. Every student in that class's stored groups is marked with status 1,
		// and each group count is set to the group size. Unchecking removes the entry and marks
		// the students with status 2 and a count of 0.
		if (aBoolean) {//选中状态
			boolean isContainClass = false;
			if (publishClasses.size() > 0) {
				//选择过的班级
				for (int i = 0; i < publishClasses.size(); i++) {
					// Class IDs are compared as strings. For example, an int class ID of 7 matches
					// the entry whose ID is "7".
					if (publishClasses.get(i).getClassId().equals(classBean.getClassId() + "")) {
						isContainClass = true;
						publishClasses.remove(i);
						addClassBean(classBean.getClassId(), clientId, 1, 1, 1, classBean.getStudentSize(), classBean.getClassName());
						break;
					}
				}
				if (!isContainClass) {
					addClassBean(classBean.getClassId(), clientId, 1, 1, 1, classBean.getStudentSize(), classBean.getClassName());
				}
			} else {
				//没选过的班级
				addClassBean(classBean.getClassId(), clientId, 1, 1, 1, classBean.getStudentSize(), classBean.getClassName());
			}
			//获取班级信息 选择状态赋值
			if (selectedClasses != null && selectedClasses.size() > 0) {
				//找到该班级的分组，全部设为选中
				for (int i = 0; i < selectedClasses.size(); i++) {
					StudentClassBean studentClassBean = selectedClasses.get(i);
					// get(0) needs a non-empty group list. onActivityResult stores only lists
					// whose size is greater than 0.
					if (studentClassBean.getStudentClassList().get(0).getClassId() == classBean.getClassId()) {
						for (int b = 0; b < studentClassBean.getStudentClassList().size(); b++) {
							studentClassBean.getStudentClassList().get(b).setCheckCount(studentClassBean.getStudentClassList().get(b).getList().size());
							List<StudentBean> list = studentClassBean.getStudentClassList().get(b).getList();
							for (int j = 0; j < list.size(); j++) {
								StudentBean studentBean = list.get(j);
								studentBean.setCheckStatus(1);
							}
						}
					}
				}
			}
		} else {
			// If publishClasses is empty, unchecking does nothing, and the stored group states
			// stay as they were.
			if (publishClasses.size() > 0) {
				//选择过的班级
				//取消选择的班级 判断是否存在并删除
				for (int i = 0; i < publishClasses.size(); i++) {
					if (publishClasses.get(i).getClassId().equals(classBean.getClassId() + "")) {
						publishClasses.remove(i);
						break;
					}
				}
				//获取班级信息 选择状态赋值
				if (selectedClasses != null && selectedClasses.size() > 0) {
					//先查找是否存在 分组的子项是这个班级, 设置状态
					for (int i = 0; i < selectedClasses.size(); i++) {
						StudentClassBean studentClassBean = selectedClasses.get(i);
						if (studentClassBean.getStudentClassList().get(0).getClassId() == classBean.getClassId()) {
							for (int b = 0; b < studentClassBean.getStudentClassList().size(); b++) {
								studentClassBean.getStudentClassList().get(b).setCheckCount(0);
								List<StudentBean> list = studentClassBean.getStudentClassList().get(b).getList();
								for (int j = 0; j < list.size(); j++) {
									StudentBean studentBean = list.get(j);
									studentBean.setCheckStatus(2);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void findViews() {
		// Views are looked up here and click listeners attached. init and the check handlers rely
		// on these fields.
		modeSpinner = (Spinner) findViewById(ViewIds.main_spinner);
		mainLayout = (LinearLayout) findViewById(ViewIds.ll_main);
		timingPublishCheck = (CheckBox) findViewById(ViewIds.choose_timing_publish);//定时发布
		timingPublishText = (TextView) findViewById(ViewIds.timing_publish_text);//定时发布时间
		effTimeText = (TextView) findViewById(ViewIds.work_eff_time_text);//截止时间选择
		classListView = (RecyclerView) findViewById(ViewIds.publish_work_class_list);
		RelativeLayout workModeLayout = (RelativeLayout) findViewById(ViewIds.publish_work_mode_lay);
		workModeText = (TextView) findViewById(ViewIds.publish_work_mode_tetx);
		workNameEdit = (EditText) findViewById(ViewIds.publish_work_name);
		RelativeLayout workMoreLayout = (RelativeLayout) findViewById(ViewIds.publish_work_lay);
		methodCheck1 = (CheckBox) findViewById(ViewIds.choose_work_methed1);
		contentListView = (RecyclerView) findViewById(ViewIds.publish_work_content_list);
		conditionLayout = (LinearLayout) findViewById(ViewIds.choose_work_condition_lay);
		scoreCheck = (CheckBox) findViewById(ViewIds.choose_work_score);
		submitCheck = (CheckBox) findViewById(ViewIds.choose_work_submit);
		scoreCheck = (CheckBox) findViewById(ViewIds.choose_work_score);
		ImageView workNameClear = (ImageView) findViewById(ViewIds.upe_work_name_img);//清理作业名
		timingPublishCheck.setOnClickListener(this);
		timingPublishText.setOnClickListener(this);
		// Only the label shows today's 23:59. effTime stays 0 until a date is picked or publishing
		// calls setEffDate.
		effTimeText.setText(DateUtil.formatDay(System.currentTimeMillis()) + " 23:59");
		effTimeText.setOnClickListener(this);
		workModeLayout.setOnClickListener(this);
		workMoreLayout.setOnClickListener(this);
		workNameClear.setOnClickListener(this);
		bindCheckListeners();
	}

	@Override
	protected void init() {
		// Reads the intent extras. If an extra is missing, workFlag and bookName are null.
		// initWorkName and resetWorkMode rely on the views set in findViews.
		setTitleText("发布作业");
		workModePopup = new PublishPopupWindow(getBaseContext());
		workModePopup.setListener(which -> onModeSelected(which));
		Intent intent = getIntent();
		workFlag = intent.getStringExtra("INTENT_FLAG_TAG");        //作业标志
		bookName = intent.getStringExtra("INTENT_FLAG_BOOK_NAME");  //书本名称
		intentWorkType = intent.getIntExtra("INTENT_FLAG_WORK_TYPE", 0);  //作业类型
		workContents = (List<PublishWorkContent>) intent.getSerializableExtra("INTENT_FLAG_OBJ_LIST");//作业资源
		subjectId = intent.getIntExtra("INTENT_FLAG_SUBJECTID", 0);
		initWorkName();     //作业名称初始化
		resetWorkMode();    //作业模式初始化
		teacherName = ((EApplication) getApplication()).getUserInfo().getRealName();
		classListView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
		// teacherClasses is still null here. loadTeacherClasses supplies the data later through
		// setNewData. selectedClasses is final, so the adapter and the activity share the same
		// list.
		classAdapter = new ClassListAdapter(teacherClasses, selectedClasses, selectedGroups, TeaPublishWorkActivity.this);
		classListView.setAdapter(classAdapter);
		contentListView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
		PublishContentAdapter contentAdapter = new PublishContentAdapter(workContents, this);
		contentListView.setAdapter(contentAdapter);
		initModeSpinner();
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void loadData() {
		// clientId and userIdText are set only when verify info exists. Otherwise an error toast
		// appears, but loadSchoolInfo still runs.
		BaseRequest.VerifyInfo verifyInfo = BaseRequest.getVerifyInfo();
		if (verifyInfo != null) {
			clientId = verifyInfo.getClientId();
			userIdText = EApplication.currentUserId + "";
		} else {
			showToastError(getString(StringIds.get_user_info_error));
		}
		loadSchoolInfo();//加载学校信息
	}

	@Override
	protected int setView() {
		return LayoutRes.activity_publish_work;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only a RESULT_OK result for request code 10001 that carries data.
		if (Activity.RESULT_OK == resultCode) {
			if (10001 != requestCode) {
				return;
			}
			if (null == data) {
				return;
			}
			// A non-empty group list replaces the selectedClasses entry whose first group has the
			// same class ID, or is appended if none matches.
			selectedGroups = (List<StudentGroupBean>) data.getSerializableExtra("INTENT_FLAG_STUDENT_LIST");

			if (selectedClasses != null && selectedGroups != null) {
				if (selectedGroups.size() > 0) {
					//遍历是否有当前班级，有的话移除，再添加
					boolean hasClass = false;
					for (int i = 0; i < selectedClasses.size(); i++) {
						if (selectedClasses.get(i).getStudentClassList().get(0).getClassId() == selectedGroups.get(0).getClassId()) {
							hasClass = true;
							selectedClasses.remove(i);
							StudentClassBean studentClassBean = new StudentClassBean();
							studentClassBean.setStudentClassList(selectedGroups);
							selectedClasses.add(studentClassBean);
							break;
						}
					}
					if (!hasClass) {
						StudentClassBean studentClassBean = new StudentClassBean();
						studentClassBean.setStudentClassList(selectedGroups);
						selectedClasses.add(studentClassBean);
					}
				}
			}

			// A selected count of 0 marks the class with state 2 and removes it from
			// publishClasses. Otherwise the class gets state 1 when every student is picked, with
			// the user list cleared so the whole class is sent, or state 3 when only some are
			// picked. For example, 12 of 30 students gives state 3 and the list is kept.
			PubLishClassBean tempClass = (PubLishClassBean) data.getSerializableExtra("INTENT_FLAG_CHOOES_STU");
			if (tempClass.getSelectStudentLength() == 0) {
				for (int i = 0; i < teacherClasses.size(); i++) {
					if (String.valueOf(teacherClasses.get(i).getClassId()).equals(tempClass.getClassId())) {
						teacherClasses.get(i).setChecked(2);
						teacherClasses.get(i).setCheckCount(tempClass.getSelectStudentLength());
						break;
					}
				}
				classAdapter.notifyDataSetChanged();
				if (publishClasses.size() > 0) {
					for (int i = 0; i < publishClasses.size(); i++) {
						if (publishClasses.get(i).getClassId().equals(tempClass.getClassId())) {
							publishClasses.remove(i);
						}
					}
				}
			} else {
				//班级人员选中多少个
				for (int i = 0; i < teacherClasses.size(); i++) {
					if (String.valueOf(teacherClasses.get(i).getClassId()).equals(tempClass.getClassId())) {
						if (tempClass.getSelectStudentLength() == tempClass.getStudentCount()) {
							teacherClasses.get(i).setChecked(1);
							tempClass.setUserList(new ArrayList<>());
							teacherClasses.get(i).setCheckCount(tempClass.getSelectStudentLength());
						} else if (tempClass.getSelectStudentLength() == 0) {
							teacherClasses.get(i).setChecked(2);
							teacherClasses.get(i).setCheckCount(tempClass.getSelectStudentLength());
						} else {
							teacherClasses.get(i).setChecked(3);
							teacherClasses.get(i).setCheckCount(tempClass.getSelectStudentLength());
						}
						break;
					}
				}
				classAdapter.notifyDataSetChanged();
				// Replaces the existing entry for this class ID or appends a new one, so
				// publishClasses holds one entry per class.
				if (publishClasses.size() > 0) {
					boolean ishave = false;
					for (int i = 0; i < publishClasses.size(); i++) {
						if (publishClasses.get(i).getClassId().equals(tempClass.getClassId())) {
							ishave = true;
							publishClasses.remove(i);
							publishClasses.add(tempClass);
							break;
						}
					}
					if (!ishave)
						publishClasses.add(tempClass);
				} else {
					publishClasses.add(tempClass);
				}
			}
		}


	}

	@Override
	public void onClick(View v) {
		// The two time labels set timeSelectMode, then rebuild and show the picker. The picker is
		// rebuilt on each tap, so its lower bound follows the current time.
		int id = v.getId();
		if (id == ViewIds.timing_publish_text) {
			timeSelectMode = 2;
			showTimePicker();
			if (null != timePicker) {
				timePicker.show();
			}
		} else if (id == ViewIds.work_eff_time_text) {
			timeSelectMode = 1;
			showTimePicker();
			if (null != timePicker) {
				timePicker.show();
			}
		} else if (id == ViewIds.publish_work_mode_lay) {
			workModePopup.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
		} else if (id == ViewIds.publish_work_lay) {
			// Publishing fills a missing deadline, then checks for a name and at least one class
			// before any request is sent.
			if (FastClickGuard.isRapidClick()) {
				return;
			}
			if (0 == effTime) {
				setEffDate(new Date());
			}
			// Only an empty string is rejected. A name made only of spaces passes.
			if ((workNameEdit.getText().toString() == null) || ("".equals(workNameEdit.getText().toString()))) {
				ToastUtil.INSTANCE.toastCenterError("请设置作业名称");
				return;
			}
			workName = workNameEdit.getText().toString();
			if ((null == publishClasses) || (0 == publishClasses.size())) {
				ToastUtil.INSTANCE.toastCenterError("请选择发布作业对象");
				return;
			}
			showCricleProgress();
			List<Object> list = new ArrayList<>();
			List<PublishWorkContent> list2 = new ArrayList<>();
			// Every item gets workMode as its work type. Module 129 items move to list2, and j is
			// decremented so the item shifting into index j is not skipped. For example, [A(129),
			// B] removes A, j goes back to 0, and B is then checked.
			for (int j = 0; j < workContents.size(); j++) {
				workContents.get(j).setWorkType(workMode);
				if (computerRoomMode &&
						!(workContents.get(j).getModuleId() == 10 ||
								workContents.get(j).getModuleId() == 15 ||
								workContents.get(j).getModuleId() == 124 ||
								workContents.get(j).getModuleId() == 127)) {
					ToastUtil.INSTANCE.toastCenterError(StringIds.publish_class_work_tip);
					hideCricleProgress();
					return;
				}
				//模块 129 的内容单独发布
				if (workContents.get(j).getModuleId() == 129) {
					list2.add(workContents.get(j));
					workContents.remove(j);
					j--;
				}
			}
			// The first batch is the rest of workContents, which may be empty. A second batch is
			// added only if module 129 items existed. Because workContents is changed in place, a
			// repeat tap no longer sees those items.
			list.add(workContents);
			if (list2.size() > 0) {
				list.add(list2);
			}
			for (int i = 0; i < list.size(); i++) {
				// Each batch is sent with the same classes and settings. If userIdText or clientId
				// is null or not numeric, such as after loadData found no verify info,
				// Integer.parseInt throws NumberFormatException.
				publishWork(Integer.parseInt(userIdText), teacherName, workName, intentWorkType, workMode,
						methodFlag1, methodFlag2, scoreFlag, modeFlag, conditionFlag, effTime, timingTime, 1,
						subjectId, Integer.parseInt(clientId), bookName, 0, schoolId, schoolName,
						areaCode, publishClasses, (List<PublishWorkContent>) list.get(i), i == 0);
			}


		} else if (id == ViewIds.upe_work_name_img) {
			// Clears the name. Publishing is then refused until a name is typed.
			workNameEdit.setText("");
		}
	}

}
