/*
 * Request callback for epaper screens that reports failures to the feedback log and turns certain
 * server codes into dialogs. failed with a code goes to forceBackToAlert, which acts only on a
 * live Activity: code 17 warns of a login on another device and 27 of expired user info, both
 * offering re-login; 10004 shows the server's text; other codes are logged when isUpload is set.
 * One dialog per callback is reused, and its message and button are replaced on each alert.
 */
package com.caldario.epaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.pad.contentprovider.LoginToken;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.widget.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestCallback extends com.caldario.mobilelib.i.RequestCallback{

	private CustomDialog dialogExt;
	private Context mContext;
	private String mUserId;
	private boolean isUpload = true;

	public RequestCallback(Context context) {
		this.mContext = context;
		// mUserId is captured once here, so a later user switch does not change the account named
		// in the warning.
		if(EApplication.getInstance2().getUserInfo() != null) {
			mUserId = String.valueOf(EApplication.getInstance2().getUserInfo().getUserId());
		}
	}

	public RequestCallback(Context context,String userId) {
		this.mContext = context;
		mUserId = userId;
	}
	
	@Override
	public void failed(Object errorMsg) {
		if(errorMsg!=null){
			FeedbackLogUtil.getInstance().reportErrorLog(110,"失败信息："+errorMsg.toString(),"请求服务器报错："+getUrl());
		}
	}
	
	public void forceBackToAlert(final int type,Object errorMsg){
		// A non-Activity context or a finishing Activity gets no dialog and no log, whatever the
		// code.
		if (mContext != null && mContext instanceof Activity) {
			if (((Activity)mContext).isFinishing()) {
				return;
			}
			if (type == 17) {
				try {
					if (dialogExt == null) {
						dialogExt = new CustomDialog((Activity) mContext);
					}
					// The date shown is the current device date, not the time of the other login.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
					dialogExt.setMessage("你的账号(" + mUserId + ")于"
							+ sdf.format(new Date()) + "在另外一台设备登录。如非本人操作，则密码可能已经泄露，建议及时修改密码。");
					dialogExt.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loginOut((Activity)mContext);
							dialogExt.dismiss();
						}
					});
					dialogExt.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (type == 27) {

				try {
					if (dialogExt == null) {
						dialogExt = new CustomDialog((Activity) mContext);
					}
					dialogExt.setMessage("用户信息已过期，请重新登录");
					dialogExt.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// REQUEST_CODE 1002 sends the user to the unified login screen instead
							// of logging out.
							if(BaseApplication.REQUEST_CODE==1002){
								LoginToken.goToUnifiedLogin((Activity)mContext);
							}else {
								loginOut((Activity)mContext);
							}
							dialogExt.dismiss();
						}
					});
					dialogExt.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(type == 10004){ //自定义错误信息，弹窗显示
				try {
					if (dialogExt == null) {
						dialogExt = new CustomDialog((Activity) mContext);
					}
					dialogExt.setMessage(errorMsg.toString());
					dialogExt.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialogExt.dismiss();
						}
					});
					dialogExt.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// The type is appended to the message text, so code 500 with "timeout" logs
				// "timeout500" after the prefix.
				if(errorMsg!=null && isUpload){
					FeedbackLogUtil.getInstance().reportErrorLog(110,"失败信息："+errorMsg.toString()+type,"请求服务器报错:"+getUrl());
				}
			}
		}
	}
	
	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	@Override
	public void failed(int code,Object errorMsg) {
		forceBackToAlert(code,errorMsg);
	}

	public void loginOut(Context context) {
		// context must be an Activity; forceBackToAlert calls this only after checking that.
		LogoutUtil.logout((Activity)context);
	}
}
