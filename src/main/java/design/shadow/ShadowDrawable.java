/*
 * Draws a soft drop shadow around a wrapped drawable: the content is shrunk inside the bounds, and
 * four gradient-filled corner rings plus edge strips are painted around it before the content
 * itself. setCornerAndShadowSizes, setCornerRadius and bounds changes only mark the geometry
 * dirty. The next draw rebuilds the inset rectangle and the corner path once, through updateBounds
 * and then buildShadowPath. Rotation and alpha affect drawing only, and getPadding reports how
 * much room the shadow needs around the content.
 */
package design.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

import app.res3.ColorIds;

import androidx.core.content.ContextCompat;

public class ShadowDrawable extends DrawableWrapper {
    private final int startColor;
    private final int midColor;
    private final int endColor;
    /**
     * Set whenever bounds, radius or sizes change; draw checks it, so the rectangle and path are
     * rebuilt lazily, once per change, rather than on every frame.
     */
    private boolean dirty = true;
    private boolean addPaddingForCorners = true;
    private boolean clampedShadow = false;
    /**
     * Always a whole number, because the constructor and setCornerRadius both round it.
     */
    float cornerRadius;
    /**
     * Quarter ring for the top-left corner, built around the corner's arc centre at the origin; it
     * is created on the first build, reused via reset afterwards, and drawn four times with
     * rotations.
     */
    Path shadowPath;
    /**
     * Rectangle the content occupies inside the drawable's bounds; the shadow is drawn around it.
     */
    final RectF shadowBounds;
    float shadowSize;
    final Paint cornerPaint;
    final Paint edgePaint;
    float maxShadowSize;
    float rawShadowSize;
    /**
     * About 0.7071, so (1 - COS_45_DEGREES) * radius is about 0.293 * radius: the diagonal gap
     * between a rounded corner's arc and its square corner.
     */
    static final double COS_45_DEGREES = Math.cos(Math.toRadians((double) 45.0F));
    /**
     * Radial thickness of the corner ring, round(1.5 * the first size), e.g. 4 gives 6.
     */
    float shadowOffset;
    private float rotation;

    public ShadowDrawable(Context context, Drawable content, float cornerRadius, float shadowSize, float maxShadowSize) {
        super(content);
        this.startColor = ContextCompat.getColor(context, ColorIds.design_fab_shadow_start_color);
        this.midColor = ContextCompat.getColor(context, ColorIds.design_fab_shadow_mid_color);
        this.endColor = ContextCompat.getColor(context, ColorIds.design_fab_shadow_end_color);
        this.cornerPaint =new Paint(5);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        this.cornerRadius = (float)Math.round(cornerRadius);
        this.shadowBounds = new RectF();
        // The edge paint copies the corner paint's flags and fill style, then turns anti-aliasing
        // off for the axis-aligned edge rectangles.
        this.edgePaint =new Paint(this.cornerPaint);
        this.edgePaint.setAntiAlias(false);
        // Must run after both paints exist; it stores rounded sizes and the offset that the first
        // draw's path build reads.
        this.setCornerAndShadowSizes(shadowSize, maxShadowSize);
    }

    /**
     * Example: bounds (0,0,100,100) with shadowSize 4 give (4,6,96,94), a vertical inset 1.5 times
     * the horizontal one, as in getVerticalPadding. The content bounds are truncated to ints, and
     * the path is rebuilt after the rectangle is set.
     */
    private void updateBounds(Rect bounds) {
        float  horizontalInset = this.shadowSize;
        float verticalOffset = this.shadowSize * 1.5F;
        this.shadowBounds.set((float)bounds.left + horizontalInset, (float)bounds.top + verticalOffset, (float)bounds.right - horizontalInset, (float)bounds.bottom - verticalOffset);
        Drawable content = this.getWrappedDrawable();
        content.setBounds((int)this.shadowBounds.left, (int)this.shadowBounds.top, (int)this.shadowBounds.right, (int)this.shadowBounds.bottom);
        this.buildShadowPath();
    }

    /**
     * Outlines a quarter ring between radius r and r + shadowOffset in the top-left quadrant,
     * closed with EVEN_ODD fill, and sets matching radial (corner) and linear (edge) gradients.
     */
    private void buildShadowPath() {
        float innerRadius = this.cornerRadius;
        RectF innerBounds = new RectF(-innerRadius, -innerRadius, innerRadius, innerRadius);
        RectF outerBounds = new RectF(innerBounds);
        outerBounds.inset(-this.shadowOffset, -this.shadowOffset);
        if (this.shadowPath == null) {
            this.shadowPath =new Path();
        } else {
            this.shadowPath.reset();
        }

        this.shadowPath.setFillType(Path.FillType.EVEN_ODD);
        this.shadowPath.moveTo(-this.cornerRadius, 0.0F);
        this.shadowPath.rLineTo(-this.shadowOffset, 0.0F);
        this.shadowPath.arcTo(outerBounds, 180.0F, 90.0F, false);
        this.shadowPath.arcTo(innerBounds, 270.0F, -90.0F, false);
        this.shadowPath.close();
        // Radius of the radial gradient, r + shadowOffset. It is zero only when both are zero, and
        // then cornerPaint keeps its previous shader.
        float startRatio = -outerBounds.top;
        if (startRatio > 0.0F) {
            // Share of the radius inside the inner arc, left transparent so colour starts at the
            // ring's inner edge. Example: r 8 and offset 6 give radius 14 and stops 0, 0.571,
            // 0.786, 1.
            float midRatio = this.cornerRadius / startRatio;
            Paint paint = this.cornerPaint;
            int[] colors = new int[]{0, this.startColor, this.midColor, this.endColor};
            float[] positions = new float[]{0.0F, midRatio, midRatio + (1.0F - midRatio) / 2.0F, 1.0F};
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            paint.setShader(new RadialGradient(0.0F, 0.0F, startRatio, colors, positions, tileMode));
        }

        Paint paint = this.edgePaint;
        // Vertical gradient from the inner edge at y = -r out to y = -r - offset, the same
        // thickness as the corner ring.
        float gradientStart = innerBounds.top;
        float gradientEnd = outerBounds.top;
        int[] colors = new int[]{this.startColor, this.midColor, this.endColor};
        float[] positions = new float[]{0.0F, 0.5F, 1.0F};
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        paint.setShader(new LinearGradient(0.0F, gradientStart, 0.0F, gradientEnd, colors, positions, tileMode));
        this.edgePaint.setAntiAlias(false);
    }

    /**
     * Example: maxShadowSize 4 and cornerRadius 8 give 4 + 0.293 * 8, about 6.34; without the
     * corner term it is just 4.
     */
    public static float getHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float)((double)maxShadowSize + (1.0 - COS_45_DEGREES) * (double)cornerRadius);
        }
        return maxShadowSize;
    }

    /**
     * Same corner term as the horizontal padding, but on 1.5 times the size: 6 + 2.34 = 8.34 for
     * size 4 and radius 8.
     */
    public static float getVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float)((double)(1.5F * maxShadowSize) + (1.0 - COS_45_DEGREES) * (double)cornerRadius);
        }
        return 1.5F * maxShadowSize;
    }

    /**
     * Draws the same corner path four times, each at a corner of shadowBounds with its own
     * translate, scale and rotate, and adds an edge strip after each corner when there is room.
     * All of it is rotated about the rectangle's centre.
     */
    private void drawShadow(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.rotate(this.rotation, shadowBounds.centerX(), shadowBounds.centerY());
        float limitedCornerRadius = this.cornerRadius;
        float edgeShadowTop = -this.cornerRadius - this.shadowOffset;
        // Strips are skipped when a side is no longer than two radii, e.g. width 16 with r 8.
        boolean drawHorizontalEdges = this.shadowBounds.width() - 2.0F * limitedCornerRadius > 0.0F;
        boolean drawVerticalEdges = this.shadowBounds.height() - 2.0F * limitedCornerRadius > 0.0F;
        float shadowMultiplier1 = this.maxShadowSize;
        // Corner scale factors r/(r + 0.5m), r/(r + 0.75m) and r/r. Example: r 8 and m 8 give
        // 0.667, 0.571 and 1.
        float shadowMultiplier = limitedCornerRadius / (shadowMultiplier1 - 0.5F * shadowMultiplier1 + limitedCornerRadius);
        float shadowMultiplier2 = limitedCornerRadius / (shadowMultiplier1 - 0.25F * shadowMultiplier1 + limitedCornerRadius);
        float shadowMultiplier3 = limitedCornerRadius / (shadowMultiplier1 - 1.0F * shadowMultiplier1 + limitedCornerRadius);
        int count = canvas.save();
        // Moves the origin to the top-left arc centre, where the path was built.
        canvas.translate(this.shadowBounds.left + limitedCornerRadius, this.shadowBounds.top + limitedCornerRadius);
        canvas.scale(shadowMultiplier, shadowMultiplier2);
        canvas.drawPath(this.shadowPath, this.cornerPaint);

        if (drawHorizontalEdges) {
            // Undoes the horizontal squeeze so the strip spans width - 2r in unscaled units.
            canvas.scale(1.0F / shadowMultiplier, 1.0F);
            canvas.drawRect(0.0F, edgeShadowTop, this.shadowBounds.width() - 2.0F * limitedCornerRadius, -this.cornerRadius, this.edgePaint);
        }

        canvas.restoreToCount(count);
        count = canvas.save();
        canvas.translate(this.shadowBounds.right - limitedCornerRadius, this.shadowBounds.bottom - limitedCornerRadius);
        canvas.scale(shadowMultiplier, shadowMultiplier3);
        // A 180° turn maps the top-left ring onto the bottom-right corner; 270° and 90° below
        // cover bottom-left and top-right.
        canvas.rotate(180.0F);
        canvas.drawPath(this.shadowPath, this.cornerPaint);
        if (drawHorizontalEdges) {
            canvas.scale(1.0F / shadowMultiplier, 1.0F);
            canvas.drawRect(0.0F, edgeShadowTop, this.shadowBounds.width() - 2.0F * limitedCornerRadius, -this.cornerRadius + this.shadowOffset, this.edgePaint);
        }

        canvas.restoreToCount(count);
        count = canvas.save();
        canvas.translate(this.shadowBounds.left + limitedCornerRadius, this.shadowBounds.bottom - limitedCornerRadius);
        canvas.scale(shadowMultiplier, shadowMultiplier3);
        canvas.rotate(270.0F);
        canvas.drawPath(this.shadowPath, this.cornerPaint);
        if (drawVerticalEdges) {
            canvas.scale(1.0F / shadowMultiplier3, 1.0F);
            canvas.drawRect(0.0F, edgeShadowTop, this.shadowBounds.height() - 2.0F * limitedCornerRadius, -this.cornerRadius, this.edgePaint);
        }

        canvas.restoreToCount(count);
        count = canvas.save();
        canvas.translate(this.shadowBounds.right - limitedCornerRadius, this.shadowBounds.top + limitedCornerRadius);
        canvas.scale(shadowMultiplier, shadowMultiplier2);
        canvas.rotate(90.0F);
        canvas.drawPath(this.shadowPath, this.cornerPaint);
        if (drawVerticalEdges) {
            canvas.scale(1.0F / shadowMultiplier2, 1.0F);
            canvas.drawRect(0.0F, edgeShadowTop, this.shadowBounds.height() - 2.0F * limitedCornerRadius, -this.cornerRadius, this.edgePaint);
        }

        canvas.restoreToCount(count);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Rounds, then drops an odd result by one: 5.6 gives 6, and 4.6 gives 5 and then 4. Callers
     * pass only non-negative values.
     */
    private static int toEvenInt(float value) {
        int i = Math.round(value);
        return i % 2 == 1 ? i - 1 : i;
    }

    @Override
    public void draw(Canvas canvas) {
        // Geometry is rebuilt here rather than in onBoundsChange, so several changes before a
        // frame cost a single rebuild.
        if (this.dirty) {
            this.updateBounds(this.getBounds());
            this.dirty = false;
        }

        this.drawShadow(canvas);
        // The content is drawn last, on top of the shadow.
        super.draw(canvas);
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Passes shadowSize, the second size, to both helpers and rounds up, so the reported
        // padding is never below the fractional value.
        int vOffset = (int)Math.ceil(getVerticalPadding(this.shadowSize, this.cornerRadius, this.addPaddingForCorners));
        int hOffset = (int)Math.ceil(getHorizontalPadding(this.shadowSize, this.cornerRadius, this.addPaddingForCorners));
        padding.set(hOffset, vOffset, hOffset, vOffset);
        return true;
    }

    public float getMaxShadowSize() {
        return this.maxShadowSize;
    }

    /**
     * Affects only getPadding, so no geometry rebuild is flagged.
     */
    public void setAddPaddingForCorners(boolean addPaddingForCorners) {
        this.addPaddingForCorners = addPaddingForCorners;
        this.invalidateSelf();
    }

    /**
     * Applied in drawShadow, so geometry stays valid and only a redraw is requested; an unchanged
     * value does nothing.
     */
    public final void setRotation(float rotationDegrees) {
        if (this.rotation != rotationDegrees) {
            this.rotation = rotationDegrees;
            this.invalidateSelf();
        }

    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = (float)Math.round(radius);
        this.dirty = true;
        this.invalidateSelf();
    }

    public void setCornerAndShadowSizes(float shadowSizeStart, float shadowSizeEnd) {
        // Negative sizes end in IllegalArgumentException.
        if (shadowSizeStart >= 0.0F && shadowSizeEnd >= 0.0F) {
            // Both sizes are rounded to even values; the first never exceeds the second
            float newShadowSizeStart = (float) ShadowDrawable.toEvenInt(shadowSizeStart);
            float newShadowSizeEnd = (float)toEvenInt(shadowSizeEnd);
            // Example: (7, 4) become (6, 4), then the first is clamped to 4.
            if (newShadowSizeStart > newShadowSizeEnd) {
                if (!this.clampedShadow) {
                    this.clampedShadow = true;
                }
                newShadowSizeStart = newShadowSizeEnd;
            }

            // State changes and a redraw happen only when the rounded values actually differ;
            // shadowOffset follows the first size.
            if (this.maxShadowSize != newShadowSizeStart || this.shadowSize != newShadowSizeEnd) {
                this.maxShadowSize = newShadowSizeStart;
                this.shadowSize = newShadowSizeEnd;
                this.shadowOffset = (float)Math.round(newShadowSizeStart * 1.5F);
                this.rawShadowSize = newShadowSizeEnd;
                this.dirty = true;
                this.invalidateSelf();
            }
        } else {
            throw new IllegalArgumentException("invalid shadow size");
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Only flags the geometry; the rebuild waits for the next draw.
        this.dirty = true;
    }

    @Override
    public void setAlpha(int alpha) {
        // The paints carry their own alpha, so the shadow fades along with the content.
        super.setAlpha(alpha);
        this.cornerPaint.setAlpha(alpha);
        this.edgePaint.setAlpha(alpha);
    }
}
