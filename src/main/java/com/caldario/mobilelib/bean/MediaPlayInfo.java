package com.caldario.mobilelib.bean;

/**
 * One bar of MediaPlayView's playing animation: where it stands, how wide it is, how high it is now
 * and the height it is moving towards. Sizes are in pixels.
 */
public class MediaPlayInfo {
	private int id;
	private float width;
	private float startX;
	private float startY;
	private float currentHeight;
	private float descHeight;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getStartX() {
		return startX;
	}

	public void setStartX(float startX) {
		this.startX = startX;
	}

	public float getStartY() {
		return startY;
	}

	public void setStartY(float startY) {
		this.startY = startY;
	}

	public float getCurrentHeight() {
		return currentHeight;
	}

	public void setCurrentHeight(float currentHeight) {
		this.currentHeight = currentHeight;
	}

	public float getDescHeight() {
		return descHeight;
	}

	public void setDescHeight(float descHeight) {
		this.descHeight = descHeight;
	}
}
