/*
 * Placeholder element that draws nothing, ignores touches and never merges; clone returns a fresh
 * instance, and decode consumes no bytes and returns the receiver itself.
 */
package app.drawing;

import android.graphics.Canvas;

import java.nio.ByteBuffer;

public class EmptyElement extends DrawElement {
	public EmptyElement() {
		super();
	}

	public DrawElement clone() {
		return new EmptyElement();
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

	public EmptyElement decode(ByteBuffer data) {
		return this;
	}
}
