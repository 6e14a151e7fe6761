/*
 * Lets the user pick which sentence paragraphs of a read-aloud resource to include, choose a
 * reading style and a repeat count, and hands the choice back to the calling screen as an activity
 * result. A paragraph bean passed in the intent is shown at once. Without one, loadData fetches
 * the resource content and then, from its success callback, the paragraph list. updateCountViews
 * and the times spinner keep the selected-count and predicted-minutes labels in step with the
 * checked paragraphs. finish and the back key call buildResult, which packs the selected version
 * ids, a JSON requirement string and a PublishWorkContent into the result intent.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.TimeoutError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.bookstore.bean.PublishWorkContent;
import com.caldario.epaper.modules.epaper.bean.GalrorelTextParagraph;
import com.caldario.epaper.modules.epaper.bean.GalrorelTextParagraphBean;
import com.caldario.epaper.modules.epaper.bean.ResourceContent;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.widget.NoScrollListView;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.PermissionUtils;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;

import app.galrorel.choose.ChooseSentenceAdapter;

import app.api.EpaperApi2;

import com.caldario.epaper.R.array;
import com.caldario.epaper.R.id;
import com.caldario.epaper.R.layout;
import com.caldario.epaper.R.string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择朗读句子
 */
public class ChooseSentenceActivity extends BaseActivity {

	private NoScrollListView listView;
	private TextView selectedText;
	private Spinner styleSpinner;
	private Spinner timesSpinner;
	private RelativeLayout finishLayout;
	private ImageView backButton;
	private TextView predictText;

	private GalrorelTextParagraphBean paragraphBean = new GalrorelTextParagraphBean();
	private ChooseSentenceAdapter adapter;

	/**
	 * Raw JSON string from the intent; only its "readtimes" integer is read, in init.
	 */
	private String readTime;

	private String workName;
	private String resourceName;
	private String resourceUrl;
	private String versionId;
	private String parentVersionId;
	private String resourceType;
	private String readStyle;

	private int totalCount;
	private int readTimes;
	/**
	 * Repeat count already folded into totalMinutes and predictedMinutes; the times spinner
	 * divides by it before multiplying by the new count.
	 */
	private int selectedTimes = 1;
	/**
	 * Minutes for all paragraphs at the current repeat count; predictedMinutes is the share for
	 * the checked paragraphs.
	 */
	private double totalMinutes;
	private double predictedMinutes;

	private float refScore;
	/**
	 * When true, a freshly loaded paragraph list starts with every paragraph counted as checked.
	 */
	private boolean checkAllOnLoad;

	private int moduleId;
	private final int permissionRequestCode = 8800;
	private CheckBox selectAllBox;
	private ResourceContent resourceContent;
	/**
	 * Non-null once the paragraph list is known, either from the intent bean or from the server;
	 * the resource-content callback uses this to skip reloading paragraphs.
	 */
	private List<GalrorelTextParagraph> paragraphs;

	@Override
	protected void init() {
		hideTitleBar();
		Intent intent = getIntent();
		versionId = intent.getStringExtra("INTENT_FLAG_VERSION_ID");
		parentVersionId = intent
				.getStringExtra("INTENT_FLAG_PARENT_VERSION_ID");
		resourceName = intent.getStringExtra("INTENT_FLAG_RESOURCE_NAME");
		resourceUrl = intent.getStringExtra("INTENT_FLAG_RESOURCE_URL");
		readTime = intent.getStringExtra("INTENT_FLAG_READ_TIME");
		totalMinutes = intent.getIntExtra("INTENT_FLAG_WORK_LONG", 0);
		checkAllOnLoad = intent.getBooleanExtra("INTENT_FLAG_BOOLEAN", false);
		moduleId = intent.getIntExtra("INTENT_FLAG_MODULE_ID", 0);
		workName = intent.getStringExtra("INTENT_FLAG_WORK_NAME");
		resourceType = intent.getStringExtra("INTENT_FLAG_RESOURCE_TYPE");

		// With no readTime extra, selectedTimes stays 1, so the spinner selects position 0.
		// Setting the spinner here relies on findViews having already assigned timesSpinner.
		if (readTime != null && !"".equals(readTime)) {
			JSONObject readTimeObject = JSONObject.parseObject((readTime));
			selectedTimes = readTimeObject.getIntValue("readtimes");
		}
		timesSpinner.setSelection(selectedTimes - 1);

		// A bean from the intent replaces the empty default; if the extra is absent, paragraphBean
		// becomes null and no adapter is created here.
		paragraphBean = (GalrorelTextParagraphBean) intent
				.getSerializableExtra("INTENT_FLAG_OBJ");
		checkStoragePermission();
		if (null != paragraphBean) {
			adapter = new ChooseSentenceAdapter(ChooseSentenceActivity.this,
					paragraphBean);
			listView.setAdapter(adapter);
		}

	}

	private CustomDialog permissionDialog;

	/**
	 * 申请读写本地存储权限
	 *
	 * @return 总是返回 true
	 */
	private boolean requestStoragePermission() {
		// The runtime request is made only when both the device and the app's target SDK are 23 or
		// higher. Otherwise the method just returns true. The callback result is ignored.
		if (Build.VERSION.SDK_INT >= 23
				&& getApplicationInfo().targetSdkVersion >= 23) {
			List<String> objectList = new ArrayList<>();
			Map<String, String> permission2Toast = new HashMap<>();
			objectList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			permission2Toast.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
					getString(string.read_and_write_local_storage_permissions));
			PermissionUtils.requestPermissions(this, objectList,
					permission2Toast, permissionRequestCode, new PermissionUtils.PermissionCallback() {
						@Override
						public void onResult(int reqCode) {
						/* ignore */
						}
					});
		}
		return true;
	}

	/**
	 * 检测读写本地存储权限
	 *
	 * @return 总是返回 true
	 */
	private boolean checkStoragePermission() {
		// When PermissionUtils.checkPermission returns true, the request is made directly.
		// Otherwise an explanatory dialog, built once and reused, is shown, and only its positive
		// button goes on to request the permission.
		if (PermissionUtils.checkPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestStoragePermission();
		} else {
			if (permissionDialog == null) {
				permissionDialog = new CustomDialog(this);
				permissionDialog.setTitle(string.get_permiss_title);
				permissionDialog.setTitleColor(Color.BLACK);
				permissionDialog.setMessageStyledGravity(this.getString(string.get_sdcard_permiss_content_audio),
						16, Color.BLACK, 3);
				permissionDialog.setPositiveButtonRes(
						string.get_permiss_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								permissionDialog.dismiss();
								requestStoragePermission();
							}
						});
				permissionDialog.setNegativeButtonRes(
						string.get_permiss_no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								permissionDialog.dismiss();
							}
						});
			}
			permissionDialog.show();
		}
		return true;
	}

	/**
	 * 加载资源内容
	 */
	public void loadResourceContent(String parentversionId,
			String versionId, int resourceId, String resourceType) {
		EpaperApi2.getResourceContent(
						parentversionId,
						versionId,
						resourceId,
						resourceType,
						new RequestCallback(ChooseSentenceActivity.this,
								EApplication.getInstance().getUserInfo().getUserId() + "") {

							@Override
							public void failed(int i,
									Object variable) {
								super.failed(i, variable);
								hideCricleProgress();
								// In the two-argument failure path, only a timeout shows a toast;
								// other failures just hide the progress indicator.
								if (variable instanceof TimeoutError) {
									ToastUtil.INSTANCE.toastCenterError(getString(string.load_faild_check_net_work));
								}

							}

							@Override
							public void success(Object variable) {
								if (variable != null) {
									resourceContent = (ResourceContent) variable;
									refScore = resourceContent.getRefScore();
									if (paragraphs == null) {
										loadParagraphs();
									}
								}
							}

							@Override
							public void failed(Object variable) {
								hideCricleProgress();
								// In the one-argument failure path, the toast appears only when
								// the device is offline.
								if (!NetworkUtils.isOnline()) {// 网络状态检测
									ToastUtil.INSTANCE.toastCenterError(getString(string.load_faild_check_net_work));
								}
							}
						});
	}

	/**
	 * 加载句子段落
	 */
	private void loadParagraphs() {
		EpaperApi2.getGalroRelParagraphs(
				versionId,
				new com.caldario.mobilelib.i.BaseCallback() {

					@Override
					public void success(Object variable) {
						hideCricleProgress();
						if (variable != null) {
							// Replaces any earlier bean with a fresh one wrapping the server list,
							// so check state starts from the checkAllOnLoad rule below.
							paragraphs = (List<GalrorelTextParagraph>) variable;
							totalCount = paragraphs.size();
							paragraphBean = new GalrorelTextParagraphBean();
							paragraphBean
									.setGalroRelWordDetailsList(paragraphs);
							// 使用后台返回的默认答题时长计算总时长
							double minutes = (resourceContent.getDefAnswerTime() == 0 ? 30.0
									: resourceContent.getDefAnswerTime())
									* resourceContent.getSentenceCount()
									/ 60.0;
							totalMinutes = (int) Math.ceil(minutes) * selectedTimes;
							if (checkAllOnLoad) {
								paragraphBean.setCheckCount(totalCount);
							} else {
								paragraphBean.setCheckCount(0);
							}

							updateCountViews();
							// A new adapter is built because the bean it was given before has been
							// replaced.
							adapter = new ChooseSentenceAdapter(
									ChooseSentenceActivity.this, paragraphBean);
							listView.setAdapter(adapter);
						}
					}

					@Override
					public void failed(int i, Object variable) {
						hideCricleProgress();
						if (variable instanceof TimeoutError) {
							ToastUtil.INSTANCE.toastCenterError(getString(string.load_faild_check_net_work));
						} else {
							ToastUtil.INSTANCE.toastCenterError(getString(string.load_faild_try_later));
						}
					}

					@Override
					public void failed(Object variable) {
						hideCricleProgress();
						if (variable instanceof TimeoutError) {
							ToastUtil.INSTANCE.toastCenterError(getString(string.load_faild_check_net_work));
						} else {
							ToastUtil.INSTANCE.toastCenterError(getString(string.load_faild_try_later));
						}
					}
				});
	}

	/**
	 * 更新结果
	 */
	public void updateCountViews() {
		// Scales total minutes by the checked fraction and rounds up. For example, totalMinutes
		// 20, 10 paragraphs and 3 checked gives 20 / 10 * 3 = 6.0, so the label reads 6.
		double minutes = totalMinutes / (double) totalCount
				* (double) paragraphBean.getCheckCount();
		predictedMinutes = Math.ceil(minutes);
		SpannableStringBuilder builder = new SpannableStringBuilder("已选择 "
				+ paragraphBean.getCheckCount() + " 个句子");
		SpannableStringBuilder builder2 = new SpannableStringBuilder("预计 "
				+ (int) predictedMinutes + " 分钟");
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(
				Color.parseColor("#5ce191"));
		// The prefix "已选择 " is four characters, so the count starts at index 4. One digit is
		// coloured below 10; otherwise two characters are coloured.
		if (paragraphBean.getCheckCount() < 10) {
			builder.setSpan(blueSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			builder.setSpan(blueSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// "预计 " is three characters, so the minutes start at index 3. The span covers one, two or
		// three characters, matching the number of digits below 10, from 10 to 99, and from 100
		// up.
		if (predictedMinutes >= 100) {
			builder2.setSpan(blueSpan, 3, 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (predictedMinutes < 10) {
			builder2.setSpan(blueSpan, 3, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			builder2.setSpan(blueSpan, 3, 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		selectedText.setText(builder);
		predictText.setText(builder2);

		// The select-all box has three looks. All checked is checked and selected. None checked is
		// unchecked and selected. A partial choice is checked but not selected.
		if (totalCount == paragraphBean.getCheckCount()) {
			selectAllBox.setChecked(true);
			selectAllBox.setSelected(true);
		} else if (paragraphBean.getCheckCount() == 0) {
			selectAllBox.setChecked(false);
			selectAllBox.setSelected(true);
		} else {
			selectAllBox.setChecked(true);
			selectAllBox.setSelected(false);
		}
	}

	/**
	 * 构建结果数据
	 */
	public void buildResult() {
		// Builds a comma-separated list of the first sentence's version id for each chosen
		// paragraph, so each included paragraph must have at least one sentence.
		StringBuffer versionIds = new StringBuffer();
		if (paragraphBean != null) {
			int count = paragraphBean.getCheckCount();
			List<GalrorelTextParagraph> mParagraphs = paragraphBean
					.getGalroRelWordDetailsList();

			// When the check count equals the list size, every paragraph is taken without looking
			// at its flag. Otherwise a paragraph counts when its checked flag is true or null.
			if (count == mParagraphs.size()) {
				for (int i = 0; i < mParagraphs.size(); i++) {
					if (versionIds.length() == 0 || "".equals(versionIds)) {
						versionIds.append(mParagraphs.get(i).getSentences()
								.get(0).getVersionId());
					} else {
						versionIds.append(","
								+ mParagraphs.get(i).getSentences()
										.get(0).getVersionId());
					}
				}
			} else {
				for (int i = 0; i < mParagraphs.size(); i++) {
					if (mParagraphs.get(i).getChecked() == null
							|| mParagraphs.get(i).getChecked()) {
						if (versionIds.length() == 0
								|| "".equals(versionIds)) {
							versionIds.append(mParagraphs.get(i).getSentences()
									.get(0).getVersionId());
						} else {
							versionIds.append(","
									+ mParagraphs.get(i).getSentences()
											.get(0).getVersionId());
						}
					}
				}
			}

			JSONObject object = new JSONObject();
			// readTimes is set only by the times spinner listener, so it keeps its default of 0
			// until that listener runs.
			object.put("readtimes", readTimes);
			// Maps the style text to a code: "跟读" gives 1, "朗读" gives 2, and any other or empty
			// style gives 3.
			if (!TextUtils.isEmpty(readStyle) && readStyle.equals("跟读")) {
				object.put("speekingtype", 1);
			} else if (!TextUtils.isEmpty(readStyle)
					&& readStyle.equals("朗读")) {
				object.put("speekingtype", 2);
			} else {
				object.put("speekingtype", 3);
			}

			PublishWorkContent publishWorkContent = new PublishWorkContent();
			publishWorkContent.setCheckedResource(versionIds.toString());
			publishWorkContent.setTotalQuesNum(count);
			publishWorkContent
					.setRequirementContent(object.toString());
			// The reference length is the predicted minutes for the chosen paragraphs. The total
			// work length covers all paragraphs at the current repeat count.
			publishWorkContent.setRefLong((int) predictedMinutes);
			publishWorkContent.setTotalWorkLong((int) totalMinutes);
			publishWorkContent.setGalrorelTextParagraphBean(paragraphBean);
			publishWorkContent.setModuleId(moduleId);
			publishWorkContent.setParentVersionId(parentVersionId);
			publishWorkContent.setVersionId(versionId);
			publishWorkContent.setWorkName(workName);
			publishWorkContent.setWorkScore(refScore);
			publishWorkContent.setResourceName(resourceName);
			publishWorkContent.setResourceType(resourceType);
			publishWorkContent.setResourceUrl(resourceUrl);
			Intent intent = new Intent();
			intent.putExtra("INTENT_FLAG_WORD_DETAILS",
					versionIds.toString());

			intent.putExtra("INTENT_FLAG_RESOURCE_NAME", resourceName);
			intent.putExtra("INTENT_FLAG_RESOURCE_URL", resourceUrl);
			intent.putExtra("INTENT_FLAG_VERSION_ID", versionId);
			intent.putExtra("INTENT_FLAG_JSONOBJECT", object.toString());
			intent.putExtra("INTENT_FLAG_OBJ", paragraphBean);
			intent.putExtra("INTENT_FLAG_WORK_LONG", (int) predictedMinutes);
			intent.putExtra("INTENT_FLAG_WORK_CONTENT", publishWorkContent);
			// No result is set when paragraphBean is null, so the caller then gets the activity's
			// default result.
			setResult(RESULT_OK, intent);
		}
	}

	@Override
	protected void findViews() {
		backButton = (ImageView) findViewById(id.work_sentence_go_back);
		selectAllBox = (CheckBox) findViewById(id.choose_work_sentence);
		styleSpinner = (Spinner) findViewById(id.choose_read_sentence_style);
		timesSpinner = (Spinner) findViewById(id.choose_read_sentence_times);
		listView = (NoScrollListView) findViewById(id.sentence_work_list_view);
		selectedText = (TextView) findViewById(id.choose_sentence_detail_text);
		finishLayout = (RelativeLayout) findViewById(id.choose_sentence_finish);
		predictText = (TextView) findViewById(id.choose_sentence_work_long_text);

		// The finish area and the back button both go through the overridden finish, so both
		// deliver the result.
		finishLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		selectAllBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only a change made by pressing the box is handled. The setChecked calls
						// in updateCountViews and below therefore do not re-enter this logic.
						if (!buttonView.isPressed()) {
							return;
						} else {
							if (isChecked) {
								selectAllBox.setChecked(true);
								selectAllBox.setSelected(true);
								List<GalrorelTextParagraph> list = paragraphBean
										.getGalroRelWordDetailsList();
								for (int i = 0; i < list.size(); i++) {
									list.get(i).setChecked(true);
								}
								// Selecting all marks every paragraph, sets the count to
								// totalCount and recomputes the labels. Deselecting clears both
								// labels instead of recomputing them.
								paragraphBean.setCheckCount(totalCount);
								updateCountViews();
								adapter.notifyDataSetChanged();
							} else {
								selectAllBox.setChecked(false);
								selectAllBox.setSelected(true);
								List<GalrorelTextParagraph> list = paragraphBean
										.getGalroRelWordDetailsList();
								for (int i = 0; i < list.size(); i++) {
									list.get(i).setChecked(false);
								}
								paragraphBean.setCheckCount(0);
								selectedText.setText("");
								predictText.setText("");
								adapter.notifyDataSetChanged();
							}
						}
					}
				});

		styleSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long rowId) {
						String[] styles = getResources().getStringArray(
								array.sentence_read_style);
						// The spinner position indexes the sentence_read_style array, whose text
						// buildResult later compares against the two known styles.
						readStyle = styles[position];
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		timesSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long rowId) {
						String[] times = getResources().getStringArray(
								array.read_times);
						// Rescales both durations from the old repeat count to the new one. For
						// example, predicted 6 at 1 time, changed to position 2, gives readTimes 3
						// and 6 / 1 * 3 = 18. Picking the current count leaves the values
						// unchanged.
						readTimes = position + 1;
						predictedMinutes = predictedMinutes
								/ (double) selectedTimes * (double) readTimes;
						totalMinutes = totalMinutes / (double) selectedTimes
								* (double) readTimes;
						// 时长已按新的次数换算
						selectedTimes = readTimes;
						// This repeats updateCountViews' label formatting, but uses the rescaled
						// predictedMinutes instead of recomputing it from the checked fraction.
						if (paragraphBean != null) {// 防止加载中报错
							SpannableStringBuilder builder = new SpannableStringBuilder(
									"已选择 " + paragraphBean.getCheckCount()
											+ " 个句子");
							SpannableStringBuilder builder2 = new SpannableStringBuilder(
									"预计 " + (int) predictedMinutes + " 分钟");
							ForegroundColorSpan blueSpan = new ForegroundColorSpan(
									Color.parseColor("#5ce191"));
							if (paragraphBean.getCheckCount() < 10) {
								builder.setSpan(blueSpan, 4, 5,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else {
								builder.setSpan(blueSpan, 4, 6,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							if (predictedMinutes >= 100) {
								builder2.setSpan(blueSpan, 3, 6,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else if (predictedMinutes < 10) {
								builder2.setSpan(blueSpan, 3, 4,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else {
								builder2.setSpan(blueSpan, 3, 5,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							selectedText.setText(builder);
							predictText.setText(builder2);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void loadData() {
		// A passed-in bean with a list and a nonzero check count is shown at once, and recording
		// paragraphs stops the later content callback from reloading them. In every other case, a
		// progress indicator is shown and the content, then the paragraphs, are fetched.
		if (paragraphBean != null) {
			if (paragraphBean.getGalroRelWordDetailsList() != null
					&& paragraphBean.getCheckCount() != 0) {
				totalCount = paragraphBean.getGalroRelWordDetailsList()
						.size();
				updateCountViews();
				adapter.notifyDataSetChanged();
				paragraphs = paragraphBean.getGalroRelWordDetailsList();
				loadResourceContent(parentVersionId,
						versionId, moduleId, resourceType);
			} else {
				showCricleProgress();
				loadResourceContent(parentVersionId,
						versionId, moduleId, resourceType);
			}
		} else {
			showCricleProgress();
			loadResourceContent(parentVersionId,
					versionId, moduleId, resourceType);
		}

	}

	@Override
	protected int setView() {
		return layout.activity_sentence_read;
	}


	@Override
    public void finish() {
		// Playback is stopped and the result is built before super.finish, so the result is
		// already set when the activity closes.
		if (adapter != null) {
			adapter.stopPlayback();
		}
		buildResult();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Playback is also stopped on stop and destroy, so audio ends when the screen leaves the
		// foreground even without finish.
		if (adapter != null) {
			adapter.stopPlayback();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("MediaPlayer ", "停止播放");
		if (adapter != null) {
			adapter.stopPlayback();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled. The result is built here and again inside finish,
		// and the second build overwrites the first with the same data.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			buildResult();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
