/*
 * Serializable snapshot of drawing tool settings (pen colour and size, eraser resource id, whether
 * the pen is chosen) plus a video path and an int video state. It does not extend BaseBean, so it
 * has no _id.
 */
package com.caldario.mobilelib.bean;

import java.io.Serializable;

public class P1PSavedInfo implements Serializable{
	/**
	 * Fixed explicitly, so stored instances stay readable while this value is unchanged; changing
	 * it makes older serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 4647161020269490956L;
	// 画笔颜色
	private int penColor;
	// 画笔尺寸
	private int penSize;
	// 橡皮擦的资源ID
	private int ivSelBg;
	// 是否选择画笔
	private boolean choosePen; 
	private String videoPath;
	/**
	 * An int whose values are not interpreted anywhere in this class.
	 */
	private int videoState;
	
	
	
	/**
	 * Static accessor that returns the fixed serialization constant above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getIvSelBg() {
		return ivSelBg;
	}
	public int getPenColor() {
		return penColor;
	}
	public int getPenSize() {
		return penSize;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public int getVideoState() {
		return videoState;
	}
	public boolean isChoosePen() {
		return choosePen;
	}
	public void setChoosePen(boolean choosePen) {
		this.choosePen = choosePen;
	}
	public void setIvSelBg(int ivSelBg) {
		this.ivSelBg = ivSelBg;
	}
	public void setPenColor(int penColor) {
		this.penColor = penColor;
	}
	public void setPenSize(int penSize) {
		this.penSize = penSize;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	public void setVideoState(int videoState) {
		this.videoState = videoState;
	} 
	
}
