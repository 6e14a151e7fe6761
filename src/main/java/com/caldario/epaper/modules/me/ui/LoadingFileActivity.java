/*
 * Lists downloads that have not finished and lets the user start, pause or resume each one by
 * tapping it. init registers with the EventBus and queries unfinished records on a background
 * pool. Back on the UI thread, it stores them in downloads, shows the empty view if there are
 * none, and builds the adapter. The tap action is chosen by the record's status code.
 * DownLoadEvent updates copy status and progress onto the matching record and refresh the list,
 * and the bus registration is removed in onDestroy.
 */
package com.caldario.epaper.modules.me.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import eventbus.EventBus;
import epaper.adapter.DownloadListAdapter;
import event.DownLoadEvent;

import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.download.DownLoadDao;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.util.download.DownLoadManager;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在下载的文件
 */
public class LoadingFileActivity extends BaseActivity {
	private ListView listView;
	private LinearLayout emptyView;

	private List<DownLoadInfo> downloads;
	private DownloadListAdapter adapter;

	/**
	 * Only ever makes the empty view visible; findViews hides it at start, and nothing here hides
	 * it again.
	 */
	public void updateEmptyView() {
		if (downloads == null || downloads.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int setView() {
		return LayoutRes.activity_loading_files;
	}

	@Override
	protected void findViews() {
		listView = (ListView) findViewById(ResourceIds.loading_files_lv);
		emptyView = (LinearLayout) findViewById(ResourceIds.ll_empty);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	protected void init() {
		// Starting with an empty list means events that arrive before the query finishes find no
		// match, so the still-null adapter is never touched.
		downloads = new ArrayList<DownLoadInfo>();
		EventBus.getDefault().register(this);
		setTitleText(StringIds.loading_flies);
		ThreadPoolManager.getInstance().executeLarge(new Runnable() {
			
			@Override
			public void run() {
				final List<DownLoadInfo> result = DownLoadDao.queryUnfinished();
				LoadingFileActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						downloads = result;
						updateEmptyView();
						adapter = new DownloadListAdapter(LoadingFileActivity.this, downloads, false, 2);
						listView.setAdapter(adapter);
					}
				});
			}
		}, 10);
	}

	@Override
	protected void initEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts header rows so the ListView position maps onto an index in downloads.
				DownLoadInfo info = downloads.get(position - listView.getHeaderViewsCount());
				switch (info.getStatus()) {
				case 0:
				case 5:
				case 25:
				case 26:
					// Statuses 0, 5, 25 and 26 queue the task unless the storage check reports too
					// little space, in which case a dialog with the file size is shown. Statuses 1
					// and 2 pause, 4 resumes, and any other status does nothing.
					if (DialogHelper.isStorageInsufficient(info)) {
						DialogHelper.showSdFullDialog(LoadingFileActivity.this, info.getSize());
					} else {
						DownLoadManager.getInstance().addTask(info);
					}
					break;
				case 1:
				case 2:
					DownLoadManager.getInstance().pauseTask(info);
					break;
				case 4:
					DownLoadManager.getInstance().resumeTask(info);
					break;
				default:
					break;
				}
			}

		});
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(DownLoadEvent event) {

		DownLoadInfo info = event.getInfo();
		// Matching uses DownLoadInfo.equals. The list's own object is updated in place rather than
		// replaced, so the adapter, which holds that same list, shows the new status and progress.
		if(downloads.contains(info)){
			DownLoadInfo oldInfo = downloads.get(downloads.indexOf(info));
			oldInfo.setStatus(info.getStatus());
			oldInfo.setProgress(info.getProgress());
			adapter.notifyDataSetChanged();
		}
	}

}
