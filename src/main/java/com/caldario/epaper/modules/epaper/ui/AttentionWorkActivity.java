/*
 * Shows work records as an expandable list with every group expanded, paged through
 * pull-to-refresh. loadRecords sends one query per page and passes the parsed page to showRecords,
 * which rebuilds the list for page 1 and appends later pages. onFooterRefresh advances pageIndex
 * before requesting, and the request's failure handler steps it back so the next pull retries the
 * same page.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.TimeoutError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.homework.bean.PublishWorkRecords;
import com.caldario.epaper.modules.me.bean.PublishWorkRecordsPageBean;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.widget.PullToRefreshView;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;

import app.api.EpaperApi;
import app.homework.adapter.WorkExpandableAdapter;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.util.List;

public class AttentionWorkActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener, View.OnClickListener {
	private PullToRefreshView refreshView;
	private LinearLayout contentLayout;
	private RelativeLayout emptyLayout;
	private ExpandableListView listView;
	private WorkExpandableAdapter adapter;
	/**
	 * Null until a non-empty response arrives. showRecords stores the latest page here before
	 * re-running init, so the new adapter is built from it.
	 */
	private List<PublishWorkRecords> workList;

	/**
	 * Page last requested: the footer pull increments it before the request, and a failed request
	 * rolls it back.
	 */
	private int pageIndex = 1;

	@Override
	protected void findViews() {
		refreshView = (PullToRefreshView) findViewById(ResourceIds.my_work_refresh_view);
		contentLayout = (LinearLayout) findViewById(ResourceIds.publish_work_lay);
		emptyLayout = (RelativeLayout) findViewById(ResourceIds.handle_go_to_bookdesk);
		listView = (ExpandableListView) findViewById(ResourceIds.attention_work_ex_list);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void loadData() {
		loadRecords(pageIndex);
	}

	@Override
	protected void init() {
		setTitleText(StringIds.attention_work_title);

		// On the first call workList is still null. For page 1, showRecords calls init again,
		// which builds a fresh adapter from that page.
		adapter = new WorkExpandableAdapter(this, workList);
		listView.setAdapter(adapter);
		// Returning true consumes every group click, so ExpandableListView does not collapse the
		// groups that showRecords expands.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
	}

	@Override
	protected int setView() {
		return LayoutRes.activity_teacher_attention_work;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (NetworkUtils.isOnline()) {
			// Pre-increment keeps the request and the field on the same page; an offline pull
			// leaves pageIndex unchanged.
			loadRecords(++pageIndex);
		} else {
			CWToast.makeText(AttentionWorkActivity.this, getString(StringIds.connect_disable),
					1).setToastType(0).show();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageIndex = 1;
		loadRecords(1);
	}

	@Override
	public void onClick(View v) {
	}

	private void loadRecords(final int pageIndex) {
		String remark = "";

        showCricleProgress();
		EpaperApi.getInstance().queryWithFilter(EApplication.clientId, 0, pageIndex, 10, 3, remark, new RequestCallback(
				this, EApplication.getInstance2().getUserInfo().getUserId() + "") {
            @Override
            public void failed(int code, Object obj) {
                hideCricleProgress();
                refreshView.onFooterRefreshComplete();
                refreshView.onHeaderRefreshComplete();
                super.failed(code, obj);
                // Routes into the failed(Object) override below, so a coded failure also rolls
                // back pageIndex and shows the timeout toast when the object is a TimeoutError.
                failed(obj);
            }

            @Override
            public void success(Object obj) {
                hideCricleProgress();
                refreshView.onFooterRefreshComplete();
                refreshView.onHeaderRefreshComplete();

                // A null result completes the indicators but leaves the list as it was.
                if (obj != null) {
                    PublishWorkRecordsPageBean pw = (PublishWorkRecordsPageBean) obj;
                    showRecords(pw);
                }
            }

            @Override
            public void failed(Object error) {
                // Undoes the footer's increment only when no other pull has changed pageIndex
                // since this request; a header refresh resets it to 1, so its value no longer
                // matches. Page 1 is never decremented.
                if (pageIndex > 1 && AttentionWorkActivity.this.pageIndex == pageIndex) {
                    AttentionWorkActivity.this.pageIndex--;
                }
                hideCricleProgress();
                refreshView.onFooterRefreshComplete();
                refreshView.onHeaderRefreshComplete();

                // Other errors end the progress and the indicators without a message.
                if (error instanceof TimeoutError) {
                    hideCricleProgress();
                    ToastUtil.INSTANCE.toastCenterError(getString(StringIds.load_faild_check_net_work));
                }

            }
        });
	}

	private void showRecords(PublishWorkRecordsPageBean pw) {
		List<PublishWorkRecords> pwrl = pw.getPageList();
		int totalCount = pw.getTotalCount();

		// A zero total hides the list but leaves the adapter's old records in place.
		if (totalCount == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		} else {
			workList = pwrl;
			emptyLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);

			// Checks the field, which after a footer pull is the page just loaded. Page 1 clears
			// the adapter and re-runs init, which sets the title, adapter and refresh listeners
			// again.
			if (pageIndex == 1) {
				adapter.clearRecords();
				init();
			} else {
				adapter.appendRecords(pwrl);
			}
			// Expands every group after each load, including those from earlier pages.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}
			// Compares the adapter's group count with the response's page count to choose footer
			// state 5 or 2.
			if (adapter.getGroupCount() == pw.getPageCount()) {
				refreshView.setFooterState(5);
			} else {
				refreshView.setFooterState(2);
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}
}
