/*
 * Bottom-anchored dialog that lists EpaperInfo.Server entries through ServiceListAdapter and
 * passes item taps to the caller's listener. It is built in onCreate, like the grade dialog. Its
 * content height is -2, the value of WRAP_CONTENT, so the panel grows with the list instead of
 * taking a fixed share of the screen; only the width is set, to the display width.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.widget.NoScrollListView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StyleRes;

import java.util.List;

import epaper.adapter.ServiceListAdapter;

/**
 * 选择服务对话框
 */
public class ChooseServiceDialog extends Dialog {

    private List<EpaperInfo.Server> servers;
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;

    public ChooseServiceDialog(Context context, List<EpaperInfo.Server> servers, AdapterView
            .OnItemClickListener itemClickListener) {
        super(context, StyleRes.dialog);
        this.context = context;
        this.servers = servers;
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    private void setupView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_choose_service, null);
        // Gravity is written into the window's attributes before the content is added, which pins
        // the panel to the bottom centre.
        getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        //设置宽度为屏宽，靠近屏幕底部。
        addContentView(view, new LinearLayout.LayoutParams(getScreenWidth(), -2));
        // Found only after addContentView has attached the inflated layout.
        NoScrollListView listView = (NoScrollListView) findViewById(ResourceIds.lv_choose_service);
        listView.setAdapter(new ServiceListAdapter(servers));
        // Selecting a server does not close the dialog. The listener must dismiss it if needed;
        // otherwise only btn_close does.
        listView.setOnItemClickListener(itemClickListener);
        findViewById(ResourceIds.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseServiceDialog.this.dismiss();
            }
        });
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public int getScreenWidth() {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay
                ().getWidth();
    }
}
