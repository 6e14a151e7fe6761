/*
 * Shows paged records of published homework in a RecyclerView with pull-to-refresh and load-more.
 * onCreate starts loading page 1 behind a progress spinner, and onCreateView finds the views,
 * after which init wires the adapter and click handlers. A pull resets pageIndex to 1 and
 * load-more raises it. loadPage requests the given page, and its callbacks update refreshLayout,
 * tv_no_data and the adapter, so they rely on onCreateView having run. showRecords replaces the
 * list for page 1 and appends to it for later pages.
 */
package homework.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.TimeoutError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.homework.bean.PublishWorkRecords;
import com.caldario.epaper.modules.me.bean.PublishWorkRecordsPageBean;
import com.caldario.epaper.ui.BaseFragment;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.pull.SwipyRefreshLayout;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.utils.ToastUtil;
import com.google.gson.Gson;

import app.api.EpaperApi;
import app.homework.adapter.PublishWorkAdapter;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.util.PageNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业发布纪录的fragment
 */
public class PublishWorkFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Set by newInstance on each instance, and handed by init to its adapter.
     */
    private RelativeLayout emptyLayout;
    private SwipyRefreshLayout refreshLayout;
    private RecyclerView recycler;
    private PublishWorkAdapter adapter;
    /**
     * Records shown so far across the loaded pages; on page 1 this may be replaced by the server's
     * list object.
     */
    private List<PublishWorkRecords> workRecords;
    private TextView tv_no_data;
    private TextView addWorkText;
    /**
     * The 1-based page last requested; callbacks compare against it to drop responses for pages
     * that are no longer current.
     */
    private int pageIndex = 1;

    private void init() {
        refreshLayout.setOnRefreshListener(this);
        // The list is kept when init runs again for a recreated view, so records already loaded
        // are handed to the new adapter below.
        if (workRecords == null) {
            workRecords = new ArrayList<>();
        }
        adapter = new PublishWorkAdapter(getContext(), emptyLayout);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
        if (!workRecords.isEmpty()) {
            adapter.setRecords(workRecords);
        }

        adapter.setRevokeListener(this::onItemDismissed);
        addWorkText.setOnClickListener(this::onAddWorkClicked);
    }

    private void loadPage(int pageIndex) {
        // Inside the callback, pageIndex is the captured parameter; the field is reached as
        // PublishWorkFragment.this.pageIndex.
        EpaperApi.getInstance().queryIntParams(EApplication.clientId, 0, 0, pageIndex, 20, new RequestCallback(mActivity, EApplication.getInstance2().getUserInfo().getUserId() + "") {
            @Override
            public void failed(int statusCode, Object responseObj) {
                super.failed(statusCode, responseObj);
                Log.e("===", "failed: " + statusCode + "===" + responseObj);
                // Delegates to the one-argument failed, so both failure paths share the rollback
                // and the spinner reset.
                failed(responseObj);
            }

            @Override
            public void success(Object responseObj) {
                Log.e("===", "success: " + new Gson().toJson(responseObj));
                PublishWorkFragment.this.hideCricleProgress();
                refreshLayout.setRefreshing(false);
                // Drops a response whose page is no longer current, for example a page-3 reply
                // that arrives after a refresh has reset the field to 1.
                if (responseObj != null && pageIndex == PublishWorkFragment.this.pageIndex) {
                    PublishWorkRecordsPageBean recordsBean = (PublishWorkRecordsPageBean) responseObj;
                    showRecords(recordsBean);
                }
            }

            @Override
            public void failed(Object responseObj) {
                Log.e("===", "failed: " + responseObj);
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; a failed page 3 sets the field back to 2. Page 1 is never rolled
                // back.
                if (pageIndex > 1 && pageIndex == PublishWorkFragment.this.pageIndex) {
                    PublishWorkFragment.this.pageIndex = pageIndex - 1;
                }
                PublishWorkFragment.this.hideCricleProgress();
                refreshLayout.setRefreshing(false);
                if (responseObj instanceof TimeoutError) {
                    PublishWorkFragment.this.hideCricleProgress();
                    ToastUtil.INSTANCE.toastCenterError(PublishWorkFragment.this.getString(StringIds.load_faild_check_net_work));
                }
            }
        });
    }

    private void reload() {
        showCricleProgress();
        loadPage(pageIndex);
    }

    private void onItemDismissed(int position) {
        // With one record left, the list is emptied and set again on the adapter. Otherwise only
        // the removal at position is announced, and workRecords is not changed here.
        if (this.workRecords != null && this.workRecords.size() == 1) {
            this.workRecords.clear();
            adapter.setRecords(this.workRecords);
        } else {
            // 删除
            adapter.notifyItemRemoved(position);
        }
    }

    private void onAddWorkClicked(View unused) {
        PageNavigator.navigate(mActivity, "HOME_WORK", StringIds.go_back);
    }

    public static PublishWorkFragment newInstance(RelativeLayout emptyLayout) {
        PublishWorkFragment fragment = new PublishWorkFragment();
        // Stored directly in the field rather than in arguments, so it is set only on instances
        // built through this method.
        fragment.emptyLayout = emptyLayout;
        return fragment;
    }

    private void showRecords(PublishWorkRecordsPageBean recordsBean) {
        try {
            List<PublishWorkRecords> list = recordsBean.getPageList();
            // A zero total count clears the shown list and shows the no-data label, whatever page
            // was asked for.
            if (recordsBean.getTotalCount() == 0) {
                tv_no_data.setVisibility(View.VISIBLE);
                if (this.workRecords != null) {
                    this.workRecords.clear();
                }
                adapter.setRecords(this.workRecords);
            } else {
                if (pageIndex == 1) {
                    // The fragment then holds the server's list object itself, and later pages
                    // append into it.
                    this.workRecords = list;
                } else {
                    this.workRecords.addAll(list);
                }
                tv_no_data.setVisibility(View.GONE);
                adapter.setRecords(this.workRecords);
            }
        } catch (Exception e) {
            // Any exception, such as a null page list on a later page, is logged, and the shown
            // records stay as they were.
            Log.e("===", "setWorkList: " + e);
        }
    }

    @Override
    public void onRefresh(int direction) {
        pageIndex = 1;
        loadPage(pageIndex);
    }

    @Override
    public void onLoadMore(int direction) {
        // When offline, it warns and returns before pageIndex changes, so no page is skipped.
        if (!NetworkUtils.isOnline()) {
            CWToast.makeText(mActivity, getString(StringIds.connect_disable), Toast.LENGTH_LONG).setToastType(0).show();
            return;
        }
        pageIndex += 1;
        loadPage(pageIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first load before the view exists, while pageIndex is still 1.
        reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_work_new, container, false);
        refreshLayout = view.findViewById(ResourceIds.my_work_refresh_view);
        recycler = view.findViewById(ResourceIds.recyclerView);
        tv_no_data = view.findViewById(ResourceIds.tv_no_data);
        addWorkText = view.findViewById(ResourceIds.tea_add_work_text);
        init();
        return view;
    }
}
