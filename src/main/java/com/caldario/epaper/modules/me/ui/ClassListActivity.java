/*
 * Lists the user's classes and keeps one of them selected as the app-wide current class. preCreate
 * reads a list type, an optional class and an optional teacher phone number from the intent.
 * loadData then fetches classes either by phone number, or by first showing the cached list and
 * then refreshing it from the school's class list. Every result goes through applyClassList, which
 * refills the adapter, settles the selection and stores it in the app and in the user cache.
 * Tapping a row opens class detail, and an OK result from that page closes this list with OK as
 * well.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.mobilelib.bean.SchoolDetail;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;

import app.adapter.ClassListAdapter;
import app.util.PageNavigator;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassListActivity extends BaseActivity {
	private EApplication app;
	private ListView listView;
	private ClassListAdapter adapter;
	private int type;
	private com.caldario.epaper.modules.me.bean.Clazz clazz;
	private String phoneNum;


	private void loadCachedClassList() {
		// The progress bar is shown here and hidden by the network callbacks in loadClassList.
		showMiddleProgressBar(getTitleText());
		UserCacheManager.getInstance().getSerializable(
				"SHARE_KEY_CLASS_LIST",
				new RequestCallback() {
					public void success(Object info) {
						// Nothing is cached before the first load (or after a log-in).
						if (info != null) {
							applyClassList((List<Clazz>) info);
						}
						// The network request always follows the cache read, so the cached list
						// appears first and is then replaced by fresh data.
						loadClassList();
					}

					public void failed(Object info) {
					}

					public void failed(int type, Object info) {
						// A failed cache read still goes on to the network request.
						loadClassList();
					}
				});
	}

	private void loadClassList() {
		SchoolDetail school = EApplication.getInstance2()
				.getSchool();
		// Without a school in the app, no request is made and the list keeps whatever it already
		// shows.
		if (school == null) {
			hideMiddleProgressBar();
			return;
		}

        MeDao.getInstance().getClassList(EApplication.clientId, 2, school.getSchoolId(), new com.caldario.epaper.util.RequestCallback(this, "" + EApplication.getInstance2().getUserInfo().getUserId()) {

            public void failed(int type, Object info) {
                // The shared callback's own failure handling runs before the progress bar is
                // hidden.
                super.failed(type, info);
                hideMiddleProgressBar();
            }

            public void success(Object info) {
                List<com.caldario.epaper.modules.me.bean.Clazz> clazzs = (List<com.caldario.epaper.modules.me.bean.Clazz>) info;
                applyClassList(clazzs);
                // This write fills the cache that loadCachedClassList reads the next time the page
                // opens.
                UserCacheManager.getInstance().putSerializable("SHARE_KEY_CLASS_LIST",
                        (Serializable)  clazzs);
                hideMiddleProgressBar();
            }

            public void failed(Object info) {
                hideMiddleProgressBar();
            }
        });
	}

	private void loadClassListByPhone( String phoneNum) {

        // The phone path neither shows a progress bar nor writes the class list cache.
        MeDao.getInstance().getClassListByTeacherPhoneNum(EApplication.clientId, phoneNum, new com.caldario.epaper.util.RequestCallback(this, "" + EApplication.getInstance2().getUserInfo().getUserId()) {

            public void failed(int type, Object info) {
                super.failed(type, info);
                hideMiddleProgressBar();
            }

            public void success(Object info) {
                List<com.caldario.epaper.modules.me.bean.Clazz> clazzs = (List<com.caldario.epaper.modules.me.bean.Clazz>) info;
                applyClassList(clazzs);
                Log.d("ClassList", "########clazzs.size()###########" + (clazzs == null ? 0 : clazzs.size()));
                hideMiddleProgressBar();
            }

            public void failed(Object info) {
                hideMiddleProgressBar();
            }
        });
	}

	// keeps the current selection if still listed, else selects the first class
	private void applyClassList(List<Clazz> classes) {
		adapter.clearClasses();
		adapter.addClasses(classes);
		// Examples: with B selected, a new list [A, C] clears the selection while [A, B] keeps B;
		// with nothing selected, [A, C] selects A. An empty list always ends with nothing
		// selected. The contains check relies on Clazz equality.
		Clazz saveCz = (Clazz) adapter.getSelected();
		if (saveCz == null) {
			if (null != classes && !classes.isEmpty())
				saveCz = (Clazz) adapter.getItem(0);
		} else {
			if (null == classes || !classes.contains(saveCz))
				saveCz = null;
		}
		adapter.setSelected(saveCz);
		// The selection, which can be null, is pushed to both the app and the cache so other
		// screens see the same class.
		app.setClazz(saveCz);
		UserCacheManager.getInstance().putSerializable(
				"SHARE_KEY_CLASS_DEFAULT", saveCz);
	}

	@Override
	protected void findViews() {
		listView = (ListView) findViewById(ResourceIds.class_list);
	}

	@Override
	protected void init() {
		setTitleText(StringIds.clazz);
		List<Clazz> list = new ArrayList<>();
		app = (EApplication) getBaseApplication();
		Clazz saveCz = app.getClazz();
		// The adapter starts empty and is given the app's current class and the class from the
		// intent; rows arrive later through applyClassList.
		adapter = new ClassListAdapter(this, list, type, saveCz, clazz);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Clazz clz = (Clazz) parent.getItemAtPosition(position);
				// Clicks act only when type is -1, which is also the value used when the intent
				// carries no type.
				if (clz != null && type == -1) {
					adapter.setSelected(clz);
					app.setClazz(clz);
					// Request code 1003 is the one checked in onActivityResult.
					PageNavigator.jumpToClassDetail(ClassListActivity.this, StringIds.go_back, clz,
							1003);
				}
			}
		});
	}

	@Override
	protected int setView() {
		return LayoutRes.activity_class_list;
	}

	@Override
	protected void loadData() {
		// A phone number from the intent selects the teacher-phone query; otherwise the list comes
		// from the cache and then the school list.
		if(phoneNum != null ){
			loadClassListByPhone(phoneNum);
		}else{
			loadCachedClassList();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK
				&& requestCode == 1003) {
			// An OK result from class detail is passed on to this activity's caller, and the list
			// page closes.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void preCreate() {
		super.preCreate();
		Intent intent = getIntent();
		type = intent.getIntExtra("INTENT_FLAG_TYPE", -1);
		clazz = (Clazz) intent
				.getSerializableExtra("INTENT_FLAG_OBJ");
		if(null != clazz){
			Log.d("ClassList", "########class list page from class id#######" + clazz.getId() );
		}
		phoneNum = intent.getStringExtra("INTENT_FLAG_STR");
	}
}
