/*
 * Lets the user pick which words of a resource go into a dictation or read-aloud assignment, and
 * hands the choice back to the calling screen. init reads the caller's extras, which may include
 * an earlier selection. loadData either reuses that selection or fetches the resource and then its
 * word list, splitting the words into groups of ten that the expandable list shows through
 * WordGroupAdapter. detailBeans is shared state: the adapter, the select-all box and the counting
 * methods all read and write its per-group check counts and per-word checked flags. Any call to
 * finish runs collectResult first, which packs the chosen word ids, the estimated minutes and the
 * read settings into the result Intent.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.TimeoutError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.bookstore.bean.PublishWorkContent;
import com.caldario.epaper.modules.epaper.bean.GalroRelWordDetailBean;
import com.caldario.epaper.modules.epaper.bean.GalroRelWordDetails;
import com.caldario.epaper.modules.epaper.bean.ResourceContent;
import com.caldario.epaper.modules.me.bean.GalroRelWordDetailBeans;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;

import app.api.EpaperApi;
import res.ArrayRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import epaper.adapter.WordGroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 听写朗读选择单词
 */
public class ChooseWordActivity extends BaseActivity {
	private CheckBox selectAllCheckBox;
	private ExpandableListView wordListView;
	private WordGroupAdapter wordAdapter;
	private Spinner readStyleSpinner, readTimesSpinner;
	private ImageView backButton;
	private RelativeLayout finishButton;
	private TextView detailText;
	private TextView workLongText;
	/**
	 * Words returned by the server, in server order, before they are split into groups.
	 */
	private List<GalroRelWordDetails> wordList = new ArrayList<GalroRelWordDetails>();
	private List<GalroRelWordDetailBean> wordBeanList = new ArrayList<GalroRelWordDetailBean>();
	/**
	 * Number of groups of ten; select-all writes it into detailBeans as the checked group count.
	 */
	private int groupCount;
	private GalroRelWordDetailBeans detailBeans = new GalroRelWordDetailBeans();
	/**
	 * Taken from the intent (default true); decides whether freshly loaded words start checked or
	 * unchecked.
	 */
	private Boolean selectAllFlag;
	/**
	 * Estimated minutes for the current selection, rounded up and later scaled by the read-times
	 * spinner.
	 */
	private double refLong;
	/**
	 * Estimated minutes for the whole resource; the per-word rate in updateSelectionText is taken
	 * from it.
	 */
	private double totalWorkLong;
	/**
	 * Sum of the groups' check counts; kept as a double and cast to int for display and for the
	 * result.
	 */
	private double selectedWordCount;
	private int totalWordCount;
	private ResourceContent resourceContent;
	/** 朗读遍数 */
	private int readTimes;
	/**
	 * JSON string from the caller; its "readtimes" value restores the read-times spinner.
	 */
	private String readTime;
	/** 朗读方式 */
	private String readStyle;
	/**
	 * 10001 means dictation and 10004 means read aloud, as the checks in this class use them.
	 */
	private int requestCode;
	/**
	 * Read-times multiplier already applied to refLong and totalWorkLong, so a new spinner choice
	 * can divide it out before applying the new one.
	 */
	private int previousReadTimes = 1;
	/**
	 * Handed to each new WordGroupAdapter; onStop and onDestroy stop and release it if it is
	 * playing.
	 */
	private MediaPlayer mediaPlayer;
	private String resourceName;
	private String versionId;
	private String resourceUrl;
	private int moduleId;
	private String parentVersionId;
	private float workScore;
	private String resourceType;

	/**
	 * With no earlier selection (null bean, null list or empty list), starts the two-step fetch;
	 * otherwise rebuilds the counts from the passed groups and shows them without a network call.
	 */
	@Override
	protected void loadData() {
		if (detailBeans == null || detailBeans.getGalroRelWordDetailBeanList() == null
				|| detailBeans.getGalroRelWordDetailBeanList().size() == 0) {
			loadResource(parentVersionId, versionId, moduleId, resourceType);
		} else {
			selectedWordCount = 0;
			List<GalroRelWordDetailBean> galroRelWordDetailBeanList = detailBeans
					.getGalroRelWordDetailBeanList();
			groupCount = galroRelWordDetailBeanList.size();
			// Sums each group's check count and word count; updateSelectionText uses
			// totalWordCount to turn total minutes into minutes per word.
			for (int i = 0; i < galroRelWordDetailBeanList.size(); i++) {
				selectedWordCount += galroRelWordDetailBeanList.get(i).getCheckCount();
				totalWordCount += galroRelWordDetailBeanList.get(i).getGalroRelWordDetailsList().size();
			}
			setupAdapter();
			updateSelectionText();
		}
	}

	/**
	 * Second fetch step: gets the words for versionId, groups them, applies the select-all
	 * default, then builds the list and the text. It reads resourceContent, so loadResource must
	 * have set it first.
	 */
	public void loadWordList(String versionId) {
		EpaperApi.getInstance().sendByParam(versionId, new RequestCallback() {
			@Override
			public void success(Object obj) {
				if (obj != null) {
					wordList = (List<GalroRelWordDetails>) obj;
					int itemCount = 0;
					// 10001: dictation
					double time = (requestCode == 10001) ? 20 : 25;
					if (resourceContent.getDefAnswerTime() != 0) {
						time = resourceContent.getDefAnswerTime();
					}
					// Minutes are rounded up from seconds per item times the resource's item
					// count, e.g. 20 s × 23 items = 460 s = 7.67 min, giving 8. The item count
					// comes from resourceContent, not from wordList.
					totalWorkLong = (int) Math.ceil(time * resourceContent.getItemCount() / 60);
					totalWordCount = wordList.size();
					itemCount = wordList.size();
					int groupCount = 0;
					// Groups of ten, rounding up: 23 words give 3 groups and 20 words give 2.
					if (itemCount % 10 == 0) {
						groupCount = itemCount / 10;
					} else {
						groupCount = itemCount / 10 + 1;
					}
					ChooseWordActivity.this.groupCount = groupCount;
					for (int i = 0; i < groupCount; i++) {
						List<GalroRelWordDetails> list = new ArrayList<GalroRelWordDetails>();
						// The last group runs to the end of the list, so with 23 words it takes
						// indexes 20 to 22 (three words).
						if (i == groupCount - 1) {
							list.addAll(wordList.subList(i * 10, itemCount));
						} else {
							list.addAll(wordList.subList(i * 10, (i + 1) * 10));
						}

						GalroRelWordDetailBean bean = new GalroRelWordDetailBean();
						bean.setGalroRelWordDetailsList(list);
						bean.setCheckCount(list.size());
						wordBeanList.add(bean);
					}
					detailBeans = new GalroRelWordDetailBeans();
					detailBeans.setGalroRelWordDetailBeanList(wordBeanList);
					if (selectAllFlag) {
						detailBeans.setCheckGroupCount(groupCount);
					} else {
						detailBeans.setCheckGroupCount(0);
					}
					// Applies selectAllFlag to every group: either each word is checked and each
					// check count equals the group size, or all flags and counts become zero.
					List<GalroRelWordDetailBean> beanList = detailBeans.getGalroRelWordDetailBeanList();
					for (int i = 0; i < beanList.size(); i++) {
						if (selectAllFlag) {
							beanList.get(i).setCheckCount(beanList.get(i).getGalroRelWordDetailsList().size());
						} else {
							beanList.get(i).setCheckCount(0);
						}
						List<GalroRelWordDetails> detailsList = beanList.get(i).getGalroRelWordDetailsList();
						for (int j = 0; j < detailsList.size(); j++) {
							if (selectAllFlag) {
								GalroRelWordDetails details = detailsList.get(j);
								details.setIsChecked(true);
							} else {
								detailsList.get(j).setIsChecked(false);
							}
						}
					}
					setupAdapter();
					updateSelectionText();
				}
			}

			// A timeout gets the check-network message; any other failure gets the try-later
			// message.
			@Override
			public void failed(int statusCode, Object obj) {
				if (obj instanceof TimeoutError) {
					ToastUtil.INSTANCE.toastCenterError(
							ChooseWordActivity.this.getString(StringIds.load_faild_check_net_work));
				} else {
					ToastUtil.INSTANCE.toastCenterError(
							ChooseWordActivity.this.getString(StringIds.load_faild_try_later));
				}
			}

			@Override
			public void failed(Object obj) {
				if (obj instanceof TimeoutError) {
					ToastUtil.INSTANCE.toastCenterError(
							ChooseWordActivity.this.getString(StringIds.load_faild_check_net_work));
				} else {
					ToastUtil.INSTANCE.toastCenterError(
							ChooseWordActivity.this.getString(StringIds.load_faild_try_later));
				}
			}
		});
	}

	/**
	 * <p>
	 * Title:loadResource<／p>
	 * <p>
	 * Description:加载资源对象 <／p>
	 * 
	 * @param parId
	 * @param versionId
	 * @param objType
	 * @param resType
	 *            资源类型
	 */
	public void loadResource(String parId, final String versionId, int objType, String resType) {
		// First fetch step: loads the resource metadata, keeps its reference score as workScore,
		// and chains into loadWordList with the same versionId. The callback is built with this
		// activity and the current user's id as a string.
		EpaperApi.getInstance().requestByKey(parId, versionId, objType, resType, new com.caldario.epaper.util.RequestCallback(this, "" + EApplication.getInstance2().getUserInfo().getUserId()) {
			@Override
			public void success(Object obj) {
				if (obj != null) {
					resourceContent = (ResourceContent) obj;
					workScore = resourceContent.getRefScore();
					loadWordList(versionId);
				}
			}

			@Override
			public void failed(int statusCode, Object obj) {
				// After the superclass handling, hides the progress indicator and shows a toast
				// only for a timeout.
				super.failed(statusCode, obj);
				hideCricleProgress();
				if (obj instanceof TimeoutError) {
					ToastUtil.INSTANCE.toastCenterError(
							ChooseWordActivity.this.getString(StringIds.load_faild_check_net_work));
				}
			}

			@Override
			public void failed(Object obj) {
				// Chooses the message from NetworkUtils.isOnline instead of from the error type.
				hideCricleProgress();
				if (!NetworkUtils.isOnline()) {
					ToastUtil.INSTANCE.toastCenterError(
							ChooseWordActivity.this.getString(StringIds.load_faild_check_net_work));
				} else {
					ToastUtil.INSTANCE.toastCenterError(
							ChooseWordActivity.this.getString(StringIds.load_faild_try_later));
				}
			}
		});
	}

	/**
	 * Builds a new adapter over the current detailBeans on every call, then expands each group so
	 * all words show without tapping.
	 */
	public void setupAdapter() {
		wordAdapter = new WordGroupAdapter(detailBeans, this, mediaPlayer);
		wordListView.setAdapter(wordAdapter);
		for (int i = 0; i < wordAdapter.getGroupCount(); i++) {
			wordListView.expandGroup(i);
		}
	}

	/** 更新界面全选框的状态 */
	public void updateSelectAllCheck() {
		detailBeans.getCheckGroupCount();
		List<GalroRelWordDetailBean> detailBeans2 = detailBeans.getGalroRelWordDetailBeanList();
		int selectedChildCount = 0;
		int allchildCount = 0;
		for (int i = 0; i < detailBeans2.size(); i++) {
			selectedChildCount += detailBeans2.get(i).getCheckCount();
			allchildCount += detailBeans2.get(i).getGalroRelWordDetailsList().size();
		}
		if (selectedChildCount == allchildCount) {
			selectAllCheckBox.setChecked(true);
			selectAllCheckBox.setSelected(true);
		} else if (selectedChildCount == 0) {
			selectAllCheckBox.setChecked(false);
			selectAllCheckBox.setSelected(true);
		} else {
			selectAllCheckBox.setChecked(true);
			selectAllCheckBox.setSelected(false);
		}
	}

	/** 更新界面选择数量的文本显示 */
	public void updateSelectionText() {
		// Recounts from the group check counts, then scales the total time by the selected share
		// and rounds up, e.g. 8 min total, 23 words, 5 selected: 8 / 23 × 5 = 1.74, giving 2
		// minutes.
		selectedWordCount = 0;
		List<GalroRelWordDetailBean> beanList = detailBeans.getGalroRelWordDetailBeanList();
		for (int i = 0; i < beanList.size(); i++) {
			selectedWordCount += beanList.get(i).getCheckCount();
		}
		selectedWordCount = Math.ceil(selectedWordCount);
		refLong = totalWorkLong / totalWordCount * selectedWordCount;
		refLong = Math.ceil(refLong);
		SpannableStringBuilder detailString = new SpannableStringBuilder(
				"已选择 " + (int) selectedWordCount + " 个单词");
		SpannableStringBuilder workLongString = new SpannableStringBuilder("预计 " + (int) refLong + " 分钟");
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#5ce191"));
		// "已选择 " is four characters, so the count starts at index 4; one digit colours 4 to 5 and
		// two digits colour 4 to 6.
		if (selectedWordCount < 10) {
			detailString.setSpan(colorSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			detailString.setSpan(colorSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// "预计 " is three characters, so the minutes start at index 3; the span end grows with the
		// number of digits (1, 2 or 3).
		if (refLong >= 100) {
			workLongString.setSpan(colorSpan, 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (refLong < 10) {
			workLongString.setSpan(colorSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			workLongString.setSpan(colorSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		detailText.setText(detailString);
		workLongText.setText(workLongString);
	}

	/**
	 * Builds a comma-separated list of word ids. A fully checked group adds every word; any other
	 * group adds only words whose checked flag is null or true, so a null flag counts as selected.
	 */
	public void collectResult() {
		StringBuffer buffer = new StringBuffer();
		List<GalroRelWordDetailBean> detailBeans2 = detailBeans.getGalroRelWordDetailBeanList();
		for (int i = 0; i < detailBeans2.size(); i++) {
			GalroRelWordDetailBean bean = detailBeans2.get(i);
			if (bean.getCheckCount() == bean.getGalroRelWordDetailsList().size()) {
				List<GalroRelWordDetails> detailsList = bean.getGalroRelWordDetailsList();
				for (int j = 0; j < detailsList.size(); j++) {
					if (buffer.length() == 0 || buffer.equals("")) {
						buffer.append(detailsList.get(j).getwId());
					} else {
						buffer.append("," + detailsList.get(j).getwId());
					}
				}
			} else {
				List<GalroRelWordDetails> detailsList = bean.getGalroRelWordDetailsList();
				for (int k = 0; k < detailsList.size(); k++) {
					if (detailsList.get(k).getIsChecked() == null || detailsList.get(k).getIsChecked()) {
						if (buffer.length() == 0 || buffer.equals("")) {
							buffer.append(detailsList.get(k).getwId());
						} else {
							buffer.append("," + detailsList.get(k).getwId());
						}
					}
				}
			}
		}
		// Only dictation fills the requirement JSON: readtimes, plus speekingtype 1 for "跟读" or 2
		// for "朗读". Any other readStyle adds no type.
		JSONObject jsonObject = new JSONObject();
		if (requestCode == 10001) {
			// 组装听写结果的JSON
			jsonObject.put("readtimes", readTimes);
			if (readStyle.equals("跟读")) {
				jsonObject.put("speekingtype", 1);
			} else if (readStyle.equals("朗读")) {
				jsonObject.put("speekingtype", 2);
			}
		}
		// The full publish object carries the selection, the time estimates and the resource
		// identity; several of the same values are also added as separate extras.
		PublishWorkContent content = new PublishWorkContent();
		content.setCheckedResource(buffer.toString());
		content.setTotalQuesNum((int) selectedWordCount);
		content.setRequirementContent(jsonObject.toString());
		content.setRefLong((int) refLong);
		content.setTotalWorkLong((int) totalWorkLong);
		content.setGalroRelWordDetailBeans(detailBeans);
		content.setModuleId(moduleId);
		content.setParentVersionId(parentVersionId);
		content.setVersionId(versionId);
		content.setWorkScore(workScore);
		content.setResourceName(resourceName);
		content.setResourceType(resourceType);
		content.setResourceUrl(resourceUrl);
		Intent data = new Intent();
		data.putExtra("INTENT_FLAG_WORD_DETAILS", buffer.toString());
		data.putExtra("INTENT_FLAG_RESOURCE_URL", resourceUrl);
		data.putExtra("INTENT_FLAG_RESOURCE_NAME", resourceName);
		data.putExtra("INTENT_FLAG_VERSION_ID", versionId);
		data.putExtra("INTENT_FLAG_WORK_CONTENT", content);
		if (requestCode == 10001) {
			data.putExtra("INTENT_FLAG_JSONOBJECT", jsonObject.toString());
		}
		data.putExtra("INTENT_FLAG_OBJ", detailBeans);
		data.putExtra("INTENT_FLAG_WORK_LONG", (int) refLong);
		// setResult only stores the result; it reaches the caller when the activity finishes,
		// which is why finish calls this method first.
		setResult(RESULT_OK, data);
	}

	/**
	 * Collects the result before super.finish so that every exit path returns the current
	 * selection.
	 */
	@Override
	public void finish() {
		collectResult();
		super.finish();
	}

	@Override
	protected void findViews() {
		backButton = (ImageView) findViewById(ResourceIds.work_content_go_back);
		selectAllCheckBox = (CheckBox) findViewById(ResourceIds.choose_work_content);
		wordListView = (ExpandableListView) findViewById(ResourceIds.choose_word_ex_list);
		detailText = (TextView) findViewById(ResourceIds.choose_word_detail_text);
		finishButton = (RelativeLayout) findViewById(ResourceIds.choose_word_finish);
		readTimesSpinner = (Spinner) findViewById(ResourceIds.choose_read_times);
		readStyleSpinner = (Spinner) findViewById(ResourceIds.choose_read_style);
		workLongText = (TextView) findViewById(ResourceIds.choose_word_work_long_text);
		// The back button and the done button both go through finish, so both return the
		// selection.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// readStyle is taken from the read_style string array at the chosen position. The array's
		// entries must therefore match the spinner's entries and the literal strings compared in
		// collectResult.
		readStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String[] timesKeys = getResources()
						.getStringArray(ArrayRes.read_style);
				readStyle = timesKeys[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		readTimesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				getResources().getStringArray(ArrayRes.read_times);
				readTimes = position + 1;
				refLong = refLong / previousReadTimes * readTimes;
				totalWorkLong = totalWorkLong / previousReadTimes * readTimes;
				previousReadTimes = readTimes;
				SpannableStringBuilder detailString = new SpannableStringBuilder(
						"已选择 " + (int) selectedWordCount + " 个单词");
				SpannableStringBuilder workLongString = new SpannableStringBuilder("预计 " + (int) refLong + " 分钟");
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#5ce191"));
				if (selectedWordCount < 10) {
					detailString.setSpan(colorSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					detailString.setSpan(colorSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (refLong >= 100) {
					workLongString.setSpan(colorSpan, 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (refLong < 10) {
					workLongString.setSpan(colorSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					workLongString.setSpan(colorSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				detailText.setText(detailString);
				workLongText.setText(workLongString);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reacts only to the user's own taps; setChecked calls from init and
				// updateSelectAllCheck leave the word flags alone.
				if (!buttonView.isPressed()) {
					return;
				}
				if (isChecked) {
					selectAllCheckBox.setChecked(true);
					selectAllCheckBox.setSelected(true);
					// Selecting all sets the checked group count to groupCount, makes each group's
					// check count its size and checks every word, then refreshes the text and the
					// list.
					detailBeans.setCheckGroupCount(groupCount);
					List<GalroRelWordDetailBean> beanList = detailBeans.getGalroRelWordDetailBeanList();
					for (int i = 0; i < beanList.size(); i++) {
						GalroRelWordDetailBean bean = beanList.get(i);
						bean.setCheckCount(bean.getGalroRelWordDetailsList().size());
						List<GalroRelWordDetails> detailsList = bean.getGalroRelWordDetailsList();
						for (int j = 0; j < detailsList.size(); j++) {
							GalroRelWordDetails detail = detailsList.get(j);
							detail.setIsChecked(true);
						}
					}
					updateSelectionText();
					wordAdapter.notifyDataSetChanged();
				} else {

					selectAllCheckBox.setChecked(false);
					selectAllCheckBox.setSelected(true);
					// Clearing all sets every count to zero and unchecks every word; the box stays
					// selected, which matches the "none selected" state in updateSelectAllCheck.
					detailBeans.setCheckGroupCount(0);
					List<GalroRelWordDetailBean> beanList = detailBeans.getGalroRelWordDetailBeanList();
					for (int i = 0; i < beanList.size(); i++) {
						GalroRelWordDetailBean bean = beanList.get(i);
						bean.setCheckCount(0);
						List<GalroRelWordDetails> detailsList = bean.getGalroRelWordDetailsList();
						for (int j = 0; j < detailsList.size(); j++) {
							GalroRelWordDetails detail = detailsList.get(j);
							detail.setIsChecked(false);
						}
					}
					updateSelectionText();
					wordAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void init() {
		// Reads the caller's extras. The request code defaults to dictation (10001), and
		// selectAllFlag defaults to true.
		hideTitleBar();
		Intent intent = getIntent();
		versionId = intent.getStringExtra("INTENT_FLAG_VERSION_ID");
		parentVersionId = intent.getStringExtra("INTENT_FLAG_PARENT_VERSION_ID");
		resourceName = intent.getStringExtra("INTENT_FLAG_RESOURCE_NAME");
		resourceUrl = intent.getStringExtra("INTENT_FLAG_RESOURCE_URL");
		selectAllFlag = intent.getBooleanExtra("INTENT_FLAG_BOOLEAN", true);
		totalWorkLong = intent.getIntExtra("INTENT_FLAG_WORK_LONG", 0);
		readTime = intent.getStringExtra("INTENT_FLAG_READ_TIME");
		moduleId = intent.getIntExtra("INTENT_FLAG_MODULE_ID", 0);
		resourceType = intent.getStringExtra("INTENT_FLAG_RESOURCE_TYPE");
		requestCode = intent.getIntExtra("INTENT_FLAG_REQUEST_CODE_FROM", 10001);
		// 10004: read aloud, no read style or read times to choose
		if (requestCode == 10004) {
			readStyleSpinner.setVisibility(View.GONE);
			readTimesSpinner.setVisibility(View.GONE);
		} else {
			readStyleSpinner.setVisibility(View.VISIBLE);
			readTimesSpinner.setVisibility(View.VISIBLE);
		}
		// An earlier readTime JSON restores the read count. The spinner is set to that count minus
		// one, and previousReadTimes holds it so later spinner changes rescale from it.
		if (readTime != null && !"".equals(readTime)) {
			JSONObject jsonObject = JSONObject.parseObject(readTime);
			previousReadTimes = jsonObject.getIntValue("readtimes");
		}
		readTimesSpinner.setSelection(previousReadTimes - 1);
		// May be null when the caller has no earlier selection; loadData then fetches the words.
		detailBeans = (GalroRelWordDetailBeans) intent.getSerializableExtra("INTENT_FLAG_OBJ");
		if (selectAllFlag) {
			selectAllCheckBox.setChecked(true);
			selectAllCheckBox.setSelected(true);
		} else {
			selectAllCheckBox.setChecked(false);
			selectAllCheckBox.setSelected(true);
		}
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected int setView() {
		return LayoutRes.activity_dictation_choose_content;
	}

	/**
	 * If audio is playing, first notifies the adapter, then stops and releases the player and
	 * drops the reference so it is not reused.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			Log.e("MediaPlayer ", "停止播放");
			wordAdapter.notifyChanged();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			collectResult();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			Log.e("MediaPlayer ", "停止播放");
			wordAdapter.notifyChanged();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
