/*
 * Lists the available services in a RecyclerView through MicroMallAdapter. loadData shows a
 * progress bar, clears this user's first-login flag and requests the list from MeDao. A successful
 * response is displayed, then cached under "SHARE_KEY_SERVICE_LIST". Either failure path shows an
 * error and falls back to the cached list. onActivityResult passes results from request codes 22
 * and 1004 back to the caller.
 */
package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.UserCallback;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.ui.BaseActivity;

import app.adapter.MicroMallAdapter;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServicesActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MicroMallAdapter adapter;

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(ResourceIds.recycler_view);
    }

    @Override
    protected void init() {
        setTitleText(StringIds.resource_center);

        adapter = new MicroMallAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void loadData() {
        showMiddleProgressBar(getString(StringIds.resource_center));
        // The key carries the user suffix, so the flag is stored separately for each account.
        CWSys.setSharedBoolean("SHARE_KEY_IS_FIRST_LOGIN" + UserCacheManager.getInstance().getUserSuffix(true), false);
        fetchServices();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CWLog.e("lqi", "【ServicesActivity-onResume】 ");
    }

    /**
     * Only RESULT_OK with non-null data is handled. Code 22 reports plain RESULT_OK upward. Code
     * 1004 refetches the list, returns the child's intent as this activity's result and closes.
     */
    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        CWLog.e("TAT", "---onActivityResult");
        if (i1 == Activity.RESULT_OK && intent != null) {
            switch (i) {
                case 22:
                    setResult(Activity.RESULT_OK);
                    break;

                case 1004:
                    fetchServices();
                    Intent data = new Intent();
                    data.putExtra("INTENT_FLAG_OBJ", intent);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;

            }
        }
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_services;
    }

    /**
     * A null cached list leaves whatever the adapter already shows.
     */
    private void loadCachedServices() {
        UserCacheManager.getInstance().loadSerializable("SHARE_KEY_SERVICE_LIST",
                new com.caldario.mobilelib.i.RequestCallback() {
                    @Override
                    public void success(Object result) {

                        if (result != null) {
                            List<Service> services = (List<Service>) result;
                            showServices(services);

                        }
                    }

                    @Override
                    public void failed(int what, Object message) {

                    }


                    @Override
                    public void failed(Object message) {
                    }
                },
                true);
    }

    /**
     * Splits the list by ispromo: promoted services go to the banner area and the rest to the main
     * list. For example, 5 services with 2 promoted give 2 banners and 3 rows. A null or empty
     * list does not touch the adapter.
     */
    private void showServices(List<Service> services) {
        List<Service> services1 = new ArrayList<Service>();
        List<Service> bannerServices = new ArrayList<Service>();
        if (services != null) {
            if (services.size() > 0) {
                CWLog.d("caldario", "###########getServices()  services.size() > 0#######");
                for (int i = 0; i < services.size(); i++) {
                    if (services.get(i).ispromo()) {
                        bannerServices.add(services.get(i));
                        CWLog.d("caldario", "###########services.get(i).getPromotion().getEndTime()#######" + services.get(i).getPromotion().getEndTime());
                    } else {
                        services1.add(services.get(i));
                    }
                }
                adapter.setBanners(bannerServices);
                adapter.setServices(services1);

            }
        }

    }

    private void fetchServices() {
        MeDao.getInstance().getServices(EApplication.clientId,
                0, new UserCallback(this, EApplication
                        .getInstance2().getUserInfo().getUserId() + "") {

                    @Override
                    public void failed(int what, Object message) {
                        // Each failure path tries the cache and then hides the progress bar, so
                        // the spinner never stays up after an error.
                        super.failed(what, message);
                        showToastError(what, message);
                        loadCachedServices();
                        hideMiddleProgressBar();
                    }

                    @Override
                    public void success(Object result) {
                        CWLog.d("caldario", "###########getServices()  success########");
                        List<Service> services = (List<Service>) result;
                        showServices(services);
                        hideMiddleProgressBar();
                        // The fresh list overwrites the cached one only after it has been shown.
                        UserCacheManager.getInstance()
                                .saveSerializable("SHARE_KEY_SERVICE_LIST", (Serializable) services, true);
                    }


                    @Override
                    public void failed(Object message) {
                        super.failed(message);
                        DialogHelper.handleNetworkError(ServicesActivity.this, message);
                        loadCachedServices();
                        hideMiddleProgressBar();
                    }
                });
    }
}
