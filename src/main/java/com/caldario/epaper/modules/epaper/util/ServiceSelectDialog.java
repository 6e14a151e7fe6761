/*
 * Pops up a centered dialog that lists CheckValidServiceBean entries through ServiceAdapter2 and
 * reports the tapped row's position to a listener. The constructor inflates the layout, sizes it,
 * and adds it as content. Only then does initViews look up the title and list views, so
 * setTitleText works only after construction.
 */
package com.caldario.epaper.modules.epaper.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.modules.me.bean.CheckValidServiceBean;
import com.caldario.epaper.util.ConfigUtils;
import com.caldario.epaper.util.DensityUtil;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StyleRes;
import epaper.adapter.ServiceAdapter2;

import java.util.List;

public class ServiceSelectDialog extends Dialog implements AdapterView.OnItemClickListener {

    private ListView serviceListView;
    private TextView titleView;
    private ServiceAdapter2 serviceAdapter;
    private List<CheckValidServiceBean> services;
    private OnServiceSelectListener selectListener;

    public ServiceSelectDialog(Context context, List<CheckValidServiceBean> services, OnServiceSelectListener listener) {
        super(context, StyleRes.round_corner_dialog);
        this.selectListener = listener;
        // This must come before addContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.services = services;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(LayoutRes.multiple_services_dialog, null);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        int screenWidth = ConfigUtils.getScreenWidth(context);
        // The dialog is the screen width minus the pixel equivalent of 50dp, which leaves a margin
        // on both sides; its height wraps the list.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth - DensityUtil.dip2px(context, 50.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        addContentView(layout, layoutParams);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(ResourceIds.tv_title);
        serviceListView = (ListView) findViewById(ResourceIds.nll_services);
        serviceAdapter = new ServiceAdapter2(services);
        serviceListView.setOnItemClickListener(this);
        serviceListView.setAdapter(serviceAdapter);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectListener != null) {
            selectListener.onServiceSelected(position);
        }
        if (isShowing())
            dismiss();
    }

    public interface OnServiceSelectListener {
        /**
         * index is the row position in the list view.
         */
        public void onServiceSelected(int index);
    }
}
