package com.caldario.libs.media.mode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The clear-screen action of a recorded video: played, it gives a new page of the background
 * colour; recorded, it is a C node with no value.
 */
public class TrackCls extends TrackBase {

	private static final long serialVersionUID = 1L;

	/** A page of w by h in bgColor, which replaces the one drawn so far. */
	public Bitmap clear(int w, int h, int bgColor) {
		Bitmap page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		page.eraseColor(bgColor);
		return page;
	}

	@Override
	public void draw(Canvas canvas) {
	}

	@Override
	public String format(boolean isRecord) {
		return "";
	}
}
