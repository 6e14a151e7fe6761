/*
 * Lets the user pick which top-level parts of a listen-and-speak exam to assign, then shows how
 * many are picked and an estimated duration. init reads the version, resource, tag, duration and
 * any earlier selection from the launching intent. loadData either fetches the exam from one of
 * two endpoints, chosen by tag, with every part selected, or reuses the passed selection after
 * scaling the duration up to the whole exam. updateSummary recomputes the texts and the select-all
 * state from the shared examBean, partCount and workLong. Every exit goes through finish, which
 * returns the chosen part indices, summed score and minutes.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.TimeoutError;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakChildren;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakExAminAtion;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakExaminBean;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakParts;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;

import app.api.EpaperApi;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.util.List;

import epaper.adapter.ListenSpeakPartsAdapter;

/**
 * 听说作业选作业
 */
public class ListenSpeakChooseWorkActivity extends BaseActivity {
	public void updateSummary() {
		// Estimated minutes scale the whole-exam duration by the share of checked parts. For
		// example, workLong 30, 4 parts and 3 checked gives 7.5, which ceil rounds up to 8.
		estimatedMinutes = workLong/partCount*examBean.getCheckCount();
		estimatedMinutes = Math.ceil(estimatedMinutes);

		SpannableStringBuilder builder = new SpannableStringBuilder(
				"已选择 " + examBean.getCheckCount() + " 个大题");
		SpannableStringBuilder workLongbuilder = new SpannableStringBuilder(
				"预计 " + (int)estimatedMinutes + " 分钟");
		// 前景色
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				Color.parseColor("#5ce191"));
		// "已选择 " is four characters, so the count starts at index 4. The span covers one digit
		// below 10 and two digits otherwise.
		if(examBean.getCheckCount()<10){
			builder.setSpan(foregroundColorSpan, 4, 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			builder.setSpan(foregroundColorSpan, 4, 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// "预计 " is three characters, so the minutes start at index 3. The span length follows the
		// digit count: three digits from 100, one below 10, two between.
		if(estimatedMinutes>=100){
			workLongbuilder.setSpan(foregroundColorSpan, 3, 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else if(estimatedMinutes<10){
			workLongbuilder.setSpan(foregroundColorSpan, 3, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			workLongbuilder.setSpan(foregroundColorSpan, 3, 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}


		detailText.setText(builder);
		workLongText.setText(workLongbuilder);
		// All parts picked gives checked and selected. None picked gives unchecked but selected. A
		// partial pick is the only state that is checked but not selected.
		if (partCount == examBean.getCheckCount()) {
			chooseAllCheckBox.setChecked(true);
			chooseAllCheckBox.setSelected(true);
		}

		else if (examBean.getCheckCount() == 0) {
			chooseAllCheckBox.setChecked(false);
			chooseAllCheckBox.setSelected(true);
		}

		else {
			chooseAllCheckBox.setChecked(true);
			chooseAllCheckBox.setSelected(false);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds the activity result from the current selection. It does nothing when there is no exam
	 * data, so the caller then gets no RESULT_OK.
	 */
	public void buildResultIntent() {
		if (examBean == null || examBean.getListenSpeakExAminAtion() == null)
			return;
		StringBuffer stringBuffer = new StringBuffer();
		workScore = 0;
		List<ListenSpeakParts> list = examBean.getListenSpeakExAminAtion()
				.getParts();
		int checkCount = examBean.getCheckCount();
		// When every part counts as checked, every part is included regardless of its own flag.
		// Otherwise only parts whose checked flag is null or true are included.
		for (int i = 0; i < list.size(); i++) {
			if(list.size() == checkCount){
				// The score is summed over leaves. A part with children adds each child, and a
				// child with its own children adds those grandchildren instead of itself. A part
				// with no children adds its own score.
				if (list.get(i).getChildren() != null
						&& list.get(i).getChildren().size() > 0) {
					List<ListenSpeakChildren> childrenList = list.get(i)
							.getChildren();
					for (int j = 0; j < childrenList.size(); j++) {
						if (childrenList.get(j).getChildren() != null
								&& childrenList.get(j).getChildren().size() > 0) {
							List<ListenSpeakChildren> sonChildrenList = childrenList
									.get(j).getChildren();
							for (int k = 0; k < sonChildrenList.size(); k++) {
								workScore = workScore
										+ sonChildrenList.get(k)
										.getQuestion_ref_sorce();
							}
						} else {
							workScore = workScore
									+ childrenList.get(j)
									.getQuestion_ref_sorce();
						}
					}
				} else {
					workScore = workScore
							+ list.get(i).getQuestion_ref_sorce();
				}
				// Indices are joined with commas. Picking parts 0, 2 and 3 yields "0,2,3".
				if (stringBuffer.length() == 0 || "".equals(stringBuffer))
					stringBuffer.append(i);

				else
					stringBuffer.append("," + i);
			}else{
				if (list.get(i).getChildren() != null
						&& list.get(i).getChildren().size() > 0 && (list.get(i).getChecked() == null || list.get(i).getChecked())) {
					List<ListenSpeakChildren> childrenList = list.get(i)
							.getChildren();
					for (int j = 0; j < childrenList.size(); j++) {
						if (childrenList.get(j).getChildren() != null
								&& childrenList.get(j).getChildren().size() > 0) {
							List<ListenSpeakChildren> sonChildrenList = childrenList
									.get(j).getChildren();
							for (int k = 0; k < sonChildrenList.size(); k++) {
								workScore = workScore
										+ sonChildrenList.get(k)
										.getQuestion_ref_sorce();
							}
						} else {
							workScore = workScore
									+ childrenList.get(j)
									.getQuestion_ref_sorce();
						}
					}
				} else if (list.get(i).getChecked() == null || list.get(i).getChecked()) {
					workScore = workScore
							+ list.get(i).getQuestion_ref_sorce();
				}
				if(list.get(i).getChecked() == null || list.get(i).getChecked()){
					if(stringBuffer.length()==0||"".equals(stringBuffer))

						stringBuffer.append(i);
					else
						stringBuffer.append(","+i);
				}
			}
		}
		// An empty JSON object is sent under INTENT_FLAG_JSONOBJECT.
		JSONObject jsonObject = new JSONObject();
		Intent intent = new Intent();
		intent.putExtra("INTENT_FLAG_WORD_DETAILS", stringBuffer.toString());
		intent.putExtra("INTENT_FLAG_RESOURCE_URL", resourceUrl);
		intent.putExtra("INTENT_FLAG_RESOURCE_NAME", resourceName);
		intent.putExtra("INTENT_FLAG_VERSION_ID", versionId);
		intent.putExtra("INTENT_FLAG_JSONOBJECT", jsonObject.toString());
		// This is the value from the most recent updateSummary call.
		intent.putExtra("INTENT_FLAG_WORK_LONG", (int)estimatedMinutes);
		intent.putExtra("INTENT_FLAG_OBJ", examBean);
		intent.putExtra("INTENT_FLAG_WORK_SCORE", workScore);
		setResult(Activity.RESULT_OK, intent);
	}

	private String versionId;
	private ListenSpeakExAminAtion examInfo = new ListenSpeakExAminAtion();
	private ListenSpeakExaminBean examBean = new ListenSpeakExaminBean();

	private ListenSpeakPartsAdapter adapter;
	private String resourceName ;
	private String resourceUrl;
	private String tag;
	private double workLong;
	/**
	 * 总共有多少题
	 */
	private int partCount;
	private double estimatedMinutes;
	private float workScore;
	private ImageView backButton;
	private CheckBox chooseAllCheckBox;
	private ListView workListView;
	private TextView detailText;
	private TextView workLongText;
	private RelativeLayout finishLayout;

	@Override
	protected void findViews() {
		backButton =  findViewById(ResourceIds.choose_work_go_back);
		chooseAllCheckBox =  findViewById(ResourceIds.listen_speak_choose_work);
		workListView =  findViewById(ResourceIds.listen_speak_work_list_view);
		detailText = findViewById(ResourceIds.listen_speak_choose_detail_text);
		finishLayout =  findViewById(ResourceIds.choose_sentence_finish);
		workLongText= findViewById(ResourceIds.listen_speak_work_long_text);
		// Select-all toggles every part's checked flag and the check count together, then
		// refreshes the summary and list.
		chooseAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Only user presses are acted on. The setChecked calls in updateSummary would
				// otherwise re-enter here and overwrite the per-part selection.
				if (!buttonView.isPressed())
					return;
				if (isChecked) {
					chooseAllCheckBox.setChecked(true);
					chooseAllCheckBox.setSelected(true);
					examBean.setCheckCount(partCount);
					List<ListenSpeakParts> list = examBean.getListenSpeakExAminAtion()
							.getParts();
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setChecked(true);
					}
				} else {
					chooseAllCheckBox.setChecked(false);
					chooseAllCheckBox.setSelected(true);
					examBean.setCheckCount(0);
					List<ListenSpeakParts> list = examBean.getListenSpeakExAminAtion()
							.getParts();
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setChecked(false);
					}
				}
				updateSummary();
			}
		});
		// Both this button and the back button route through the overridden finish, so the result
		// is always built before closing.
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

	}

	/**
	 * Both the finish and back buttons come through here, so the caller gets RESULT_OK with the
	 * current selection whenever exam data is present.
	 */
	@Override
	public void finish() {
		buildResultIntent();
		super.finish();
	}

	@Override
	protected void init() {
		hideTitleBar();
		Intent intent = getIntent();
		versionId = intent.getStringExtra("INTENT_FLAG_VERSION_ID");
		resourceName = intent.getStringExtra("INTENT_FLAG_RESOURCE_NAME");
		resourceUrl = intent.getStringExtra("INTENT_FLAG_RESOURCE_URL");
		tag = intent.getStringExtra("INTENT_FLAG_TAG");
		// The passed duration covers only the parts chosen earlier. loadData rescales it when it
		// reuses that selection.
		workLong = intent.getIntExtra("INTENT_FLAG_WORK_LONG", 0);
		// The bean may be absent. In that case no adapter is created here, and loadData's network
		// path builds it.
		examBean=(ListenSpeakExaminBean) intent.getSerializableExtra("INTENT_FLAG_OBJ");
		if(null != examBean){
			adapter = new ListenSpeakPartsAdapter(examBean, this,
					versionId,tag);
			workListView.setAdapter(adapter);
		}
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void loadData() {
		// The tag selects the endpoint: "LISTEN_SPRAK" uses getByParam, "ANSWER_ONLINE" uses
		// queryByParam, and any other tag only shows an error.
		if (tag.equals("LISTEN_SPRAK")) {
			// A missing exam or an empty earlier selection forces a fresh fetch in which all parts
			// start selected.
			if (null == examBean
					|| null == examBean.getListenSpeakExAminAtion()||examBean.getCheckCount() ==0) {
				showCricleProgress();
				loadExamInfo();
			} else {
				// 把已选大题的时长换算成全部大题的时长
				partCount = examBean.getListenSpeakExAminAtion().getParts().size();
				// For example, 24 minutes for 3 of 6 parts becomes 24/3*6 = 48. updateSummary then
				// maps this back to 48/6*3 = 24 for the same 3 parts.
				workLong = workLong/examBean.getCheckCount()*partCount;
				updateSummary();
				adapter.notifyDataSetChanged();
			}

		}
		else if (tag.equals("ANSWER_ONLINE")) {
			if (null == examBean
					|| null == examBean.getListenSpeakExAminAtion()||examBean.getCheckCount() ==0) {
				showCricleProgress();
				loadOnlineExamInfo();
			} else {
				partCount = examBean.getListenSpeakExAminAtion().getParts().size();
				// Same reuse path as the listen-speak branch, with the same duration scaling.
				workLong = workLong/examBean.getCheckCount()*partCount;
				updateSummary();
				adapter.notifyDataSetChanged();
			}

		}
		else {
			// An unrecognised tag loads nothing, so the list stays empty.
			hideCricleProgress();
			ToastUtil.INSTANCE.toastCenterError("加载失败，请稍后重试");
		}



	}

	@Override
	protected int setView() {
		return LayoutRes.activity_listen_speak_choose_work;
	}

	/**
	 * Fetches the exam for versionId. On success it replaces examBean with a fresh bean in which
	 * every part counts as selected, then rebuilds the adapter. workLong is taken as-is as the
	 * whole-exam duration here.
	 */
	private void loadExamInfo() {
		EpaperApi.getInstance().getByParam(versionId, new RequestCallback() {

			@Override
			public void failed(int errorType, Object error) {
				hideCricleProgress();
				if (error instanceof TimeoutError) {
					ToastUtil.INSTANCE
							.toastCenterError(getString(StringIds.load_faild_check_net_work));
				} else {
					ToastUtil.INSTANCE
							.toastCenterError(getString(StringIds.load_faild_try_later));
				}
			}

			@Override
			public void success(Object data) {
				hideCricleProgress();
				if (null != data) {
					examInfo = (ListenSpeakExAminAtion) data;
					// partCount must be set before updateSummary, which divides by it.
					partCount = examInfo.getParts().size();
					examBean = new ListenSpeakExaminBean();
					examBean.setListenSpeakExAminAtion(examInfo);
					examBean.setCheckCount(partCount);
					adapter = new ListenSpeakPartsAdapter(examBean,
							ListenSpeakChooseWorkActivity.this, versionId,tag);
					workListView.setAdapter(adapter);
					updateSummary();
				}

			}

			@Override
			public void failed(Object error) {
				hideCricleProgress();
				if (error instanceof TimeoutError) {
					ToastUtil.INSTANCE
							.toastCenterError(getString(StringIds.load_faild_check_net_work));
				} else {
					ToastUtil.INSTANCE
							.toastCenterError(getString(StringIds.load_faild_try_later));
				}
			}
		});
	}
	/**
	 * Online-answer counterpart of loadExamInfo. It uses queryByParam but sets up the bean,
	 * adapter and summary in the same way.
	 */
	public void loadOnlineExamInfo() {
		EpaperApi.getInstance().queryByParam(versionId, new RequestCallback() {
			@Override
			public void failed(int errorType, Object error) {
				hideCricleProgress();
				// As in loadExamInfo, a timeout shows the network message and every other error
				// shows the retry message.
				if(error instanceof TimeoutError){
					ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
				}else {
					ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
				}

			}

			@Override
			public void success(Object data) {
				hideCricleProgress();
				if(null!=data){
					examInfo =  (ListenSpeakExAminAtion) data;
					// All parts start checked, so the first summary shows the full count and the
					// full duration.
					partCount = examInfo.getParts().size();
					examBean=new ListenSpeakExaminBean();
					examBean.setListenSpeakExAminAtion(examInfo);
					examBean.setCheckCount(partCount);
					adapter = new ListenSpeakPartsAdapter(examBean,ListenSpeakChooseWorkActivity.this,versionId,tag);
					workListView.setAdapter(adapter);
					updateSummary();
				}


			}

			@Override
			public void failed(Object result) {
				hideCricleProgress();
				if(result instanceof TimeoutError){
					ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
				}else {
					ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_try_later));
				}

			}
		});
	}


}
