/*
 * Shared state and behaviour for pen and eraser strokes: a palette colour and a width, each kept
 * both as a value and as a small index, a Paint set up for round-capped anti-aliased lines, and a
 * Path in scaled canvas coordinates. decode reads one 8-byte point record and returns a new
 * PenStroke or EraserStroke that carries it. mergeWith then feeds such records into a live stroke:
 * it starts the stroke with touchDown, extends it with lineTo and finishes it with touchUp.
 * Subclasses supply those three touch steps and matchesKind.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.nio.ByteBuffer;

public abstract class BaseStroke extends DrawElement {
	/**
	 * Stays -1 until setColor, setColorIndex or decode assigns an index.
	 */
	private byte colorIndex = -1;
	private int width;
	private byte widthIndex;
	private byte type;
	private byte mode;
	/**
	 * Three bytes copied from the record between the flags and the coordinates; the shown code
	 * only carries them along and never interprets them.
	 */
	private byte[] extra = new byte[3];
	/**
	 * Last point as rounded integers in unscaled units; decode fills these from the record and the
	 * subclasses update them on each touch step.
	 */
	private short pointX;
	private short pointY;
	/**
	 * mergeWith clears this when an end record arrives while no stroke is in progress.
	 */
	private boolean active = true;
	protected Path path = new Path();
	protected Paint paint;
	private int color;
	/**
	 * Pen position in unscaled units; the Path holds the same points multiplied by
	 * DrawElement.scale.
	 */
	protected float penX;
	protected float penY;
	/**
	 * Canvas that finished strokes are painted onto; it must be set with setCanvas before touchUp.
	 */
	protected Canvas canvas;

	public BaseStroke() {
		Paint strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		this.paint = strokePaint;
	}

	/**
	 * Stores the index, looks up the pixel width and sets the paint to width times scale; e.g.
	 * index 2 at scale 1.5 gives width 8 and a stroke width of 12.
	 */
	public void setWidthIndex(int wi) {
		this.widthIndex = ((byte) wi);
		wi = this.indexToWidth(wi);
		this.width = wi;
		this.paint.setStrokeWidth(DrawElement.scale * (((float) wi)));
	}

	/**
	 * Inverse of indexToColor for the two non-default palette colours; any other colour, the
	 * default included, gives index 0.
	 */
	public int colorToIndex(int color) {
		switch (color) {
			case -16776961: {
				return 2;
			}
			case -65536: {
				return 1;
			}
		}
		return 0;
	}

	public int indexToColor(int colorIndex) {
		switch (colorIndex) {
			case 1: {
				return -65536;
			}
			case 2: {
				return -16776961;
			}
		}
		return -16777216;
	}

	/**
	 * Indices 1-3 map to 5, 8 and 10; index 0 and any out-of-range index give 2.
	 */
	public int indexToWidth(int widthIndex) {
		switch (widthIndex) {
			case 1: {
				return 5;
			}
			case 2: {
				return 8;
			}
			case 3: {
				return 10;
			}
		}
		return 2;
	}

	/**
	 * Unlisted widths fall back to index 0, so setWidth(7) stores width 7 with index 0.
	 */
	public int widthToIndex(int width) {
		switch (width) {
			case 5: {
				return 1;
			}
			case 8: {
				return 2;
			}
			case 10: {
				return 3;
			}
		}
		return 0;
	}

	/**
	 * Needs at least 8 bytes remaining; otherwise it returns null and consumes nothing. It parses
	 * into the receiver's fields first, then copies them into a fresh stroke of the matching kind,
	 * so the receiver keeps the last record's values.
	 */
	public BaseStroke decode(ByteBuffer data) {
		if (data.remaining() >= 8) {
			// flags byte: bit 0 mode, bits 1-2 colour index, bits 3-4 width index, bits 5-7 type (4 = eraser)
			byte flags = data.get();
			this.mode = ((byte) (flags & 1));
			this.colorIndex = ((byte) (flags >> 1 & 3));
			this.widthIndex = ((byte) (flags >> 3 & 3));
			// Masks keep each field right despite the signed byte's sign extension. Type bits
			// equal to 4 give an eraser (type 0); any other value gives a pen. E.g. flags 0x8B
			// give mode 1, colour 1, width 1 and type bits 4, so an eraser.
			this.type = ((byte) ((flags >> 5 & 7) == 4 ? 0 : 1));
			BaseStroke stroke = this.type == 0 ? new EraserStroke() : new PenStroke();
			data.get(this.extra);
			this.pointX = data.getShort();
			this.pointY = data.getShort();
			// The setters configure the new stroke's paint. The raw fields are then assigned
			// directly, so an eraser still records the decoded colour index even though its
			// setColorIndex ignores it.
			stroke.setColorIndex(this.colorIndex);
			stroke.setWidthIndex(this.widthIndex);
			stroke.mode = this.mode;
			stroke.colorIndex = this.colorIndex;
			stroke.widthIndex = this.widthIndex;
			stroke.type = this.type;
			// A separate copy, so the next decode on this parser cannot change the returned
			// stroke's bytes.
			stroke.extra = this.extra.clone();
			stroke.pointX = this.pointX;
			stroke.pointY = this.pointY;
			return stroke;
		}
		return null;
	}

	public void drawStroke(Canvas canvas) {
		canvas.drawPath(this.path, this.paint);
	}

	public void drawPreview(Canvas canvas) {
		canvas.drawPath(this.path, this.paint);
	}

	/**
	 * Applies a decoded record of the same kind to this live stroke and returns true; a record of
	 * another kind is ignored and gives false. A pen-down record (mode 1) extends the path when a
	 * stroke is in progress (phase 0 or 1); otherwise it starts a new one. A mode-0 record ends an
	 * in-progress stroke; with nothing in progress it resets phase and marks the stroke inactive.
	 */
	public boolean mergeWith(DrawElement el) {
		boolean merged = false;
		if (this.matchesKind(el)) {
			BaseStroke bs = (BaseStroke) el;
			if (bs.mode == 1) {
				if (this.phase != -1 && this.phase != 2) {
					this.lineTo(((float) bs.pointX), ((float) bs.pointY));
					this.phase = 1;
				} else {
					// These go through the subclass overrides, so an eraser takes the record's
					// width but keeps its own colour.
					this.setWidth(bs.getWidth());
					this.setColor(bs.getColor());
					this.touchDown(((float) bs.pointX), ((float) bs.pointY));
				}
				this.active = true;
			} else if (this.phase == 1 || this.phase == 0) {
				this.touchUp(((float) bs.pointX), ((float) bs.pointY));
			} else {
				this.phase = -1;
				this.active = false;
			}
			merged = true;
		}
		return merged;
	}

	public boolean isActive() {
		return this.active;
	}

	/**
	 * After this call the stroke must not be drawn or reconfigured, since path and paint are null.
	 */
	public void release() {
		this.path.reset();
		this.path = null;
		this.paint.reset();
		this.paint = null;
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Copies settings and the last point into a new stroke of the same kind, but not the path, pen
	 * position or canvas; the extra array is shared. Fields are assigned directly, so the copy's
	 * paint keeps the defaults its constructor gave it.
	 */
	public BaseStroke clone() {
		BaseStroke copy = this.type == 0 ? new EraserStroke() : new PenStroke();
		copy.phase = this.phase;
		copy.color = this.color;
		copy.colorIndex = this.colorIndex;
		copy.mode = this.mode;
		copy.pointX = this.pointX;
		copy.pointY = this.pointY;
		copy.type = this.type;
		copy.extra = this.extra;
		copy.width = this.width;
		copy.widthIndex = this.widthIndex;
		copy.setCacheable(this.getCacheable());
		return copy;
	}

	public int getColor() {
		return this.color;
	}

	public int getWidth() {
		return this.width;
	}

	public abstract boolean matchesKind(DrawElement arg1);

	public void setColor(int color) {
		this.color = color;
		this.colorIndex = ((byte) this.colorToIndex(this.color));
		this.paint.setColor(color);
	}

	public void setColorIndex(int colorIndex) {
		this.colorIndex = ((byte) colorIndex);
		colorIndex = this.indexToColor(colorIndex);
		this.color = colorIndex;
		this.paint.setColor(colorIndex);
	}

	/**
	 * 1 marks a pen-down record and 0 pen-up, matching bit 0 of the encoded flags.
	 */
	public void setMode(boolean firstPoint) {
		this.mode = ((byte) (firstPoint ? 1 : 0));
	}

	/**
	 * The cast to short wraps coordinates outside -32768..32767.
	 */
	public void setPointX(int x) {
		this.pointX = ((short) x);
	}

	public void setPointY(int y) {
		this.pointY = ((short) y);
	}

	/**
	 * 0 marks an eraser, anything else a pen (stored as 1), as decode and clone read it.
	 */
	public void setType(int type) {
		byte value = 1;
		if (type == 0) {
			value = 0;
		}
		this.type = value;
	}

	/**
	 * Unlike setWidthIndex this accepts any width, so the stored index can be 0 for a width
	 * outside the table.
	 */
	public void setWidth(int width) {
		this.width = width;
		this.widthIndex = ((byte) this.widthToIndex(this.width));
		this.paint.setStrokeWidth(DrawElement.scale * (((float) width)));
	}
}
