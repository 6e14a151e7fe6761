/*
 * Shows the support contact for the user's school and lets the user dial either a fixed service
 * number or the loaded contact's phone. loadData reads the school from the application and
 * requests its contact list; only the first contact is displayed. Tapping the account row dials
 * the service_phone string. Tapping the name row dials whatever the phone view shows, but only if
 * it has text. Back navigation, from both the title bar and the system key, just finishes the
 * page.
 */
package com.caldario.epaper.modules.me.ui;

import android.view.View;
import android.widget.TextView;

import app.api.EpaperApi;
import app.api.EpaperApi2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.util.PageNavigator;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.KefuBean;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.ui.BaseActivity;

import java.util.List;

public class KeFuActivity extends BaseActivity implements View.OnClickListener {

	private TextView nameText;
	private TextView phoneText;
	private EApplication app;
	private int schoolId;

	// 显示客服姓名和电话
	private void showKefu(KefuBean kbean) {

		// A null user name clears the name view. A null mobile leaves the phone view with whatever
		// text it already had.
		if (kbean.getUserName() != null && kbean.getUserName() != "") {
			nameText.setText(kbean.getUserName());
		} else {
			nameText.setText("");
		}

		if (kbean.getMobile() != null) {
			phoneText.setText(kbean.getMobile());
		}

	}

	private void loadKefuBySchool(int schoolId) {
		showMiddleProgressBar(getTitleText());
		EpaperApi2.getKefuList(
				schoolId,
				EApplication.clientId,
				new RequestCallback(KeFuActivity.this, ""
						+ EApplication.getInstance2().getUserInfo().getUserId()) {

					@Override
					public void success(Object pv) {
						// Any exception here, such as pv being null or not a list, is logged and
						// routed to failed(pv), which hides the progress bar again.
						try {
							hideMiddleProgressBar();

							List<KefuBean> kefulist = (List<KefuBean>) pv;
							// An empty list leaves both views unchanged, so the name row then has
							// nothing to dial.
							if (!kefulist.isEmpty()) {
								KefuBean kbean = kefulist.get(0);
								showKefu(kbean);
							}
						} catch (Exception e) {
							e.printStackTrace();
							failed(pv);
						}
					}

					@Override
					public void failed(Object pv) {
						super.failed(pv);
						hideMiddleProgressBar();
					}

					@Override
					public void failed(int type, Object pv) {
						super.failed(type, pv);
						hideMiddleProgressBar();
					}

				});
	}

	private void loadSchoolKefu() {
		SchoolDetail school = app.getSchoolDetail();
		// With no school detail, id 0 is still sent to the server rather than skipping the
		// request.
		schoolId = school == null ? 0 : school.getSchoolId();
		loadKefuBySchool(schoolId);
	}

	@Override
	protected int setView() {
		return LayoutRes.activity_ke_fu;
	}

	@Override
	protected void findViews() {
		nameText = (TextView) findViewById(ResourceIds.tx_gw_name);
		phoneText = (TextView) findViewById(ResourceIds.tx_gw_phone);
	}

	@Override
	protected void init() {
		setTitleText(getString(StringIds.contact_us));
		app = (EApplication) getApplication();
	}


	@Override
	protected void initEvent() {
		findViewById(ResourceIds.my_info_account_layout).setOnClickListener(this);
		findViewById(ResourceIds.my_info_name_layout).setOnClickListener(this);
		setGoBackListener(new GoBackListener2() {
			@Override
			public void goBack() {
				onBackPressed();
			};
		});
	}


	@Override
	protected void loadData() {
		loadSchoolKefu();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ResourceIds.my_info_account_layout) {
			PageNavigator.dial(0, KeFuActivity.this, getResources().getString(StringIds.service_phone));
		}  else if (id == ResourceIds.my_info_name_layout) {
			// Dials only after showKefu has put a mobile number into the phone view.
			if (phoneText.getText() != null && !"".equals(phoneText.getText())) {
				PageNavigator.dial(0, KeFuActivity.this, phoneText.getText().toString());
			}
		}
	}

}
