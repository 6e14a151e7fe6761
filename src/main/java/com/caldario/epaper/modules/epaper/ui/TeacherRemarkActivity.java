/*
 * Displays a teacher's remark for an Answer received as the serializable extra "INTENT_FLAG_OBJ".
 * The answer's resource name becomes the title and its comment fills the remark text. The remark
 * heading is made visible only when some text ends up in that view.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.mobilelib.ui.BaseActivity;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

/**
 * 老师的评语界面
 */
public class TeacherRemarkActivity extends BaseActivity {

    /**
     * 标题组件
     */
    private TextView remarkTitleView;

    private TextView remarkView;

    @Override
    protected int setView() {
        return LayoutRes.activity_remark;
    }

    @Override
    protected void findViews() {
        remarkTitleView = (TextView) findViewById(ResourceIds.remark_title_tv);
        remarkView = (TextView) findViewById(ResourceIds.tv_remark);
    }

    @Override
    protected void init() {
        Answer answer = (Answer) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        if (null != answer) {
            setTitleText(answer.getResourceName());
            remarkView.setText(answer.getComment());
        }
        // Checks the displayed text rather than the answer, so a missing extra and an empty
        // comment both leave the heading as the layout defines it.
        if (remarkView.getText().length() > 0) {
            remarkTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {

    }
}
