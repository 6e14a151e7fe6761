/*
 * Abstract base for every element of a drawing, holding per-element phase and cache flag plus
 * settings shared by all elements through static fields. The defaults give a drawable,
 * always-active element that merges with nothing and decodes to null. Subclasses must supply
 * cloning, drawing, touch handling and release.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.nio.ByteBuffer;

public abstract class DrawElement implements Element {
	public static int sampleStep;
	/**
	 * -1 idle, 0 after touchDown, 1 while drawing, 2 after touchUp, as the stroke classes set it.
	 */
	protected int phase;
	/**
	 * Converts element coordinates and widths into canvas pixels; being static, one value applies
	 * to every element.
	 */
	public static float scale;
	private boolean cacheable;
	public static int maxPoints;
	public static int modeFlag;
	public static boolean enabled;

	static {
		sampleStep = 5;
		maxPoints = 50;
		scale = 1f;
		DrawElement.modeFlag = 16777218;
	}

	public DrawElement() {
		super();
		this.phase = -1;
		this.cacheable = true;
	}

	public abstract DrawElement clone();

	public abstract void drawStroke(Canvas arg1);

	public abstract void lineTo(float arg1, float arg2);

	public boolean getCacheable() {
		return this.cacheable;
	}

	public boolean isDrawable() {
		return true;
	}

	public boolean isActive() {
		return true;
	}

	public boolean mergeWith(DrawElement el) {
		return false;
	}

	public void drawPreview(Canvas canvas) {
	}

	public abstract void release();

	public void renderBitmap(Bitmap bitmap) {
	}

	public void setCanvas(Canvas canvas) {
	}

	public DrawElement decode(ByteBuffer buffer) {
		return null;
	}

	public abstract boolean touchDown(float arg1, float arg2);

	public abstract boolean touchUp(float arg1, float arg2);

	/**
	 * Returns this so the call can be chained; the flag gates the eraser outline and whether
	 * PhotoElement.release frees its loaded bitmaps.
	 */
	public DrawElement setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
		return this;
	}
}
