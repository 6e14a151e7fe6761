/*
 * Changes the logged-in user's password. Clicking confirm checks that the device is online and
 * then validates the three fields. A password that passes the format check but fails the
 * complexity check first shows a tips dialog. modifyPassword encrypts both passwords and sends
 * them through MeDao. On success it updates the stored password in the cached account list and
 * shows a dialog whose OK button logs the user out.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.UserAccountInfo;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.AesCryptoUtil;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.LogoutUtil;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;
import com.caldario.mobilelib.widget.CustomDialog;

import app.res2.ColorRes;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import validation.StringUtil;
import app.util.FormatUtils;

import java.util.ArrayList;

public class ModifyPasswordActivity extends BaseActivity {
    private EditText currentPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private Button confirmButton;
    /**
     * Holds the weak-password tips dialog; a new one replaces it on each attempt.
     */
    private CustomDialog dialog;

    /**
     * The checks run in order and the first failure shows its toast. For example, new "abc123"
     * with confirm "abc124" reports a mismatch, and the format is never checked. Whether the
     * current password is correct is left to the server.
     */
    private void validateAndSubmit() {
        String currentPassword = currentPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();

        if(TextUtils.isEmpty(currentPassword)){
            showToastError(StringIds.current_password_error);
        }else if (!newPassword.equals(confirmPassword)) {
            showToastError(StringIds.pass_not_same);
        } else if (!FormatUtils.isValidPassword(newPassword)) {
            showToastError(StringIds.register_password_hint_fail);
        } else {
            // a weak password is only accepted after the user confirms the tips dialog
            if(StringUtil.isComplexSimplePsw(newPassword)){
                modifyPassword(currentPassword,newPassword);
            }else{
                showPasswordTipsDialog(currentPassword,newPassword);
            }
        }
    }

    /**
     * Shows a progress bar labelled with the screen title, then encrypts both passwords with the
     * "hex" argument before sending. newPassword is final because the nested cache callback writes
     * it into the account list.
     */
    private void modifyPassword(String currentPassword,final String newPassword){
        showMiddleProgressBar(getTitleText());
        final String currentPwd = AesCryptoUtil.encrypt(currentPassword, "hex");
        final String newPwd = AesCryptoUtil.encrypt(newPassword, "hex");

        MeDao.getInstance().modifyPossword(currentPwd, newPwd,
                new com.caldario.epaper.util.RequestCallback(this, "" + EApplication.getInstance().getUserInfo().getUserId()) {
                    @Override
                    public void failed(int failCode, final Object msg) {
                        super.failed(failCode, msg);
                        // Only fail code 100 shows the server's message text; other codes get only
                        // the handling in super.failed.
                        if(failCode==100){
                            ModifyPasswordActivity.this.showToastError(String.valueOf(msg));
                        }
                        hideMiddleProgressBar();
                    }

                    @Override
                    public void success(Object data) {

                        // update the stored password of the current account in the cached account list
                        UserCacheManager.getInstance().loadSerializable(
                                "SHARE_KEY_USER_ACCOUNT_LIST",
                                new RequestCallback() {
                                    @Override
                                    public void failed(int failCode, Object msg) {

                                    }

                                    @Override
                                    public void success(Object data) {
                                        // The cache stores the new password as typed, as log-in
                                        // remembers it.
                                        final ArrayList<UserAccountInfo> accountInfos = (ArrayList<UserAccountInfo>) data;
                                        // A missing or empty account list leaves the cache
                                        // untouched.
                                        if(null==accountInfos||accountInfos.size()<=0){
                                            return;
                                        }
                                        for (int i = 0; i < accountInfos.size(); i++) {
                                            // Only the first entry matching the logged-in user's
                                            // id is updated.
                                            if(accountInfos.get(i).getUserId()
                                                    ==EApplication.getInstance().getUserInfo().getUserId()){
                                                accountInfos.get(i).setUserPwd(newPassword);
                                                break;
                                            }
                                        }
                                        UserCacheManager.getInstance().saveSerializable(
                                                "SHARE_KEY_USER_ACCOUNT_LIST",
                                                accountInfos,false);
                                    }

                                    @Override
                                    public void failed(Object msg) {

                                    }
                                },false);

                        // This runs after the load call returns, not from its callback, so the
                        // dialog does not wait for the cache update.
                        showSuccessDialog();
                        hideMiddleProgressBar();
                    }

                    @Override
                    public void failed(Object msg) {

                        // Transport errors go to DialogHelper's network-error handling.
                        DialogHelper.handleNetworkError(ModifyPasswordActivity.this, msg);
                        hideMiddleProgressBar();
                    }
                });
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK. OK then runs the logout on
     * another thread, with 10 passed as the second argument of executeOtherThread.
     */
    private void showSuccessDialog() {
        CustomDialog successDialog = new CustomDialog(ModifyPasswordActivity.this);
        successDialog.setCancelable(false);
        successDialog.setMessageRes(StringIds.modify_password_success);
        successDialog.addPositiveButtonWithBackground(getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeOtherThread(new Runnable() {
                            @Override
                            public void run() {
                                LogoutUtil.logout(ModifyPasswordActivity.this);
                            }
                        }, 10);
                    }
                }, true, ModifyPasswordActivity.this.getResources().getDrawable(DrawableIds.dialog_floor_selector));
        successDialog.show();
    }



    /**
     * Dismisses any tips dialog still showing. The positive button dismisses it and submits the
     * same two passwords, while the negative button and a back-press cancel only dismiss so the
     * user can choose another password.
     */
    private void showPasswordTipsDialog(final String currentPassword,final String newPassword){
        String content = getString(StringIds.dialog_passwore_tips);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        (dialog = new CustomDialog(this)).setContentText(content).
                setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ModifyPasswordActivity.this.dialog.dismiss();
                        modifyPassword(currentPassword,newPassword);
                    }
                }).setNegativeButton("重新设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ModifyPasswordActivity.this.dialog.dismiss();
                    }

                }).setButtonTextColor(ColorRes.color_light_green).show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ModifyPasswordActivity.this.dialog.dismiss();
            }
        });
    }



    @Override
    protected int setView() {
        return LayoutRes.activity_modify_password;
    }

    @Override
    protected void findViews() {
        currentPasswordEdit = (EditText) findViewById(ResourceIds.modify_password_current);
        newPasswordEdit = (EditText) findViewById(ResourceIds.modify_password_new);
        confirmPasswordEdit = (EditText) findViewById(ResourceIds.modify_password_confirm_new);
        confirmButton = (Button) findViewById(ResourceIds.btn_confirm);
    }

    @Override
    protected void init() {
        setTitleText(StringIds.modify_password);
    }

    @Override
    protected void initEvent() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Being offline stops the attempt before validation and shows the no-network
                // toast.
                if (NetworkUtils.isOnline()) {
                    validateAndSubmit();
                } else {
                    ToastUtil.INSTANCE.toastCenterNoNetError();
                }
            }
        });
    }

    /**
     * This screen has nothing to load up front.
     */
    @Override
    protected void loadData() {

    }

}
