package com.caldario.ciwongwrite.mode;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * The clear-screen action of the journal's palette: drawn, it paints the page white; recorded,
 * it is a C node with no value.
 */
public class TrackCls extends TrackBase {

	private static final long serialVersionUID = 1L;

	@Override
	public void draw(Canvas mCanvasLocal) {
		mCanvasLocal.drawColor(Color.WHITE);
	}

	@Override
	public String format(boolean recordFlag) {
		return "";
	}
}
