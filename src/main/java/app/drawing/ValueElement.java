/*
 * Element that carries one int from its record and draws nothing. decode reads four bytes without
 * a length check, so a short buffer makes getInt throw BufferUnderflowException, and clone returns
 * null.
 */
package app.drawing;

import android.graphics.Canvas;

import java.nio.ByteBuffer;

public class ValueElement extends DrawElement {
	private int value;

	public ValueElement() {
		super();
	}

	public DrawElement clone() {
		return null;
	}

	public void drawStroke(Canvas canvas) {
	}

	public boolean mergeWith(DrawElement el) {
		return false;
	}

	public void release() {
	}

	public void lineTo(float x, float y) {
	}

	public boolean touchDown(float x, float y) {
		return false;
	}

	public boolean touchUp(float x, float y) {
		return false;
	}

    public int getValue() {
        return value;
    }

    public ValueElement decode(ByteBuffer data) {
		this.value = data.getInt();
		return this;
	}
}
