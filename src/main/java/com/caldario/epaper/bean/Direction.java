/*
 * Holds size, progress, stage, title and image path for one entry; size is stored as a number but
 * read back as text.
 */
package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class Direction extends BaseBean {
	private long size;
	private int progress;
	private String stage;
	private String title;
	private String imagePath;
	public String getImagePath() {
		return imagePath;
	}
	public int getProgress() {
		return progress;
	}
	/**
	 * Appends a G to the raw number with no scaling, so a size of 4 reads as 4G and the default 0
	 * reads as 0G.
	 */
	public String getSize() {
		return size +"G";
	}
	public String getStage() {
		return stage;
	}
	public String getTitle() {
		return title;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setStage(String stage) {
		this.stage = stage;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
