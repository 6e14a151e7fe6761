/*
 * Shows the finished chapter downloads of one book, passed in by the intent, and lets the user
 * check chapters and delete them. The right button toggles edit mode, which shows the delete bar.
 * toggleItem, checkAll and delete serve the rows and the bar, and each keeps an item's isCheck
 * flag and checkedInfos in step through updateChecked. Delete first removes the checked items from
 * the shown list, then hands a copy of them to the download manager, and the page closes when
 * nothing is left.
 */
package com.caldario.epaper.modules.me.ui;

import android.view.View;

import app.adapter.OfflineFileAdapter;
import res.LayoutIds;
import res.ResourceIds;
import res.StringIds;

import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.util.download.DownLoadManager;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.widget.listview.SlideListView;

import eventbus.EventBusProvider;
import event.DownLoadEvent;

import java.util.ArrayList;
import java.util.List;

public class OfflineCatalogActivity extends BaseActivity{
    private SlideListView listView;
    private View deleteLayout;
    private OfflineFileAdapter adapter;
    /**
     * While false, toggleItem ignores taps.
     */
    private boolean editMode;
    /**
     * Flipped by checkAll and reset to false by clearChecked.
     */
    private boolean allChecked;
    private List<DownLoadInfo> downloadInfos;
    /**
     * Created on the first check, so it can still be null; readers test for that.
     */
    private List<DownLoadInfo> checkedInfos;
    private int serviceId;

    @Override
    protected int setView() {
        return LayoutIds.activity_offline_files;
    }

    @Override
    protected void findViews() {
        listView = (SlideListView) findViewById(ResourceIds.offline_files_lv);
        deleteLayout = findViewById(ResourceIds.offline_files_del_ll);
    }

    @Override
    protected void init() {
        downloadInfos = new ArrayList<>();
        EventBusProvider.getInstance().register(this);
        setTitleText(getIntent().getStringExtra("INTENT_FLAG_STR"));
        // Replaces the empty list set above. When the extra is missing this becomes null and no
        // adapter or right button is set up.
        downloadInfos = (ArrayList<DownLoadInfo>) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");
        serviceId = getIntent().getIntExtra("INTENT_FLAG_SERVICE_ID",-1);
        if (downloadInfos != null) {
            adapter = new OfflineFileAdapter(this, downloadInfos, listView);
            listView.setAdapter(adapter);
            setRightBtnText(StringIds.compile);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new SafeClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Leaving edit mode unchecks every recorded item and resets the select-all state,
                // so the next edit starts empty.
                editMode = !editMode; //该模式状态
                if (editMode) {
                    setRightBtnText(StringIds.cancel);
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    setRightBtnText(StringIds.compile);
                    deleteLayout.setVisibility(View.GONE);
                    clearChecked();
                }
                adapter.setEditMode(editMode);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusProvider.getInstance().unregister(this);
    }

    /**
     * 下载完成订阅消息
     */
    public void onEventMainThread(DownLoadEvent event) {
        DownLoadInfo info = event.getInfo();
        // A completed download is appended to a shown list only when it is a chapter of this
        // page's book, the book of the chapters that the list holds.
        if (info.getStatus() == 3 && downloadInfos != null && adapter != null
                && !downloadInfos.isEmpty() && downloadInfos.get(0).getBookId().equals(info.getBookId())) {
            // downloadInfos is the list given to the adapter in init, so appending to it and
            // notifying updates the rows.
            downloadInfos.add(info);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps checkedInfos free of duplicates: checking an item already there is ignored, and
     * unchecking removes it. Each call refreshes the adapter.
     */
    private void updateChecked(DownLoadInfo dl, boolean isChecked) {
        if (checkedInfos == null) {
            checkedInfos = new ArrayList<>();
        }
        if (isChecked) {
            if (!checkedInfos.contains(dl)) {
                checkedInfos.add(dl);
            }
        } else {
            checkedInfos.remove(dl);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only items in checkedInfos lose their isCheck flag; the list is emptied after.
     */
    public void clearChecked() {
        allChecked = false;
        if (checkedInfos != null) {
            for (DownLoadInfo dl : checkedInfos) {
                if (dl != null) {
                    dl.setIsCheck(false);
                }
            }
            checkedInfos.clear();
        }
    }

    public void deleteDownloads(List<DownLoadInfo> infos) {
        DownLoadManager.getInstance().deleteTasks(infos);
    }

    /**
     * Outside edit mode a tap changes nothing. Inside it, the item's flag is flipped and the new
     * state is recorded in checkedInfos.
     */
    public void toggleItem(int position) {
        DownLoadInfo d = downloadInfos.get(position);
        if (editMode) {
            boolean isChecked = false;
            if (d.isCheck()) {  //取消勾选
                isChecked = false;
                d.setIsCheck(isChecked);
            } else {    //勾选
                isChecked = true;
                d.setIsCheck(isChecked);
            }
            updateChecked(d, isChecked);
        }
    }

    /**
     * Every shown item takes the given state and is added to or removed from checkedInfos;
     * updateChecked refreshes the adapter once per item.
     */
    public void setAllChecked(boolean isChecked) {
        for (int i = 0; i < downloadInfos.size(); i++) {
            downloadInfos.get(i).setIsCheck(isChecked);
            updateChecked(downloadInfos.get(i), isChecked);
        }
    }

    public void checkAll(View view) {
        // allChecked is flipped before it is passed, so the first tap checks all and the second
        // unchecks all.
        setAllChecked(allChecked = !allChecked); //将全部的选中状态进行改变
        adapter.notifyDataSetChanged();
    }

    public void delete(View view) {
        // With nothing checked, delete does nothing.
        if (checkedInfos == null || checkedInfos.isEmpty()) {
            return;
        }
        if (downloadInfos != null) {
            downloadInfos.removeAll(checkedInfos);
        }
        // When the last chapter goes, the page finishes, but the lines below still run, so the
        // deletion is still passed on.
        if (downloadInfos.isEmpty()) {
            hideRightBtn();
            deleteLayout.setVisibility(View.GONE);
            finish();
        }
        adapter.notifyDataSetChanged();
        // A copy is passed because checkedInfos is cleared on the next line.
        deleteDownloads(new ArrayList<>(checkedInfos));
        checkedInfos.clear();
    }
}
