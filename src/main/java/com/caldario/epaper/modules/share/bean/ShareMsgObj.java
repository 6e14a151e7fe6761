/*
 * Bean carrying what one share action needs: a share type, plain text, a full bitmap and a
 * thumbnail, a title and description, a local image path, a remote image URL, a link URL and a
 * WxType value. It only stores values; callers fill it through the setters and the sharing code
 * reads them back through the getters.
 */
package com.caldario.epaper.modules.share.bean;

import android.graphics.Bitmap;

import com.caldario.mobilelib.bean.BaseBean;

public class ShareMsgObj extends BaseBean{
	
	/**
	 * The fixed version id keeps serialized instances readable across builds as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 3663753700231575764L;
	private int shareType;
	private String Text;
	private Bitmap bmp;
	private Bitmap thunbBmp;
	private String msgTitle;
	private String msgDesription;
	private String localImgUrl;
	private String Img_url;
	private String url;
	private int WxType;
	
	
	public Bitmap getThunbBmp() {
		return thunbBmp;
	}
	public void setThunbBmp(Bitmap thunbBmp) {
		this.thunbBmp = thunbBmp;
	}
	public int getWxType() {
		return WxType;
	}
	public void setWxType(int wxType) {
		WxType = wxType;
	}
	public String getImg_url() {
		return Img_url;
	}
	public void setImg_url(String img_url) {
		Img_url = img_url;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Bitmap getBmp() {
		return bmp;
	}
	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
	}
	public String getLocalImgUrl() {
		return localImgUrl;
	}
	public void setLocalImgUrl(String localImgUrl) {
		this.localImgUrl = localImgUrl;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public String getMsgDesription() {
		return msgDesription;
	}
	public void setMsgDesription(String msgDesription) {
		this.msgDesription = msgDesription;
	}
	public int getShareType() {
		return shareType;
	}
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
	
	
	 
}
