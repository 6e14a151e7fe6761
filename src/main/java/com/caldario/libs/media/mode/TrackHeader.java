/*
 * Holds the metadata of one recording and formats it as the Head element of the track file, one
 * param per value, e.g. <Head><param name="CreateTime" value="..."/>...</Head>. totalFrames is
 * stored but format leaves it out.
 */
package com.caldario.libs.media.mode;

public class TrackHeader {

	private int bgColor;
	private int height;
	private int width;
	private int totalFrames;
	private float recTime;
	private String createTime;

	/**
	 * Params are written in a fixed order: CreateTime, RecTime, Width, Height, BgColor.
	 */
	public String format() {
		String valuesCreateTime = " value=\"" + createTime + "\"";
		// recTime is written in float form, so 12.5 gives "12.5" and 3 gives "3.0".
		String valuesRecTime = " value=\"" + recTime + "\"";
		String valuesWidth = " value=\"" + width + "\"";
		String valuesHeight = " value=\"" + height + "\"";
		// Drops the alpha byte, e.g. 0xFFFFFFFF gives "ffffff". The result always has six
		// digits, padded with leading zeros.
		String valuesBgColor = " value=\"" + String.format("%06x", bgColor & 0xFFFFFF) + "\"";
		return "<Head><param name=\""
				+ TrackBase.CREATE_TIME
				+ "\""
				+ valuesCreateTime
				+ "/><param name=\""
				+ TrackBase.REC_TIME
				+ "\""
				+ valuesRecTime
				+ "/><param name=\""
				+ TrackBase.WIDTH
				+ "\""
				+ valuesWidth
				+ "/><param name=\""
				+ TrackBase.HEIGHT
				+ "\""
				+ valuesHeight
				+ "/><param name=\""
				+ TrackBase.BG_COLOR + "\"" + valuesBgColor + "/></Head>";
	}

	public int getBgColor() {
		return bgColor;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getHeight() {
		return height;
	}

	public float getRecTime() {
		return recTime;
	}

	public int getTotalFrames() {
		return totalFrames;
	}

	public int getWidth() {
		return width;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setRecTime(float recTime) {
		this.recTime = recTime;
	}

	public void setTotalFrames(int totalFrames) {
		this.totalFrames = totalFrames;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
