/*
 * Shows the downloadable items handed over in the intent and drives their downloads through
 * DownLoadManager, mirroring progress in a progress dialog. loadData reads the extras and either
 * shows the empty layout or fills the list through setupList; any server marked required then
 * replaces both with a different empty image. A tap stores the item as selectedInfo and goes
 * through handleDownloadClick, which checks storage and network and then starts, pauses or resumes
 * by status. Download events reach onEventMainThread, which updates the dialog through
 * onDownloadStatusChanged; a finished download goes back into handleDownloadClick to close it.
 * EventCenter registration is added in init and onResume and dropped in onStop and onDestroy.
 */
package com.caldario.epaper.modules.scan.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.util.DownloadInfoUtil;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.StorageUtils;
import com.caldario.epaper.util.FeedbackLogUtil;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.util.download.DownLoadManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.DownloadProgressDialog;

import epaper.adapter.DownloadListAdapter;
import bus.EventCenter;
import event.DownLoadEvent;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EpaperQRInfoActivity extends BaseActivity {
	/**
	 * Servers from the intent; a single entry with required == 1 is enough to hide the whole list.
	 */
	private List<EpaperInfo.Server> servers;
	private ListView listView;
	private LinearLayout noDataLayout;
	private DownloadListAdapter adapter;
	/**
	 * Last tapped item; progress updates, dialog closing and pause-on-dismiss act only on events
	 * for this same download.
	 */
	private DownLoadInfo selectedInfo;
	/**
	 * Unboxed in loadData; it is assigned from getBooleanExtra, so it is non-null once loadData
	 * has run.
	 */
	private Boolean singleMode;
	boolean preView;
	/**
	 * Info from the most recent event, whichever item it belongs to.
	 */
	private DownLoadInfo currentInfo;

	private List<DownLoadInfo> downloadInfos;
	private String extraString;

	/**
	 * The list is shown if the first item has isPublish 1, the client id equals the user's id, or
	 * preview is on. The adapter is built from downloadInfos, which is the same list at the only
	 * call site. Any exception is printed and leaves the screen unchanged.
	 */
	private void setupList(List<DownLoadInfo> mlist) {
		try {
			if ((mlist != null && !mlist.isEmpty() && mlist.get(0).getIsPublish() == 1)
					|| EApplication.clientId == EApplication.getInstance2()
							.getUserInfo().getUserId() || preView) {
				adapter = new DownloadListAdapter(this, downloadInfos, false, 1);
				listView.setAdapter(adapter);
			} else {
				// Empty layout with a blank hint and the saoyisao image.
				noDataLayout.setVisibility(View.VISIBLE);
				((TextView) findViewById(ResourceIds.show_tip)).setHint("");
				((ImageView) findViewById(ResourceIds.no_data_iv))
						.setImageResource(DrawableIds2.saoyisao);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void onDownloadStatusChanged(DownLoadInfo di) {
		int status = di.getStatus();
		switch (status) {
		// 下载中
		case 2:
			if (DownloadInfoUtil.isSameDownload(di, selectedInfo)) {
				updateDownloadProgress(di.getProgress());
			}
			break;
		// 下载完成
		case 3:
			// A finished download only counts as usable if its catalogue directory for that book
			// and chapter exists on disk.
			String catalogueDir = StorageUtils.getCatalogueDir(
					di.getBookId(), di.getChapterId());
			File file3 = new File(catalogueDir);
			if (file3.exists()) {
				// Passing false makes handleDownloadClick close the dialog only for the selected
				// item while the dialog is showing.
				handleDownloadClick(di, false);
			} else {
				hideDownloadProgress();
				ToastUtil.INSTANCE.toastCenterError(StringIds.load_failed_and_retry);
				// Logs under code 9 with the resource name, book id and chapter id.
				FeedbackLogUtil.getInstance().recordLog(9, "解压后没有找到指定module",
						di.getResourceName() + ": " + di.getBookId() + " :" + di.getChapterId());
			}

			break;
		// Keeps the dialog open but removes its bar and cancel button.
		case 24:
			hideDownloadHorizontalProgressBar();
			hideCancelButtonOfDownloadProgress();
			break;
		case 5:
			hideDownloadProgress();
			ToastUtil.INSTANCE.toastCenterError(StringIds.load_failed_and_retry);
			break;
        case 25:
            hideDownloadProgress();
            ToastUtil.INSTANCE.toastCenterError(StringIds.load_failed_sdfull_and_retry);
            break;
        case 26:
            hideDownloadProgress();
            ToastUtil.INSTANCE.toastCenterError(StringIds.load_failed_unzip_and_retry);
            break;
		default:
			break;
		}
	}

	/**
	 * shouldFetchBaseInfo is true for taps and false for events. Statuses 0, 5, 25 and 26 start a
	 * fresh download after the storage and network checks; 1 and 2 pause; 4 resumes; 3 matters
	 * only for events.
	 */
	private void handleDownloadClick(DownLoadInfo info, boolean shouldFetchBaseInfo) {
		if (info != null) {
			switch (info.getStatus()) {
				case 0:
				case 5:
				case 25:
				case 26:
					if (DialogHelper.isStorageInsufficient(info)) {
						DialogHelper.showStorageInsufficientDialog(this, info.getSize());
						return;
					}

					if(!NetworkUtils.isOnline()) {
						ToastUtil.INSTANCE.toastCenterNoNetError();
						return;
					}

					startDownload(info);
					break;
				case 2:
					DownLoadManager.getInstance().pauseTask(info);
					break;
				case 4:
					if(!NetworkUtils.isOnline()) {
						ToastUtil.INSTANCE.toastCenterNoNetError();
						return;
					}
					// On Wi-Fi the resume happens at once; otherwise the non-Wi-Fi dialog is left
					// to handle it.
					if (NetworkUtils.isWifiOnline()) {
						prepareDownloadUi(info);
						DownLoadManager.getInstance().resumeTask(info);
					} else {
						DialogHelper.showNonWifiDialog(this, info);
					}
					break;
				case 1:
					DownLoadManager.getInstance().pauseTask(info);
					break;
				case 3:
					// Tapping an item that already has status 3 does nothing here.
					if(!shouldFetchBaseInfo) {
						if (!DownloadInfoUtil.isSameDownload(info, selectedInfo))
							return;
						if (!isDownloadProessBarShowing())
							return;
						hideDownloadProgress();
					}
					break;
				default:
					break;
			}
		} else {
			if (DialogHelper.isStorageInsufficient(info)) {
				DialogHelper.showStorageInsufficientDialog(this, info.getSize());
				return;
			}
			startDownload(info);
		}
	}

	/**
	 * Linear scan; null or empty lists count as no required server.
	 */
	private boolean hasRequiredServer() {
		if (servers == null || servers.size() == 0) {
			return false;
		}

		for (int i = 0; i < servers.size(); i++) {
			if (servers.get(i).getRequired() == 1) {
				return true;
			}
		}

		return false;
	}

	private void startDownload(DownLoadInfo info) {
		// The dialog is shown before addTask so that the first progress events find it visible.
		if (NetworkUtils.isWifiOnline()) {
			prepareDownloadUi(info);
			DownLoadManager.getInstance().addTask(info);
		} else {
			// 展示非WiFi情况下载提醒
			DialogHelper.showNonWifiDialog(this, info);
		}
	}

	public void prepareDownloadUi(DownLoadInfo info) {
		showDownloadProgress();
		showCancelButtonOfDownloadProgress();
	}

	@Override
	protected int setView() {
		return LayoutRes.activity_loading_files;
	}

	@Override
	protected void findViews() {
		listView = (ListView) findViewById(ResourceIds.loading_files_lv);
		noDataLayout = (LinearLayout) findViewById(ResourceIds.ll_no_data);

	}

	@Override
	protected void init() {
		this.setTitleText(StringIds.qr_info);

		// onResume registers again only if not already registered, so this registration is not
		// duplicated.
		EventCenter.getDefault().register(this);

	}

	@Override
	protected void initEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				DownLoadInfo di = (DownLoadInfo) parent
						.getItemAtPosition(position);
				// Set before handling so that the events this tap triggers match selectedInfo.
				selectedInfo = di;
				handleDownloadClick(di, true);


			}
		});
		// Dismissing the progress dialog pauses currentInfo while its status is 1 or 2 and it is the tapped item.
		// currentInfo is the item from the last event received, not necessarily the tapped one.
		setDownloadProgressOnDismissListener(new DownloadProgressDialog.DismissListener() {

			@Override
			public void onDialogDismissed(DownloadProgressDialog d) {
				if (currentInfo == null || !DownloadInfoUtil.isSameDownload(currentInfo, selectedInfo)) {
					return;
				}
				int status = currentInfo.getStatus();
				boolean needToPause = false;
				switch (status) {
					case 1:
					case 2:
						needToPause = true;
						break;
					default:
						break;
				}
		        if (needToPause) {
		            DownLoadManager.getInstance().pauseTask(currentInfo);
		        }

			}
		});
	}

	@Override
	protected void loadData() {

		try {
			servers = (List) getIntent().getSerializableExtra(
					"INTENT_FLAG_OBJ_LIST");
			singleMode = getIntent().getBooleanExtra(
					"INTENT_FLAG_TYPE", false);
			preView = getIntent().getBooleanExtra(
					"INTENT_FLAG_PRE_VIEW", false);

			// In single mode downloadInfos stays null, so onEventMainThread ignores every event.
			if (singleMode) {

				noDataLayout.setVisibility(View.VISIBLE);

				listView.setVisibility(View.INVISIBLE);

			} else {
				downloadInfos = new ArrayList<DownLoadInfo>();

				downloadInfos = (ArrayList<DownLoadInfo>) getIntent()
						.getSerializableExtra("INTENT_FLAG_OBJ");
				CWLog.d("Scan", "Size=" + downloadInfos.size());
				extraString = getIntent().getStringExtra(
						"INTENT_FLAG_STR");
				setupList(downloadInfos);
			}


			// Runs after either branch and overrides it: the list is GONE and the no_erweima image
			// is shown.
			if (hasRequiredServer()) {
				listView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				((TextView) findViewById(ResourceIds.show_tip)).setHint("");
				((ImageView) findViewById(ResourceIds.no_data_iv))
						.setImageResource(DrawableIds2.no_erweima);
			}
		} catch (Exception e) {
			// Any exception earlier in the block also skips the required-server check.
			e.printStackTrace();
			CWLog.d("Scan", e.toString());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (EventCenter.getDefault().isRegistered(this)) {
			EventCenter.getDefault().unregister(this);
		}

	}

	public void onEventMainThread(DownLoadEvent event) {

		DownLoadInfo di = event.getInfo();
		// Updated for every event, even items outside this list, which is what the dismiss
		// listener pauses.
		currentInfo = di;
		// Membership depends on DownLoadInfo's equals, as the event carries its own instance.
		if (downloadInfos != null && downloadInfos.contains(di)) {
			onDownloadStatusChanged(di);
		}
	}

	@Override
	protected void onResume() {
		if (!EventCenter.getDefault().isRegistered(this)) {
			EventCenter.getDefault().register(this);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Only unregisters when another activity is on top, and then also closes the dialog;
		// onResume registers again.
		if (EventCenter.getDefault().isRegistered(this) && !isTopActivity()) {
			EventCenter.getDefault().unregister(this);
			hideDownloadProgress();
		}


		super.onStop();

	}
}
