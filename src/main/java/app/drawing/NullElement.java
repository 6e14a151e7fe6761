/*
 * Element that is not drawable and does nothing; clone returns the same instance because it holds
 * no state, and decode returns null.
 */
package app.drawing;

import android.graphics.Canvas;

import java.nio.ByteBuffer;

public class NullElement extends DrawElement {
    public NullElement() {
        super();
    }

    public boolean isDrawable() {
        return false;
    }

    public DrawElement clone() {
        return this;
    }

    public void drawStroke(Canvas canvas) {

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

    public NullElement decode(ByteBuffer data) {
        return null;
    }
}
