/*
 * Lets the user pick one question from a list of completion flags passed in the launching intent.
 * Each flag becomes one entry in the same order. Tapping an entry that is not completed returns
 * its position as the result and closes the screen.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.caldario.epaper.modules.epaper.bean.SwitchQuestionBean;
import com.caldario.mobilelib.ui.BaseActivity;

import epaper.adapter.SwitchQuestionAdapter;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.util.ArrayList;
import java.util.List;

public class SelectQuestionActivity extends BaseActivity {

    private ListView questionList;
    private Button submitButton;
    private SwitchQuestionAdapter questionAdapter;
    private List<SwitchQuestionBean> questions = new ArrayList<SwitchQuestionBean>();
    private List<Boolean> completedFlags;

    @Override
    protected void preCreate() {
        // An unchecked cast of the intent's serializable list; it stays null when the extra is
        // absent.
        completedFlags = (List<Boolean>) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");
    }

    @Override
    protected int setView() {
        return LayoutRes.select_question;
    }

    @Override
    protected void findViews() {
        questionList = (ListView) findViewById(ResourceIds.select_ques_lv);
        submitButton = (Button) findViewById(ResourceIds.submit_btn_look_result);
    }

    @Override
    protected void init() {
        // With a null or empty list, no adapter is set and the list shows nothing.
        if (completedFlags != null && completedFlags.size() > 0) {
            for (Boolean boolean1 : completedFlags) {

                SwitchQuestionBean questionBean = new SwitchQuestionBean();
                questionBean.setButton(false);
                // One entry per flag, in order, so a list position equals the index in the passed
                // list.
                questionBean.setComplected(boolean1);

                questions.add(questionBean);
            }

            questionAdapter = new SwitchQuestionAdapter(this, questions);
            questionList.setAdapter(questionAdapter);
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initEvent() {
        setBackText("关闭");
        setTitleText(StringIds.please_select_question);

        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SwitchQuestionBean questionBean = questions.get(position);
                // Completed entries, and entries flagged as buttons, ignore taps. Example: with
                // flags [true, false], tapping position 1 returns 1, while tapping position 0 does
                // nothing.
                if (questionBean == null || questionBean.isButton() || questionBean.isComplected()) {
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("INTENT_FLAG_ID", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
