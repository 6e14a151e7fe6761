/*
 * Lists the user's schools and stores the chosen one in the application and the user cache.
 * loadSchools fetches the list, keeps the previously selected school selected when it is still
 * present, stores that selection and the whole list, and sets the result to OK. When entryType is
 * 0, an empty list finishes the screen, a single school is confirmed automatically, several
 * schools preselect the first, and the back key is ignored. Failed loads retry automatically from
 * one shared counter.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.widget.listview.PullRefreshController;
import com.caldario.mobilelib.widget.listview.PullRefreshListView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import school.SchoolAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
	private SchoolAdapter schoolAdapter;
	private ImageView goBackButton;
	private PullRefreshListView schoolList;
	private List<SchoolDetail> schools;
	/**
	 * Automatic retries left for failed school loads. It is never reset, so over the activity's
	 * life, pulls to refresh included, at most two failures trigger another request.
	 */
	private int retryCount = 2;
	private EApplication app;
	/**
	 * Taken from the INTENT_FLAG_TYPE extra, and 0 when the extra is absent or there is no intent;
	 * 0 turns on the automatic selection in loadSchools and blocks the back key.
	 */
	private int entryType;
	private boolean firstLogin;
	
	@Override
	protected int setView() {
		return LayoutRes.activity_choose_school;
	}

	@Override
	protected void preCreate() {
		Intent intent = getIntent();
		if (intent!=null)
		{
			entryType = intent.getIntExtra(
					"INTENT_FLAG_TYPE", 0);
		}
	}

	@Override
	protected void findViews() {
		schoolList = (PullRefreshListView) findViewById(ResourceIds.chooseSchoolLV);
	goBackButton=(ImageView) findViewById(ResourceIds.choose_school_go_back);
	}

	@Override
	protected void init() {
		hideTitleBar();
		app = (EApplication) getBaseApplication();
		SchoolDetail school = app.getSchoolDetail();
		ArrayList<SchoolDetail> listData = new ArrayList<SchoolDetail>();
		// Starts empty with the application's current school as the selection, so a successful
		// load can look that school up in the fetched list.
		schoolAdapter = new SchoolAdapter(this, listData, school);
		schoolList.setAdapter(schoolAdapter); 
		// Read once here; it is used later when an empty school list may send a first-time user to
		// the add-book screen.
		firstLogin = UserCacheManager.getInstance().isFirstLogin(true);
	}

	@Override
	protected void initEvent() {
	schoolList.setPullRefreshListener(this);
	goBackButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	});
	}

	@Override
	protected void loadData() {
		loadSchools();
	}

	private void loadSchools() {
        try {
            MeDao.getInstance().getSchoolInfo(new RequestCallback(
                    this, EApplication.getInstance2().getUserInfo().getUserId() + "") {

                @Override
                public void failed(Object errorMsg) {
                    hideMiddleProgressBar();
                    // The error toast appears only while nothing has been loaded yet, so a failed
                    // refresh after a good load shows no toast.
                    if (schools == null || schools.size() < 1) {
                        showToastError(StringIds.school_error);
                    }
                    schoolList.stopRefresh();

                    if (retryCount > 0) {
                        retryCount--;
                        loadData();
                    }
                }

                @Override
                public void success(Object data) {
                    CWLog.e("TAT", "【ChooeseSchool】  -loadNetData");
                    List<SchoolDetail> temp = (List<SchoolDetail>) data;
                    schools = temp;

                    schoolAdapter.clearData();
                    schoolAdapter.addData(temp);

                    // indexOf relies on SchoolDetail equality. If the previous selection is
                    // missing from the new list, or nothing was selected, null is stored in the
                    // application and the cache.
                    int id = temp.indexOf(schoolAdapter.getSelectedSchool());
                    SchoolDetail school = null;
                    if (temp.isEmpty() || id == -1) {
                        school = null;
                    } else {
                        school = temp.get(id);
                    }

                    app.setSchoolDetail(school);
                    schoolAdapter.setSelectedSchool(school);
                    UserCacheManager.getInstance().putSerializable(
                            "SHARE_KEY_CHOOSE_SCHOOL", school);
                    setResult(RESULT_OK);
                    UserCacheManager.getInstance().putSerializable(
                            "SHARE_KEY_ALL_SCHOOL",
                            (Serializable) temp);

                    hideMiddleProgressBar();
                    // For type 0, the branches below change only the adapter's selection; the
                    // application's school was already set above.
                    if (entryType == 0) {
                        if (temp.isEmpty()) {
                            String userName = UserCacheManager.getInstance()
                                    .getUserPhone(true);
                            // The add-book screen is considered only when a phone number is
                            // cached, and the activity finishes either way.
                            if (userName != null && !"".equals(userName)) {
                                navigateAfterLogin(firstLogin);
                            }
                            finish();
                        } else if (temp.size() == 1) {
                            schoolAdapter.setSelectedSchool(temp.get(0));
                            // With exactly one school, the selection is confirmed by clicking the
                            // view whose id getRightId returns.
                            findViewById(getRightId()).performClick();
                        } else {
                            schoolAdapter.setSelectedSchool(temp.get(0));
                        }
                    }
                    schoolList.stopRefresh();
                }

                @Override
                public void failed(int errorNo, Object errorMsg) {
                    super.failed(errorNo, errorMsg);
                    hideMiddleProgressBar();
                    if (schools == null || schools.size() < 1) {
                        showToastError(StringIds.school_error);
                    }
                    schoolList.stopRefresh();
                    if (retryCount > 0) {
                        retryCount--;
                        loadData();
                    }
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while building or sending the request, such as a null
            // user info; failures reported later go through the callback overrides.
            e.printStackTrace();
        }
    }

    public void navigateAfterLogin(boolean firstLogin) {
        CWLog.e("TAT", "【ChooseSchoolActivity】 登录判断");
        // Only a first login opens the add-book screen, with 102 passed along; otherwise the
        // method only logs.
        if (firstLogin) {
            CWLog.e("TAT", "【ChooseSchoolActivity】 第一次登录");
            CWLog.e("TAT", "【ChooseSchoolActivity】 跳转“书柜”页面");
            ActivityNavigator.startAddBook(StringIds.go_back, ChooseSchoolActivity.this, 102);
        } else {
            CWLog.e("TAT", "【ChooseSchoolActivity】 非一次登录");
        }
    }

	@Override
	public void onBackPressed() {
		// Type 0 ignores the back key, so the screen then closes only through the go-back button
		// or the finish calls in loadSchools.
		switch (entryType) {
		case 0:
			
			break;

		default:
			super.onBackPressed();
			break;
		}
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	/**
	 * Left empty, so pulling up loads nothing.
	 */
	@Override
	public void onLoadMore() {
		
	}
}
