/*
 * Edits the user's real name, prefilling the current one. The title-bar right button validates the
 * text and either shakes the field or sends the update through MeDao. On success the new name is
 * written into the cached base user info and saved. The activity then returns RESULT_OK with
 * refresh flags and finishes.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.modules.me.widget.LineEditText;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;

import app.res2.AnimRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.util.FormatUtils;

/**
 * Desc: 修改名称
 */

public class UpdateUserNameActivity extends BaseActivity {

    private LineEditText nameEdit;

    @Override
    protected int setView() {
        return LayoutRes.activity_update_username_layout;
    }

    @Override
    protected void findViews() {
        setTitleText(StringIds.modify_username);
        setRightBtnText(StringIds.update);
        nameEdit = (LineEditText) findViewById(ResourceIds.update_username_edit);
    }

    @Override
    protected void init() {
        String name = getUserInfoBase().getRealName();
        // An empty stored name leaves the field blank; otherwise the cursor goes after the
        // prefilled name.
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
            nameEdit.setSelection(name.length());
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new SafeClickListener() {
            @Override
            public void avertRepeatOnClick(View view) {
                String name = String.valueOf(nameEdit.getText());
                if (validateName(name)) {
                    updateName(name);
                } else {
                    shakeInput();
                }
            }
        });
    }

    /**
     * Rejects an empty name first, then any name FormatUtils.isChineseName refuses, each with its
     * own toast; only a name passing both is sent.
     */
    private boolean validateName(String name) {
        if (TextUtils.isEmpty(name)) {
            showToastError(StringIds.username_not_null);
            return false;
        }
        if (!FormatUtils.isChineseName(name)) {
            showToastError(StringIds.register_name_hint_fail);
            return false;
        }
        return true;
    }

    /**
     * Plays the shake animation on the field as feedback for a rejected name.
     */
    private void shakeInput() {
        Animation shake = AnimationUtils.loadAnimation(this, AnimRes.shake);
        nameEdit.startAnimation(shake);
    }

    private void updateName(final String name) {
        // Each of the three callback paths hides this progress bar again.
        showMiddleProgressBar(getTitleText());
        // The callback is given the activity and the current user ID as a string.
        MeDao.getInstance().updateUserInfo(name, new RequestCallback(this, "" + EApplication.getInstance2().getUserInfo().getUserId()) {
            @Override
            public void failed(int stateCode, Object data) {
                super.failed(stateCode, data);
                hideMiddleProgressBar();
                showToastError(stateCode, data);
            }

            @Override
            public void success(Object data) {
                // The in-memory user info gets the new name before it is saved, so the cached copy
                // carries it too.
                getUserInfoBase().setRealName(name);
                UserCacheManager.getInstance().saveSerializable("SHARE_KEY_USER_INFO_BASE", getUserInfoBase(), false);
                Intent intent = new Intent();
                // The displayed name must be refreshed: isNeedUpdateUserName, and type 0 for the me
                // tab, which refreshes its header on INTENT_FLAG_TYPE.
                intent.putExtra("isNeedUpdateUserName", true);
                intent.putExtra("INTENT_FLAG_TYPE", 0);
                setResult(RESULT_OK, intent);
                finish();
                hideMiddleProgressBar();
            }

            @Override
            public void failed(Object data) {
                // This failure path shows a fixed message instead of the server's data.
                hideMiddleProgressBar();
                showToastError(StringIds.modify_name_fail);
            }
        });

    }
}
