/*
 * Shows a full-screen remote word-PK web page for the signed-in user and reacts to its share and
 * first-game events. loadData builds the page URL from the client id and a URL-encoded JSON of the
 * user's school, avatar, name, class and user id; with no verify info it shows an error and
 * finishes. GetShareInfo opens a share dialog built from the event JSON, and IsFirstPK asks MeDao
 * for the user's points. Back presses close an open share dialog first and otherwise finish the
 * activity. The event registration made in init is removed in onDestroy.
 */
package com.caldario.epaper.modules.cordva.html;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import events.EventHub;
import app.res2.ResourceIds;
import app.res2.StringIds;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.BaseHtmlActicity;
import com.caldario.epaper.modules.cordva.SubmitEvent;
import com.caldario.epaper.modules.evaluate.bean.ShareBean;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.widget.ShareDialog;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.i.GoBackListener2;
import com.google.gson.Gson;

import java.net.URLEncoder;

import org.json.JSONObject;

import share.ShareManager;

public class PkActivity extends BaseHtmlActicity {
    Gson gson = new Gson();
    private ShareDialog shareDialog;

    /**
     * Builds the share dialog from the page's JSON, then overwrites moduleId with 1 and the title
     * with a fixed string whatever the page sent. The QQ option is left visible.
     */
    private void showShareBtn(SubmitEvent event) {
        String data = event.getJson();
        ShareBean bean = gson.fromJson(data, ShareBean.class);
        bean.moduleId = 1;
        bean.setTitle("单词PK");
        shareDialog = new ShareDialog(this, bean);
        shareDialog.setQqShareHidden(false);
        shareDialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key release: the press is consumed when no dialog is showing, and the
        // release finishes the activity. With the dialog showing, the release dismisses it and is
        // also passed to super. Other keys go to super unchanged.
        boolean isBack = event.getKeyCode() == KeyEvent.KEYCODE_BACK;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isBack) {
                if (shareDialog == null || !shareDialog.isShowing()) {
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (isBack) {
                if (shareDialog == null || !shareDialog.isShowing()) {
                    finish();
                } else {
                    shareDialog.dismiss();
                    return super.dispatchKeyEvent(event);
                }
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // The title bar is hidden in init, so this PK header with its own back control stands in
        // for it.
        findViewById(ResourceIds.pk_title).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.pk_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void init() {
        super.init();

        setValideSource(false);
        hideTitleBar();
        EventHub.getDefault().register(this);
        // The go-back listener, goBack, onBackPressed and the back button all just finish the
        // activity.
        setGoBackListener(new GoBackListener2() {
            @Override
            public void goBack() {
                finish();
            }
        });
    }


    @Override
    protected void loadData() {
        super.loadData();
        BaseRequest.VerifyInfo verifyInfo = BaseRequest.getVerifyInfo();
        // Without verify info no client id is available for the URL, so the activity shows an
        // error and closes.
        if (verifyInfo != null) {
            String clientId = verifyInfo.getClientId();
            // The page's openid is the user id as text, so user id 1024 becomes "1024".
            String openId = EApplication.getInstance2().getUserInfo().getUserId() + "";
            JSONObject object = new JSONObject();
            try {
                // If any of these lookups throws, the catch keeps the fields already put, and the
                // page loads with a partial object.
                object.put("school", EApplication.getInstance2().getSchoolDetail().getSchoolName());
                object.put("headimgurl", EApplication.getInstance2().getUserInfo().getAvatar());
                object.put("nickname", EApplication.getInstance2().getUserInfo().getRealName());
                object.put("class", EApplication.getInstance2().getClazz().getClassName());
                object.put("openid", openId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String url = "https://pk.service.example/index.html?clientId=" + clientId + "&userinf=";
            String json = object.toString();
            try {
                // Encoding lets braces, quotes and spaces sit in the query string, so {"a":"b c"}
                // becomes %7B%22a%22%3A%22b+c%22%7D. If encoding throws, the raw JSON is appended
                // instead.
                json = URLEncoder.encode(json, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStartURL(url + json);
            loadUrl(startURL.toString());
        } else {
            showToastError(getString(StringIds.get_user_info_error));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHub.getDefault().unregister(this);
    }

    /**
     * GetShareInfo opens the share dialog and IsFirstPK requests the user's points. DisplayShare
     * and any other id cause no action.
     */
    public void onEventMainThread(SubmitEvent event) {
        if (event.getId().equals("GetShareInfo")) {
            showShareBtn(event);
        } else if (event.getId().equals("DisplayShare")) {
        } else if (event.getId().equals("IsFirstPK")) {
            MeDao.getInstance().getUserPoint();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareManager.getInstance().onResume();
    }

    @Override
    protected void preCreate() {
        super.preCreate();

        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
