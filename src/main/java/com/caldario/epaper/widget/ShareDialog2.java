/*
 * Shows a full-width share sheet at the bottom of the screen whose content comes from a ShareBean
 * given after construction. setShareBean stores the bean and picks the icon, icon path and message
 * text from its module id, score and work status. Each click builds a ShareMsgObj for WeChat chat,
 * WeChat moments, QQ or Qzone. It is an image share taken from a local file when the bean's share
 * type is 2, and a link share with type 5 otherwise. Success callbacks call addSharePoint, which
 * records points through MeDao only when shareId and shareName are both set; otherwise a success
 * toast is shown. A click does not close the dialog.
 */
package com.caldario.epaper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldario.epaper.R;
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
 * @Description: 分享界面
 */
public class ShareDialog2 extends Dialog implements View.OnClickListener {
    /**
     * Drawable used as the WeChat thumbnail for link shares. Only initShareContent sets it.
     */
    private int iconRes;// 分享icon
	/**
	 * Icon file path, used as the QQ local image and the Qzone image URL for link shares.
	 */
	private String imgPath;// 分享icon路径
    /**
     * Text chosen by initShareContent. It is the description for QQ and WeChat chat, and the title
     * for Qzone and WeChat moments.
     */
    private String msgDesc;// 分享内容
    /**
     * Set only through setShareBean. A click before that passes null to a share method; the
     * resulting NullPointerException is caught and printed, and nothing is shared.
     */
    private ShareBean shareBean;
	private Activity activity;
    private View weixinFriendLayout;
    private View weixinLayout;
    /**
     * The QQ and Qzone rows. Clicks are bound to these layouts, not to the icon views inside them.
     */
    private View qqShareLayout;
    private View spaceLayout;
    /**
     * Read by addSharePoint. If either this or shareName is null, no points are added and a
     * success toast is shown instead.
     */
    private String shareId;
    private String shareName;
    private ImageView qqImageView;
    private ImageView qqSpaceImageView;

    public ShareDialog2(Context context) {
        super(context, R.style.read_choose_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.share_dialog, null);
		setContentView(view);
		// Needs an Activity context; any other Context type makes this cast throw
		// ClassCastException.
		activity = (Activity)context;
        initViews();
        bindClickListeners();
        setCanceledOnTouchOutside(true);
        // Runs after initViews because it disables the views found there. The share content is not
        // filled here; callers supply it through setShareBean.
        hideUnavailableQq();
        // The view is attached by setContentView, so its params exist. The width becomes the
        // screen width in pixels and the height the share_dialog_hei dimension.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = (int) context.getResources().getDimension(R.dimen.share_dialog_hei);
        view.setLayoutParams(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /** 初始化分享内容 **/
    private void initShareContent(ShareBean shareBean)
    {
    	// A null bean leaves icon, path and message untouched, so they keep what an earlier call
    	// set, or their field defaults.
    	if (shareBean != null)
    	{
	        // Example: module 66 with work status 17 uses the interactive icon and
	        // str_share_content2. Module 66 with any other status formats the score through
	        // speech_word_score and puts that into str_share_content.
	        switch (shareBean.getModuleId()) {
	            case 10:
	            case 30:
	            case 127:
	            	iconRes = R.drawable.word_share_icon;
					imgPath = FileUtils2.getWordShareIconPath(getContext());
                    // The score text is formatted first, then inserted into the word-share
                    // message.
                    String score = getContext().getString(R.string.speech_word_score, shareBean.getScore());
                    msgDesc = getContext().getString(R.string.str_share_contentword, score);
	                break;

                case 66:
                    iconRes = R.mipmap.icon_share_interactive;
					imgPath = FileUtils2.getShareIconPath(getContext());
                    // score was declared in the first case. All switch cases share one block, so
                    // the variable is reassigned here.
                    score = getContext().getString(R.string.speech_word_score, shareBean.getScore());
                    msgDesc = getContext().getString(R.string.str_share_content, score);
                    // Status 17 replaces the scored message with one that carries no score.
                    if (shareBean.getWorkStatus() == 17)
                    {
                        msgDesc = getContext().getString(R.string.str_share_content2);
                    }
                    break;

                // Module ids -1 and 0 share the rank icon and a fixed literal message with no
                // score.
                case -1:
                case 0:
                    iconRes = R.mipmap.rank_share_icon;
					imgPath = FileUtils2.getRankShareIconPath(getContext());
                    msgDesc = "快来看看我在作业排行榜上的排名吧~";
                    break;

                case 124:
                    iconRes = R.mipmap.onlineanswer_share_icon;
					imgPath = FileUtils2.getShareIconPath(getContext());
                    score = getContext().getString(R.string.speech_word_score, shareBean.getScore());
                    msgDesc = getContext().getString(R.string.str_share_content, score);
                    if (shareBean.getWorkStatus() == 17)
                    {
                        msgDesc = getContext().getString(R.string.str_share_content2);
                    }
                    break;
                // Module 1 uses the PK icon and its own fixed literal message.
                case 1:
                	iconRes = R.mipmap.pk_share_icon;
					imgPath = FileUtils2.getPkShareIconPath(getContext());
                	msgDesc = "乐学星单词PK,来一场真学霸之间的战斗吧.";
                	break;
	            // For any other module, statuses 15, 16 and 17 get the no-score message and every
	            // other status gets the scored one.
	            default:
	                iconRes = R.drawable.lsw_share_icon;
					imgPath = FileUtils2.getShareIconPath(getContext());
                    score = getContext().getString(R.string.speech_word_score, shareBean.getScore());
                    if (shareBean.getWorkStatus() == 15 || shareBean.getWorkStatus() == 16 || shareBean.getWorkStatus() == 17) {
                        msgDesc = getContext().getString(R.string.str_share_content_noscore);
                    } else {
                        msgDesc = getContext().getString(R.string.str_share_content, score);
                    }
	                break;
	        }
    	}
    }


    private void bindClickListeners() {
        weixinFriendLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        qqShareLayout.setOnClickListener(this);
        spaceLayout.setOnClickListener(this);
    }

    private void initViews() {
        weixinFriendLayout = findViewById(R.id.weixin_friend_lin);
        weixinLayout = findViewById(R.id.weixin_lin);
        qqShareLayout = findViewById(R.id.qq_share_lin);
        spaceLayout = findViewById(R.id.space_lin);
        qqImageView = (ImageView) findViewById(R.id.share_qq);
        qqSpaceImageView = (ImageView) findViewById(R.id.share_qq_space);
    }

    /**
     * qq分享
     * @param shareBean
     */
    private void shareToQq(ShareBean shareBean) {
        try {
            ShareMsgObj shareObj = new ShareMsgObj();
            // Bean share type 2 sends the bean's local file as the image with the title as text.
            // Any other value is a type 5 link share built from the derived icon path and message.
            if (shareBean.getShareType() == 2) {
                shareObj.setShareType(2);
                shareObj.setLocalImgUrl(shareBean.getFileLocalPath());
                shareObj.setText(shareBean.getTitle());
            } else {
                shareObj.setShareType(5);
                // A null or empty title is replaced with a fixed fallback inside the bean itself,
                // so later shares of the same bean see that value too.
                if (TextUtils.isEmpty(shareBean.getTitle())) {
                    shareBean.setTitle("share.example");
                }
                shareObj.setMsgTitle(shareBean.getTitle());
                shareObj.setLocalImgUrl(imgPath);
                shareObj.setUrl(shareBean.getUrl());
                shareObj.setMsgDesription(msgDesc);
            }
            ActivityResultHandler.getInstance().shareToQQ(activity, shareObj, new QqShareListener() {

                @Override
                public void onQQShareSuccess(Object response) {
                	// addSharePoint returns false when no points can be recorded, and only then is
                	// the success toast shown.
                	if (!addSharePoint(shareId, shareName)) {
                		ToastHelper.getInstance().showToast(EApplication.getInstance2().getResources()
                                .getString(R.string.share_success), 0L);
                	}
                }

                @Override
                public void onQQShareFailure(UiError detailedException) {
                }

                @Override
                public boolean onQQShareCancel() {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * qq空间分享
     * @param shareBean
     */
    private void shareToQzone(ShareBean shareBean){
        try {
            ShareMsgObj shareObj = new ShareMsgObj();
            // Same image-or-link split as QQ. The link share puts msgDesc in the title and passes
            // the icon through setImg_url.
            if (shareBean.getShareType() == 2) {
                shareObj.setShareType(2);
                shareObj.setLocalImgUrl(shareBean.getFileLocalPath());
                shareObj.setText(shareBean.getTitle());
            } else {
                shareObj.setShareType(5);
                shareObj.setImg_url(imgPath);
                shareObj.setUrl(shareBean.getUrl());
                shareObj.setMsgTitle(msgDesc);
            }
            ActivityResultHandler.getInstance().shareToQzone(activity, shareObj, new QqShareListener() {

                @Override
                public void onQQShareSuccess(Object response) {
                    CWLog.d("Share==>> ", "onQQShareSucc：" + response);
                    if (!addSharePoint(shareId, shareName)) {
                        ToastHelper.getInstance().showToast(EApplication.getInstance2().getResources()
                                .getString(R.string.share_success), 0L);
                    }
                }

                @Override
                public void onQQShareFailure(UiError detailedException) {
                    // Failure and cancel are only logged, both to standard output and to CWLog.
                    System.out.println("Share==>> onQQShareFailure：" + detailedException);
                    CWLog.d("Share==>> ", "onQQShareFailure：" + detailedException);
                }

                @Override
                public boolean onQQShareCancel() {
                    System.out.println("Share==>> onQQShareCancel：");
                    CWLog.d("Share==>> ", "onQQShareCancel：");
                    return false;
                }
            });
        } catch (Exception e) {
            // The exception is printed and logged, and nothing is shared.
            e.printStackTrace();
            CWLog.d("Share==>> ", "shareToQzone exception：" + e);
        }
    }

    /**
     * 微信分享
     * @param type
     * @param shareBean
     */
    private void shareToWeixin(int type, ShareBean shareBean) {
        // Not wrapped in try; shareToWeixinWithCallback catches whatever this throws.
        ShareMsgObj shareObj = new ShareMsgObj();
        shareObj.setWxType(type);
        if (shareBean.getShareType() == 2) {
            shareObj.setShareType(2);
            // Decodes the full-size bitmap from the bean's path. The result is null when the file
            // is missing or cannot be decoded.
            Bitmap bitmap = BitmapFactory.decodeFile(shareBean.getFileLocalPath());
            if (bitmap == null) {
                // On a null bitmap, shows file_no_exist and returns without sending anything.
                ToastHelper.getInstance().showToast(getContext().getString(R.string.file_no_exist), 0L);
                return;
            }
            // The thumbnail is an 80x80 filtered scale of the image, and the full bitmap is sent
            // as the image itself.
            shareObj.setThunbBmp(Bitmap.createScaledBitmap(bitmap, 80, 80, true));
            shareObj.setBmp(bitmap);
        } else {
            shareObj.setShareType(5);
            shareObj.setThunbBmp(BitmapFactory.decodeResource(getContext().getResources(), iconRes));
            shareObj.setUrl(shareBean.getUrl());
            // Type 2 carries only msgDesc as its title. Type 1 carries the bean title plus msgDesc
            // as description. Other types set neither.
            switch (type) {
                case 2:
                    shareObj.setMsgTitle(msgDesc);
                    break;
                case 1:
                    shareObj.setMsgTitle(shareBean.getTitle());
                    shareObj.setMsgDesription(msgDesc);
                    break;
            }
        }
        ShareManager.getInstance().shareToWeixin(shareObj);
    }

    private boolean addSharePoint(String shareId, String shareName) {
    	 // Both the id and the name must be non-null; otherwise it returns false and nothing is
    	 // recorded.
    	 if (shareId == null || shareName == null) {
    		return false;
    	 }
    	 // The user id and shareId become strings by concatenation with "". The call passes user
    	 // id, real name, share name and share id, and true is returned right after the call
    	 // returns.
    	 MeDao
                 .getInstance()
                 .addPoint("" + EApplication.getInstance2().getUserInfo().getUserId(),EApplication.getInstance2().getUserInfo().getRealName(), shareName,"" + shareId);
    	 return true;
    }

    // type =1 微信分享
    // type =2 微信朋友圈
    private void shareToWeixinWithCallback(final int type, final ShareBean shareBean) {
        try {
            // The listener is registered before shareToWeixin sends the message, so it is ready
            // when the result arrives.
            ShareManager.getInstance().setShareListener(activity, new WxShareListener() {

				@Override
				public boolean onWxShareCancel() {
                    System.out.println("Share==>> ShareDialog onWxShareCancel：");
                    CWLog.d("Share==>> ", "ShareDialog onWxShareCancel：");
					return false;
				}

				@Override
				public void onWxShareFailure(int errCode, String errMsg) {
                    System.out.println("Share==>> ShareDialog onWxShareFailure：" + errCode);
                    CWLog.d("Share==>> ", "ShareDialog onWxShareFailure：" + errCode);
				}

				@Override
				public void onWxShareSuccess(String msg) {
                    CWLog.d("Share==>> ", "ShareDialog onWxShareSucc成功：" + msg);
                    System.out.println("Share==>> ShareDialog onWxShareSucc成功：" + msg);
                    // Same rule as QQ: the toast is shown only when no points were recorded.
                    if (!addSharePoint(shareId, shareName)) {
                        ToastHelper.getInstance().showToast(EApplication.getInstance2().getResources()
                                .getString(R.string.share_success), 0L);
                    }
				}

            });
            // Exceptions thrown while building the message, including those from a null bean, are
            // caught below.
            shareToWeixin(type, shareBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty QQ app id greys out both QQ icons and disables their image views and layouts.
     */
    public void hideUnavailableQq() {
        if (AppConfig.qqAppId == null || AppConfig.qqAppId.equals("")) {
            qqImageView.setImageResource(R.mipmap.share_qq_unstalled);
            qqSpaceImageView.setImageResource(R.mipmap.share_qq_space_unstalled);
            qqImageView.setEnabled(false);
            qqSpaceImageView.setEnabled(false);
            qqShareLayout.setEnabled(false);
            spaceLayout.setEnabled(false);
        }
    }

    /**
     * Must be called before the user picks a target. Returns this for chaining, e.g. new
     * ShareDialog2(activity).setShareBean(bean).show().
     */
    public ShareDialog2 setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
        initShareContent(shareBean);
        return this;
    }

    @Override
    public void onClick(View view) {
        // WeChat chat maps to type 1 and moments to type 2. QQ and Qzone are matched by their
        // layout ids.
        if (view.getId() == R.id.weixin_lin) {// 微信分享
            shareToWeixinWithCallback(1, shareBean);
        } else if (view.getId() == R.id.weixin_friend_lin) {// 微信朋友圈分享
            shareToWeixinWithCallback(2, shareBean);
        } else if (view.getId() == R.id.qq_share_lin) {
            shareToQq(shareBean);
        } else if (view.getId() == R.id.space_lin) {
            shareToQzone(shareBean);
        }
    }
}
