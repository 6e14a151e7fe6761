/*
 * Pen stroke that builds a smoothed path while the pen moves and paints it permanently onto the
 * shared canvas when the pen lifts. touchDown must come first, and setCanvas must have been called
 * before touchUp.
 */
package app.drawing;

import com.caldario.libs.utils.CWLog;

public class PenStroke extends BaseStroke {

    @Override
    public void lineTo(float x, float y) {
        // Same midpoint smoothing as the eraser: a quadratic curve with the previous point as
        // control, ending halfway to the new point.
        if (this.path != null) {
            this.path.quadTo(this.penX * DrawElement.scale, this.penY * DrawElement.scale, (this.penX + x)
                    * DrawElement.scale / (2f), (this.penY + y)
                    * DrawElement.scale / (2f));
        }

        this.penX = x;
        this.penY = y;
        this.setPointX((int) (this.penX + 0.5f));
        this.setPointY((int) (this.penY + 0.5f));
        this.phase = 1;
    }

    @Override
    public boolean touchDown(float x, float y) {
        CWLog.d("debug", "touchDown");
        this.path.reset();
        this.path.moveTo(x * DrawElement.scale, y * DrawElement.scale);
        this.penX = x;
        this.penY = y;
        this.setPointX((int) (this.penX + 0.5f));
        this.setPointY((int) (this.penY + 0.5f));
        this.phase = 0;
        this.setMode(true);
        return false;
    }

    @Override
    public boolean touchUp(float x, float y) {
        // Ends the path at the last pen position and ignores the arguments.
        this.path.lineTo(this.penX * DrawElement.scale, this.penY * DrawElement.scale);
        this.phase = 2;
        // Drawing and resetting run while holding the canvas's monitor, so other code
        // synchronizing on the same canvas cannot interleave with them.
        synchronized(this.canvas) {

            this.canvas.drawPath(this.path, this.paint);
            this.path.reset();
        }

        this.setPointX((int) (this.penX + 0.5f));
        this.setPointY((int) (this.penY + 0.5f));
        this.setMode(false);
        return false;
    }

    @Override
    public boolean matchesKind(DrawElement el) {
        return el instanceof PenStroke;
    }
}
