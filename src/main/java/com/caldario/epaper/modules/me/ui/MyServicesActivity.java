/*
 * Shows the signed-in user's services in a swipeable list. The list first comes from the copy
 * cached on the application object, then is replaced by a fresh server response. initEvent must
 * run before loadData, because loadData fills the adapter that initEvent creates. Tapping a row
 * stores that service as the current one and opens its page by service type. Swiping a row reveals
 * a trash item that flags the entry as deleted and writes the list back to the application and to
 * UserCacheManager, keeping serviceDetails, the adapter rows and both stores in step.
 */
package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.epaper.widget.ListDividerDecoration;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.ui.BaseActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import app.adapter.MyServicesAdapter;
import app.util.PageNavigator;
import app.res2.ColorRes;
import app.res2.Dimen;
import app.res2.DrawableIds;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.io.Serializable;
import java.util.List;

public class MyServicesActivity extends BaseActivity implements SwipeItemClickListener {

    private SwipeMenuRecyclerView recyclerView;
    private MyServicesAdapter adapter;
    private View noDataView;

    /**
     * The entry last tapped or swiped; it is also handed to saveSelectedDetail so other screens
     * can read it as the current service.
     */
    private ServiceDetail selectedDetail;
    private EApplication application;
    /**
     * The list that row positions index into; it starts as the application's cached list, which
     * may be null, and is replaced by the server list on success.
     */
    private List<ServiceDetail> serviceDetails;

    @Override
    protected int setView() {
        return LayoutRes.activity_my_services;
    }

    @Override
    protected void findViews() {
        recyclerView = findViewById(ResourceIds.my_services_rv);
        noDataView = findViewById(ResourceIds.ll_no_data);
    }

    @Override
    protected void init() {
        application = (EApplication) getApplication();
        // May be null when nothing has been cached yet; loadData and the swipe handler both check
        // for that before using it.
        serviceDetails = application.getServiceDetailList();
        setTitleText(StringIds.my_service_list);
    }

    @Override
    protected void initEvent() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        recyclerView.setHasFixedSize(true);// 固定尺寸。
        recyclerView.addItemDecoration(new ListDividerDecoration(
                this, 1, 1, ColorRes.def_line_color));// 添加分割线。
        // 设置监听器。
        recyclerView.setSwipeItemClickListener(this);
        // Both listeners are instance field initializers, so they already exist by the time this
        // hook runs even though they are declared further down.
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        // The adapter starts with no data; rows are added only in loadData and in the callbacks
        // below.
        adapter = new MyServicesAdapter(this, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Shows the cached list at once, so the screen is not blank while the request runs.
        if (null != serviceDetails) {
            adapter.addItems(serviceDetails);
        }
        // The empty-state view is visible exactly when the adapter holds zero rows; the same check
        // is repeated after every change to the rows.
        noDataView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        showMiddleProgressBar(getTitleText());
        UserInfoBase userInfoBase = application.getUserInfo();
        // The server request is made only when a user is signed in; otherwise the cached rows are
        // all that is shown.
        if (null != userInfoBase) {
            MeDao.getInstance().getServiceDetails(application,EApplication.clientId,userInfoBase.getUserId(),
                    0,
                    new RequestCallback(MyServicesActivity.this,"" + EApplication.getInstance2().getUserInfo().getUserId()) {

                        @Override
                        public void failed(int errorCode, Object data) {
                            super.failed(errorCode, data);
                            hideMiddleProgressBar();
                        }

                        @Override
                        public void success(Object data) {
                            List<ServiceDetail> list = (List<ServiceDetail>) data;
                            // Saves the fresh list under the same key the swipe handler writes to,
                            // so the cached copy and the application copy agree.
                            UserCacheManager.getInstance().putSerializable("SHARE_KEY_SERVICE_DETAIL_LIST", (Serializable) list);
                            application.setServiceDetailList(list);
                            // Clearing before adding replaces the cached rows instead of appending
                            // to them, so a list of 3 cached and 4 fresh entries ends as 4 rows,
                            // not 7.
                            adapter.clearItems();
                            adapter.addItems(list);
                            noDataView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                            // serviceDetails must point at the list now shown, because onItemClick
                            // indexes it by adapter position.
                            serviceDetails = list;
                            adapter.notifyDataSetChanged();
                            hideMiddleProgressBar();
                        }

                        @Override
                        public void failed(Object data) {
                            super.failed(data);
                            hideMiddleProgressBar();
                        }
                    });
        }
    }

    /**
     * 设置单个的服务信息
     */
    public void saveSelectedDetail(ServiceDetail serviceDetail) {
        // MyWrongQuesActivity.updateOpenState reads this value back from the application to decide
        // whether analysis is unlocked.
        application.setServiceDetail(serviceDetail);
        // Persists the same entry so it can be restored later from UserCacheManager.
        UserCacheManager.getInstance().putSerializable("SHARE_KEY_SERVICE_DETAIL",serviceDetail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A RESULT_OK reply to request code 22 is passed on to this activity's own caller, and
            // the rows are redrawn.
            if (requestCode == 22) {
                setResult(Activity.RESULT_OK);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The position indexes serviceDetails directly, which matches the clicked row as long as
        // the adapter holds that same list in the same order.
        selectedDetail = serviceDetails.get(position);
        saveSelectedDetail(selectedDetail);
        int type = selectedDetail.getServiceType();
        // The service's type decides which page PageNavigator opens.
        PageNavigator.openService(this, StringIds.go_back, type, -1, 1, "");
    }

    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 先关闭菜单。
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // The entry is taken from the adapter rows and then found in serviceDetails by
            // indexOf, which compares with equals.
            selectedDetail = adapter.items.get(adapterPosition);
            int index = serviceDetails.indexOf(selectedDetail);
            String name = selectedDetail.getServiceTypeName();

            // The entry is flagged rather than removed, so serviceDetails keeps its size and the
            // adapter is refilled from the whole list.
            selectedDetail.setDeleted(true);
            if (serviceDetails != null) {
                //替换集合中的该项
                serviceDetails.set(index, selectedDetail);
                //清空原集合数据
                adapter.clearItems();
                //重新添加数据
                adapter.addItems(serviceDetails);
                // The swiped entry also becomes the current service, and the full list is written
                // to the application and to the cache key used on success.
                saveSelectedDetail(selectedDetail);
                application.setServiceDetailList(serviceDetails);
                UserCacheManager.getInstance().putSerializable("SHARE_KEY_SERVICE_DETAIL_LIST", (Serializable) serviceDetails);
                // The adapter's current rows are stored separately, under their own key, from the
                // full list.
                List<ServiceDetail> items = adapter.getItems();
                UserCacheManager.getInstance().putSerializable("SHARE_KEY_SERVICE_DETAIL_EXIST_LIST", (Serializable) items);
                noDataView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        }
    };

    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            //类型为2的条目不添加删除菜单
            if (position != 2) {
                // The delete item is 70dp wide; the row at adapter position 2 gets no menu at all.
                int width = getResources().getDimensionPixelSize(Dimen.dp_70);

                // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
                // 2. 指定具体的高，比如80;
                // 3. WRAP_CONTENT，自身高度，不推荐;

                SwipeMenuItem deleteItem = new SwipeMenuItem(MyServicesActivity.this)
                        .setBackground(DrawableIds.selector_red)
                        .setImage(DrawableIds2.btn_icon_trash)
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
                // Added to the right menu, so it appears when the row is swiped from its right
                // edge.
                rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
            }
        }
    };

}
