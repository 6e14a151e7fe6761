/*
 * Element that places a stored photo, named in its decoded record, onto a bitmap at a recorded
 * offset. decode reads a position, a 12-byte header whose first eight bytes form the file name,
 * and a bitmap size. setFolder and setCanvas must be called before renderBitmap, which loads the
 * file, rescales it when the global scale is below 1, draws it and frees it. It takes no touch
 * input and never merges.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.ImageUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public class PhotoElement extends DrawElement {
    /**
     * Holds an image, its alpha mask and four point values; release recycles both bitmaps of every
     * layer in the list.
     */
    static class PhotoLayer {
        public Bitmap alphaMask;
        public float[] points;
        public Bitmap image;

        PhotoLayer() {
            super();
            this.points = new float[]{0f, 0f, 0f, 0f};
        }
    }

    private Canvas bufferCanvas;
    private Canvas canvas;
    private byte[] header;
    private String photoName;
    private Bitmap photoBitmap;
    private Bitmap tempBitmap;
    private Bitmap scaledBitmap;
    private ArrayList<PhotoLayer> layers;
    private boolean loaded;
    public static final Object lock;
    private String folder;
    /**
     * Photo offset in unscaled units, multiplied by scale when drawing.
     */
    private short posX;
    private short posY;
    /**
     * Recorded photo size in unscaled units, compared with the target bitmap to decide whether the
     * photo covers it.
     */
    private short bmpWidth;
    private short bmpHeight;
    private boolean dirty;
    private Bitmap overlay;
    private boolean visible;

    static {
        lock = new Object();
    }

    public PhotoElement() {
        super();
        this.header = new byte[12];
        this.bufferCanvas = new Canvas();
    }

    /**
     * Copies the record data and flags but no bitmaps or canvas, and shares the header array; the
     * copy needs setCanvas before it can render onto a canvas of its own.
     */
    public DrawElement clone() {
        PhotoElement copy = new PhotoElement();
        copy.header = this.header;
        copy.bmpHeight = this.bmpHeight;
        copy.photoName = this.photoName;
        copy.posX = this.posX;
        copy.posY = this.posY;
        copy.bmpWidth = this.bmpWidth;
        copy.phase = this.phase;
        copy.folder = this.folder;
        copy.loaded = this.loaded;
        copy.visible = this.visible;
        return copy;
    }

    /**
     * Draws onto the given bitmap through bufferCanvas unless the photo sits at the origin with a
     * scaled size within one pixel of the bitmap in both dimensions, or modeFlag equals 16777217;
     * then it draws on the element canvas instead. E.g. a 400x300 photo at (0,0) with scale 2 fits
     * a bitmap of 800x600, or 801x599.
     */
    public void renderBitmap(Bitmap bitmap) {
        int height;
        int fullScale = 1;
        int fitsTarget = 0;
        int width = bitmap.getWidth();
        height = bitmap.getHeight();
        // the photo sits at the origin and matches the target size, so it replaces the element canvas
        if ((this.posX == 0) && (this.posY == 0) && !(Math.abs(((float) this.bmpWidth)
                * DrawElement.scale - ((float) width)) > 1f) && !(Math.abs(((float)
                this.bmpHeight) * DrawElement.scale - ((float) height)) > 1f) || (DrawElement.modeFlag == 16777217)) {
            fitsTarget = 1;
        }

        long startTime = System.currentTimeMillis();
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder = pathBuilder.append(this.folder);
        pathBuilder = pathBuilder.append("/photo/");
        pathBuilder = pathBuilder.append(this.photoName);
        this.photoBitmap = BitmapFactory.decodeFile(pathBuilder.toString());
        // Only when scale is below 1 is the loaded bitmap replaced by ImageUtils.matrix's result.
        // The original is recycled only if a different bitmap came back, so the one kept is never
        // recycled here.
        if((DrawElement.scale < fullScale) && (DrawElement.scale < fullScale) && this.photoBitmap != null) {
            Bitmap original = this.photoBitmap;
            this.photoBitmap = ImageUtils.matrix(this.photoBitmap, DrawElement.scale);
            if(original != null && original != this.photoBitmap && !original.isRecycled()) {
                original.recycle();
            }
        }

        // Skipped when the file could not be decoded, leaving the target untouched; the photo is
        // recycled straight after drawing, so it is held only during this call.
        if(this.photoBitmap != null && !this.photoBitmap.isRecycled()) {
            if(fitsTarget == 0) {
                this.bufferCanvas.setBitmap(bitmap);
                this.bufferCanvas.drawBitmap(this.photoBitmap, ((float) this.posX) * DrawElement.scale,
                        ((float) this.posY) * DrawElement.scale, null);
            } else {
                // Clears the element canvas to transparent first, so the photo replaces what was
                // there instead of blending over it.
                this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                this.canvas.drawBitmap(this.photoBitmap, ((float) this.posX) * DrawElement.scale,
                        ((float) this.posY) * DrawElement.scale, null);
            }
            this.photoBitmap.recycle();
            this.photoBitmap = null;
        }
        CWLog.d("debug", "expend:" + (System.currentTimeMillis() - startTime));
    }

    public void drawStroke(Canvas canvas) {
    }

    public boolean mergeWith(DrawElement el) {
        return false;
    }

    public void lineTo(float x, float y) {
    }

    public boolean touchDown(float x, float y) {
        return false;
    }

    public boolean touchUp(float x, float y) {
        return false;
    }

    /**
     * Frees bitmaps: tempBitmap and photoBitmap only when the element is not cacheable;
     * scaledBitmap, every layer's bitmaps and the overlay always. It then requests garbage
     * collection. Each bitmap is checked for null and recycled state first, so a second call
     * recycles nothing twice.
     */
    public void release() {
        this.clearDirty();
        if(!this.getCacheable()) {
            if(this.tempBitmap != null && !this.tempBitmap.isRecycled()) {
                this.tempBitmap.recycle();
                this.tempBitmap = null;
            }

            if(this.photoBitmap != null && !this.photoBitmap.isRecycled()) {
                this.photoBitmap.recycle();
                this.photoBitmap = null;
            }
        }

        if(this.scaledBitmap != null && !this.scaledBitmap.isRecycled()) {
            this.scaledBitmap.recycle();
            this.scaledBitmap = null;
        }

        if(this.layers != null && !this.layers.isEmpty()) {
            Iterator<PhotoLayer> iterator = this.layers.iterator();
            while(iterator.hasNext()) {
                PhotoLayer layer = iterator.next();
                if(layer.image != null && !layer.image.isRecycled()) {
                    layer.image.recycle();
                    layer.image = null;
                }

                if(layer.alphaMask != null && !layer.alphaMask.isRecycled()) {
                    layer.alphaMask.recycle();
                    layer.alphaMask = null;
                }
            }
        }

        if(this.overlay != null && !this.overlay.isRecycled()) {
            this.overlay.recycle();
        }

        System.gc();
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void clearDirty() {
        this.dirty = false;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    /**
     * Needs a buffer limit of at least 20 bytes (2+2+12+2+2); otherwise it returns null. The name
     * comes from header bytes 0-7 in the platform default charset, and the other four header bytes
     * are kept but not read.
     */
    public PhotoElement decode(ByteBuffer data) {
        PhotoElement result = null;
        if(data.limit() >= 20) {
            this.posX = data.getShort();
            this.posY = data.getShort();
            data.get(this.header);
            this.bmpWidth = data.getShort();
            this.bmpHeight = data.getShort();
            this.photoName = new String(this.header, 0, 8);
            result = this;
        }

        return result;
    }
}
