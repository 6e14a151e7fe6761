/*
 * Shares the link held in a ShareBean to one of two WeChat targets, to a QQ friend or to QQ Zone,
 * from a screen-wide dialog anchored to the bottom. The constructor chooses an icon, a local icon
 * path and a message text once, based on the bean's module id. Each click then builds a
 * ShareMsgObj from those fields and hands it to ShareManager or ActivityResultHandler. On a
 * reported success, recordSharePoint awards points when setPointInfo supplied both point values,
 * and the generic success toast appears only when it did not. Both QQ buttons are greyed out and
 * disabled when no QQ app id is configured.
 */
package com.caldario.epaper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.evaluate.bean.ShareBean;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.modules.share.bean.ShareMsgObj;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.FileUtils2;
import com.caldario.libs.utils.CWLog;
import com.tencent.tauth.UiError;

import share.ActivityResultHandler;
import share.QqShareListener;
import share.ShareManager;
import share.WxShareListener;
import toast.ToastHelper;

/**
 * 分享
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Clickable containers for the two WeChat targets, plus wrappers for the QQ options. Only the
     * QQ wrappers are toggled by setQqShareHidden.
     */
    private View weixinFriendView,
            weixinView, // 微信
            qqShareView, // qq
            spaceView; // 空间

    /**
     * QQ shares are triggered by clicks on these image buttons, not on their containers, so
     * disabling the buttons blocks QQ sharing.
     */
    private ImageView qqShareButton; // QQ
    private ImageView qqSpaceButton; // QQ空间

    /**
     * Both stay null until setPointInfo. While either is null, a successful share shows a toast
     * instead of adding points.
     */
    private String pointType;
    private String pointSource;
    /**
     * Filled by loadShareContent: the file path goes to QQ shares, the drawable id is decoded into
     * the WeChat thumbnail, and the text becomes the message body. All stay null or 0 when
     * shareBean is null.
     */
    private String shareImagePath; // 分享icon
    private int shareIcon; // 分享icon资源id
    private String shareContent;
    private ShareBean shareBean;
    /**
     * The constructor's context cast to Activity, which the share calls and listener registration
     * need. A non-Activity context therefore throws at construction.
     */
    private Activity activity;

    public ShareDialog(Context context, ShareBean shareBean) {
        super(context, app.res2.StyleRes.read_choose_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(app.res2.LayoutRes.share_dialog, null);
        this.setContentView(v);
        this.shareBean = shareBean;
        this.activity = (Activity) context;
        // Views must be looked up before listeners are bound and before the QQ check touches the
        // buttons.
        findViews();

        bindClickListeners();

        setCanceledOnTouchOutside(true);

        loadShareContent();

        disableQqButtonsIfUnavailable();
        // 设置显示对话框的大小
        ViewGroup.LayoutParams lay = v.getLayoutParams();
        // The inflated root has layout params once setContentView has attached it. Width becomes
        // the full screen width and height the share_dialog_hei dimension.
        lay.width = context.getResources().getDisplayMetrics().widthPixels;
        lay.height = (int) context.getResources().getDimension(app.res2.Dimen.share_dialog_hei);
        v.setLayoutParams(lay);
        this.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 加载分享图标及内容
     */
    private void loadShareContent() {
        // A null bean leaves the icon, path and text unset.
        if (shareBean != null) {
            int moduleId = shareBean.getModuleId();
            // Although default is written before cases 124 and -1, Java still matches those
            // explicitly, so default covers only ids other than 1, 10, 30, 127, 124 and -1. For
            // example, id 30 gets the word icon and a score-formatted word message, while id 5
            // takes the default branch.
            switch (moduleId) {
                case 1:
                    shareIcon = app.res2.DrawableIds2.pk_share_icon;
                    shareImagePath = FileUtils2.getPkShareIconPath(getContext());
                    shareContent = "习习向上单词PK,来一场真学霸之间的战斗吧.";
                    break;
                case 10:
                case 30:
                case 127:
                    shareIcon = app.res2.DrawableIds.word_share_icon;
                    shareImagePath = FileUtils2.getWordShareIconPath(getContext());
                    // The score is first formatted with speech_word_score, and that string is then
                    // inserted into the share template.
                    String wordScore = getContext().getString(app.res2.StringIds.speech_word_score, shareBean.getScore());
                    shareContent = getContext().getString(app.res2.StringIds.str_share_contentword, wordScore);
                    break;
                default:
                    shareIcon = app.res2.DrawableIds.lsw_share_icon;
                    shareImagePath = FileUtils2.getShareIconPath(getContext());
                    String score = getContext().getString(app.res2.StringIds.speech_word_score, shareBean.getScore());
                    // Work statuses 15, 16 and 17 switch to a text without any score.
                    if (shareBean.getWorkStatus() == 15 || shareBean.getWorkStatus() == 16 || shareBean.getWorkStatus() == 17) {
                        shareContent = getContext().getString(app.res2.StringIds.str_share_content_noscore);
                    } else {
                        shareContent = getContext().getString(app.res2.StringIds.str_share_content, score);
                    }
                    break;
                case 124:
                    shareIcon = app.res2.DrawableIds2.onlineanswer_share_icon;
                    shareImagePath = FileUtils2.getOnlineAnswerShareIconPath(getContext());
                    String speechScore = getContext().getString(app.res2.StringIds.speech_word_score, shareBean.getScore());
                    shareContent = getContext().getString(app.res2.StringIds.str_share_content, speechScore);
                    // For module 124 the scored text is built first and then replaced when the
                    // status is 17.
                    if (shareBean.getWorkStatus() == 17) {
                        shareContent = getContext().getString(app.res2.StringIds.str_share_content2);
                    }
                    break;
                case -1: // 作业排行榜
                    shareIcon = app.res2.DrawableIds2.rank_share_icon;
                    shareImagePath = FileUtils2.getRankShareIconPath(getContext());
                    shareContent = "快来看看我在作业排行榜上的排名吧~";
                    break;
            }
        }
    }

    private void bindClickListeners() {
        weixinFriendView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        qqShareButton.setOnClickListener(this);
        qqSpaceButton.setOnClickListener(this);
    }

    private void findViews() {
        weixinFriendView = findViewById(app.res2.ResourceIds.weixin_friend_lin);
        weixinView = findViewById(app.res2.ResourceIds.weixin_lin);
        qqShareView = findViewById(app.res2.ResourceIds.qq_share_lin);
        spaceView = findViewById(app.res2.ResourceIds.space_lin);
        qqShareButton = (ImageView) findViewById(app.res2.ResourceIds.share_qq);
        qqSpaceButton = (ImageView) findViewById(app.res2.ResourceIds.share_qq_space);

    }

    /**
     * 分享给QQ好友
     */
    private void shareToQq() {
        try {
            ShareMsgObj sMsgObj = new ShareMsgObj();
            // Every target in this class uses share type 5.
            sMsgObj.setShareType(5);
            sMsgObj.setMsgTitle(shareBean.getTitle());
            sMsgObj.setLocalImgUrl(shareImagePath);
            sMsgObj.setUrl(shareBean.getUrl());
            sMsgObj.setMsgDesription(shareContent);
            // Only success is acted on: cancel returns false and failure does nothing. Any
            // exception while building or sending is caught and printed, so the click then has no
            // visible effect.
            ActivityResultHandler.getInstance().shareToQQ(activity, sMsgObj, new QqShareListener() {

                @Override
                public boolean onQQShareCancel() {
                    return false;
                }

                @Override
                public void onQQShareSuccess(Object response) {
                    // Points replace the toast. When setPointInfo supplied both values the points
                    // call is made and no toast appears; otherwise the generic success toast
                    // shows.
                    if (!recordSharePoint(pointType, pointSource)) {
                        ToastHelper.getInstance().showToast(EApplication.getInstance2().getResources().getString(app.res2.StringIds.share_success), 0L);
                    }

                }

                @Override
                public void onQQShareFailure(UiError result) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到qq空间
     */
    private void shareToQzone() {
        try {
            ShareMsgObj sMsgObj = new ShareMsgObj();
            sMsgObj.setShareType(5);
            // Qzone takes the local icon path through setImg_url and uses shareContent as the
            // title, with neither the bean's title nor a separate description.
            sMsgObj.setImg_url(shareImagePath);
            sMsgObj.setUrl(shareBean.getUrl());
            sMsgObj.setMsgTitle(shareContent);
            ActivityResultHandler.getInstance().shareToQzone(activity, sMsgObj, new QqShareListener() {

                @Override
                public boolean onQQShareCancel() {
                    System.out.println("Share==>> onQQShareCancel：");
                    CWLog.d("Share==>> ", "onQQShareCancel：");
                    return false;
                }

                @Override
                public void onQQShareSuccess(Object response) {
                    System.out.println("Share==>> onQQShareSucc：" + response);
                    CWLog.d("Share==>> ", "onQQShareSucc：" + response);
                    if (!recordSharePoint(pointType, pointSource)) {
                        ToastHelper.getInstance().showToast(EApplication.getInstance2().getResources().getString(app.res2.StringIds.share_success), 0L);
                    }
                }

                @Override
                public void onQQShareFailure(UiError result) {
                    System.out.println("Share==>> onQQShareFailure：" + result);
                    CWLog.d("Share==>> ", "onQQShareFailure：" + result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加积分，积分信息已设置时返回true
     */
    private boolean recordSharePoint(String pointType, String pointSource) {
        // The parameters shadow the fields. Callers pass the fields as they stand when the
        // callback fires, so setPointInfo may be called any time before the share completes.
        if (pointType != null && pointSource != null) {
            // The user id and point type are converted to String by concatenation before the DAO
            // call.
            MeDao.getInstance().addPoint("" + EApplication.getInstance2().getUserInfo().getUserId(), EApplication.getInstance2().getUserInfo()
                    .getRealName(), pointSource, "" + pointType);
            return true;
        }
        return false;
    }

    /**
     * 分享到微信
     */
    private void shareToWeixin(int type) {
        try {
            // The result listener is registered with ShareManager before the message is sent, so
            // it is in place when WeChat reports back.
            ShareManager.getInstance().setShareListener(activity, new WxShareListener() {

                @Override
                public boolean onWxShareCancel() {
                    System.out.println("Share==>> ShareDialog onWxShareCancel：");
                    CWLog.d("Share==>> ", "ShareDialog onWxShareCancel：");
                    return false;
                }

                @Override
                public void onWxShareFailure(int error, String errorCode) {
                    System.out.println("Share==>> ShareDialog onWxShareFailure：" + error);
                    CWLog.d("Share==>> ", "ShareDialog onWxShareFailure：" + error);
                }

                @Override
                public void onWxShareSuccess(String code) {
                    CWLog.d("Share==>> ", "ShareDialog onWxShareSucc成功：" + code);
                    System.out.println("Share==>> ShareDialog onWxShareSucc成功：" + code);
                    if (!recordSharePoint(pointType, pointSource)) {
                        ToastHelper.getInstance().showToast(EApplication.getInstance2().getResources().getString(app.res2.StringIds.share_success), 0L);
                    }
                }
            });

            ShareMsgObj sMsgObj = new ShareMsgObj();
            sMsgObj.setWxType(type);
            sMsgObj.setShareType(5);
            // 微信图标
            sMsgObj.setThunbBmp(BitmapFactory.decodeResource(getContext().getResources(), shareIcon));
            sMsgObj.setUrl(shareBean.getUrl());
            // Type 1 sends the bean title with shareContent as the description, and type 2 sends
            // shareContent as the title only. Any other type sets no title.
            switch (type) {
                case 1:
                    sMsgObj.setMsgTitle(shareBean.getTitle());
                    sMsgObj.setMsgDesription(shareContent);
                    break;
                case 2:

                    sMsgObj.setMsgTitle(shareContent);
                    break;
            }
            ShareManager.getInstance().shareToWeixin(sMsgObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置积分信息
     *
     * @param pointType   积分类型
     * @param pointSource 积分源
     */
    public ShareDialog setPointInfo(String pointType, String pointSource) {
        this.pointType = pointType;
        this.pointSource = pointSource;
        // Returning this lets the call be chained right after the constructor and before show.
        return this;
    }

    // 屏蔽qq分享相关按钮
    public void disableQqButtonsIfUnavailable() {
        // A null or empty QQ app id swaps both QQ icons for their uninstalled images and disables
        // them. Disabled views deliver no clicks, so shareToQq and shareToQzone are then not
        // reached. The constructor already calls this check.
        if (AppConfig.qqAppId == null || AppConfig.qqAppId.equals("")) {
            qqShareButton.setImageResource(app.res2.DrawableIds2.share_qq_unstalled);
            qqSpaceButton.setImageResource(app.res2.DrawableIds2.share_qq_space_unstalled);
            qqShareButton.setEnabled(false);
            qqSpaceButton.setEnabled(false);
        }
    }

    /**
     * GONE removes the two QQ containers from the layout entirely, and passing false makes them
     * visible again.
     */
    public void setQqShareHidden(boolean hidden) {
        if (hidden) {
            qqShareView.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        } else {
            qqShareView.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The view id decides the target: weixin_lin sends type 1 and weixin_friend_lin sends type
        // 2. The dialog stays open after a share starts.
        if (v.getId() == app.res2.ResourceIds.weixin_lin) {
            shareToWeixin(1);
        } else if (v.getId() == app.res2.ResourceIds.weixin_friend_lin) {
            shareToWeixin(2);
        } else if (v.getId() == app.res2.ResourceIds.share_qq) {
            shareToQq();
        } else if (v.getId() == app.res2.ResourceIds.share_qq_space) {
            shareToQzone();
        }
    }
}
