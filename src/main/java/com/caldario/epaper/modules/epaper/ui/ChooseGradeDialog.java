/*
 * Bottom-anchored dialog that lists grades through ChooseGradeAdapter and passes item taps to the
 * caller's listener. The constructor only stores its arguments, and the view is built in onCreate.
 * The content is sized to the display's full width and 65% of its height, both read from the
 * default display each time setupView runs.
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

import com.caldario.epaper.modules.epaper.bean.ChooseGradeBean;
import com.caldario.epaper.widget.NoScrollListView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StyleRes;

import java.util.List;

import epaper.adapter.ChooseGradeAdapter;

/**
 * 选择年级对话框
 */
public class ChooseGradeDialog extends Dialog {

    private List<ChooseGradeBean> grades;
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;

    public ChooseGradeDialog(Context context, List<ChooseGradeBean> grades, AdapterView
            .OnItemClickListener itemClickListener) {
        super(context, StyleRes.dialog);
        this.context = context;
        this.grades = grades;
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    private void setupView() {
        // Inflated with no parent, so the layout's own root params are not applied; the size comes
        // from the params given to addContentView below.
        View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_choose_grade, null);
        getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        //设置宽度为屏宽，靠近屏幕底部。
        addContentView(view, new LinearLayout.LayoutParams
                (getScreenWidth(), (int) (getScreenHeight() * 0.65)));
        // This lookup finds the list only after addContentView has attached the inflated view.
        NoScrollListView listView = (NoScrollListView) findViewById(ResourceIds.lv_choose_grade);
        listView.setAdapter(new ChooseGradeAdapter(grades));
        // Item taps go straight to the caller's listener. The dialog does not dismiss itself on
        // selection; only the close button does.
        listView.setOnItemClickListener(itemClickListener);
        findViewById(ResourceIds.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseGradeDialog.this.dismiss();
            }
        });
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    public int getScreenHeight() {
        // Example: on a display 1920 pixels high, setupView gives the list area 1920 × 0.65 = 1248
        // pixels.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay
                ().getHeight();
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
