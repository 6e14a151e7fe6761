/*
 * Shows the signed-in user's books in a grid so they can be managed, with a button that simply
 * closes the screen. findViews binds the grid and title bar, init sizes grid cells from the screen
 * width, and loadData starts an async request for the book list. The adapter is built only inside
 * the success callback, using the cell size computed in init, and only for a non-empty list.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.util.Log;
import android.view.View;
import android.widget.GridView;

import app.api.EpaperApi;
import res.LayoutIds;
import res.ViewIds;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.UserEpage;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.TitleBar;

import epaper.adapter.BookShelfAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditBookActivity extends BaseActivity
{
    /**
     * Replaced by the server list on a non-empty success; otherwise it stays empty.
     */
    private List<EpaperInfo> epaperList = new ArrayList<EpaperInfo>();
    private BookShelfAdapter bookAdapter;
    private float itemWidth, itemHeight;
    private GridView bookGrid;
    private TitleBar titleBar;
    private int contentHeight, screenWidth;

    /**
     * 加载课本列表信息
     */
    private void loadBookList()
    {
        // Without user info no request is sent and the grid stays empty.
        if (EApplication.getInstance().getUserInfo() == null)
        {
            return;
        }
        EpaperApi.getInstance().getById(EApplication.clientId,
                new RequestCallback(this, EApplication.getInstance().getUserInfo().getUserId()
                        + "")
                {

                    @Override
                    public void success(Object result)
                    {
                        CWLog.e("TAT", "【EpaperFragment】    书籍列表获取成功");
                        UserEpage userEpage = (UserEpage) result;
                        List<EpaperInfo> bookList = new ArrayList<EpaperInfo>();
                        if (userEpage != null)
                        {
                            // A null or empty product list leaves the current grid and adapter as
                            // they were.
                            bookList = userEpage.getProduct();
                            Log.d(TAG, "######userEpage.getTotalCount()#####" + userEpage.getTotalCount());
                            if (bookList != null && bookList.size() > 0)
                            {
                                epaperList = bookList;
                                // Cell sizes are cast to int here, e.g. 345.6 × 483.84 becomes 345
                                // × 483.
                                bookAdapter = new BookShelfAdapter(EditBookActivity.this, epaperList, (int) itemWidth, (int) itemHeight);
                                bookGrid.setAdapter(bookAdapter);
                            }
                        }
                    }

                    @Override
                    public void failed(int actionId, Object errorCode)
                    {
                        super.failed(actionId, errorCode);
                        CWLog.e("TAT", "【EpaperFragment】    书籍列表获取失败1");
                        showToastError(actionId, errorCode);
                        // Both failure paths hide the circular progress indicator.
                        hideCricleProgress();
                    }

                    @Override
                    public void failed(Object errorCode)
                    {
                        super.failed(errorCode);
                        CWLog.e("TAT", "【EpaperFragment】    书籍列表获取失败2");
                        hideCricleProgress();

                        // A connectivity check decides whether the extra no-network toast is
                        // shown.
                        if (!NetworkUtils.isOnline())
                        {
                            Log.d(TAG, "######无网络#####");
                            ToastUtil.INSTANCE.toastCenterNoNetError();
                        }
                    }

                });
    }

    @Override
    protected void init()
    {
        // The base title bar is hidden in favour of the layout's TitleBar, which findViews must
        // already have bound.
        hideTitleBar();
        titleBar.setTitle("管理书籍");
        titleBar.hideBackBar();
        findViewById(ViewIds.btn_complete).setOnClickListener(new SafeClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                finish();
            }
        });


        screenWidth = getResources().getDisplayMetrics().widthPixels;
        contentHeight = getResources().getDisplayMetrics().heightPixels - DeviceUtils.dip2px(92);
        // Cells take 32% of the screen width, so three fit per row; height keeps a 150:210 ratio.
        // Example: 1080 px wide gives 345.6 × 483.84.
        itemWidth = screenWidth * 0.32f;
        itemHeight = itemWidth * 210 / 150;
    }

    @Override
    protected void initEvent()
    {

    }

    @Override
    protected void loadData()
    {
        loadBookList();
    }

    @Override
    protected int setView()
    {
        return LayoutIds.activity_book_edit;
    }

    @Override
    protected void findViews()
    {
          bookGrid = (GridView) findViewById(ViewIds.book_gv);
          titleBar = (TitleBar) findViewById(ViewIds.edit_book_tittle);
    }

}
