/*
 * Places a picture as a track in one of two modes chosen by isRecord. When it is false,
 * readTrackPhoto splits a saved frame into PhotoMode entries, and draw decodes each picture file
 * and paints it onto the shared TrackBase.mCanvas. When it is true, the instance holds a live
 * bitmap at startX/startY that the user drags or resizes. large() builds eight square handles and
 * a framed overlay, edit() picks the handle under a touch, and move() then either shifts the
 * picture or rebuilds it at a new size from the unchanged primaryBitmap and redraws the overlay.
 * reset() hides and frees the overlay, and release() frees the picture, its source, the overlay
 * and the selected handle's images.
 */
package com.caldario.libs.media.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.caldario.libs.utils.CWLog;

import util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 格式：x,y,photoName,w,h;
 */
public class TrackPhoto extends TrackMove
{

    /**
     * One resize handle, holding its normal and highlighted images, its hit box in overlay
     * coordinates, whether edit() has highlighted it, and which edge or corner it drags (one of
     * the FLAG constants); createCropBitmap rewrites xy and flag each time it redraws.
     */
    static class CropImage
    {
        public static final int FLAG_NONE = -1;
        public static final int FLAG_LEFT = 0;
        public static final int FLAG_TOP = 1;
        public static final int FLAG_RIGHT = 2;
        public static final int FLAG_BOTTOM = 3;

        public static final int FLAG_LEFT_TOP = 4;// 左顶点
        public static final int FLAG_RIGHT_TOP = 5;
        public static final int FLAG_LEFT_BOTTOM = 6;
        public static final int FLAG_RIGHT_BOTTOM = 7;

        public Bitmap bitmapNormal;
        public Bitmap bitmapPress;
        public float[] xy = new float[4];// startX, startY endX, endY
        public boolean isEdit;
        public int flag;
    }

    /**
     * Position, size and file path of one picture read back from a saved frame by reflectAction.
     */
    public static class PhotoMode extends MoveMode
    {
        public int width;
        public int height;
        public Bitmap photo;
        public String photoPath;
    }

    private static final long serialVersionUID = 1L;
    /**
     * One buffer shared by every instance; format clears it first and returns the text via
     * toString, so each result holds only that call's fields.
     */
    private static final StringBuilder builder = new StringBuilder();

    /**
     * Set only on instances built by readTrackPhoto; draw reads it when isRecord is false.
     */
    private PhotoMode mPhotoMode;
    /**
     * The live picture that is drawn and resized; after a resize it is a new bitmap separate from
     * primaryBitmap.
     */
    private Bitmap mBitmap;
    /**
     * photoName, width, height, x and y are written only by the six-argument constructor and read
     * only by format, since the other methods' locals and parameters shadow width, height, x and
     * y.
     */
    private long photoName;
    private int width;
    private int height;
    private float x;
    private float y;

    /** 裁切**/
    boolean isCrop;
    /**
     * Size of one handle image, set in large(); both stay 0 when no handles were loaded, and they
     * enlarge the overlay and offset the handles.
     */
    int cropW;
    int cropH;
    int cropBitmapW;
    int cropBitmapH;
    Context mContext;
    /**
     * Last handle hit by edit(); resetEdit and release act on it.
     */
    CropImage curCropImage;
    /**
     * Created by large() with handles in a fixed order (left, top, right, bottom, then top-left,
     * top-right, bottom-right, bottom-left), which createCropBitmap relies on by index.
     */
    ArrayList<CropImage> cropImages;
    /**
     * cropBitmap is the overlay with frame and handles; primaryBitmap is the source that every
     * resize scales from.
     */
    Bitmap cropBitmap, primaryBitmap;
    /**
     * Handle chosen by the last edit(); FLAG_NONE makes move() drag the picture instead of
     * resizing it.
     */
    int editFlag;
    Paint alphaPaint;
    Paint cropPaint;

    public static int CROP_BORDER_BOLOR = 0x47aee9;

    /**
     * Total extra width and height of the frame; half of it lies on each side of the picture.
     */
    private static final int CROP_EDGE = 20; // 外边距
    /**
     * Top-left corner of the live picture on the canvas.
     */
    float startX, startY;
    /**
     * Size of the live picture as last measured, which isInArea uses.
     */
    int w, h;
    /**
     * Read once in the recording constructor for the caps in valid().
     */
    int screenWidth, screenHeight;
    private static final int WH_STATE_WIDTH = 1;
    private static final int WH_STATE_HEIGHT = 2;
    /**
     * Multiplier for the screen-size cap in valid(), and also applied to replayed positions in
     * draw.
     */
    private static final float SCALE = 1.1f;

    /**
     * Recording-mode constructor: the bitmap becomes both the drawn picture and the source kept
     * for resizing, and it must not be null because its size is read at once.
     */
    public TrackPhoto(float startX, float startY, Bitmap bitmap, Context context)
    {
        this.mBitmap = bitmap;
        this.primaryBitmap = bitmap;
        this.w = bitmap.getWidth();
        this.h = bitmap.getHeight();
        this.startX = startX;
        this.startY = startY;

        this.cropH = 0;
        this.cropW = 0;
        this.mContext = context;
        editFlag = CropImage.FLAG_NONE;
        alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alphaPaint.setAlpha(170);

        this.screenWidth = DisplayUtils.getScreenWidth(mContext);
        this.screenHeight = DisplayUtils.getScreenHeight(mContext);
    }

    /**
     * Highlighted image while edit() has selected the handle, otherwise the normal one.
     */
    private Bitmap getCropBitmap(CropImage cropImage)
    {
        if (cropImage.isEdit)
        {
            return cropImage.bitmapPress;
        }
        else
        {
            return cropImage.bitmapNormal;
        }
    }

    /**
     * Null and already-recycled bitmaps are skipped, so a second call on the same bitmap does
     * nothing.
     */
    private void recycle(Bitmap bitmap)
    {
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
    }

    /**
     * Frees only a resized copy and never the original, because primaryBitmap is the source for
     * every later resize.
     */
    private void recycleBitmap()
    {
        if (mBitmap != primaryBitmap)
        {
            recycle(mBitmap);
        }
    }

    /**
     * Builds one replay track per ';'-separated piece; for example
     * "(10,20,1001,640,480);(5,5,1002,80,60)" gives two. String.split drops trailing empty pieces,
     * but an empty frame still gives one entry with a null path, which draw skips. Tracks built
     * here have no live bitmap.
     */
    public static List<TrackPhoto> readTrackPhoto(String frame, String fileDir)
    {
        String[] arr = frame.split(";");
        int length = arr.length;
        List<TrackPhoto> list = new ArrayList<TrackPhoto>();
        for (int i = 0; i < length; i++)
        {
            TrackPhoto tPhoto = new TrackPhoto();
            tPhoto.mPhotoMode = reflectAction(arr[i], fileDir);
            list.add(tPhoto);
        }

        CWLog.e("photo", "action:" + frame);
        return list;
    }

    /**
     * Removes all parentheses and needs exactly five comma-separated fields: x, y, name, width and
     * height. Any other count leaves a PhotoMode at 0,0 with a null path, and a non-numeric field
     * throws NumberFormatException. The path becomes fileDir + "/photo/" + name, so "dir" and
     * "1001" give "dir/photo/1001".
     */
    private static PhotoMode reflectAction(String info, String fileDir)
    {
        PhotoMode mPhotoMode = new PhotoMode();
        info = info.replaceAll("[\\(\\)]", "");
        String[] arr = info.split(",");

        if (arr.length == 5)
        {
            mPhotoMode.x = Float.parseFloat(arr[0]);
            mPhotoMode.y = Float.parseFloat(arr[1]);
            mPhotoMode.photoPath = fileDir + "/photo/" + arr[2];
            mPhotoMode.width = Integer.parseInt(arr[3]);
            mPhotoMode.height = Integer.parseInt(arr[4]);
        }

        return mPhotoMode;
    }

    /**
     * Used by readTrackPhoto; every bitmap stays null, so only the replay branch of draw applies.
     */
    public TrackPhoto()
    {
    }

    /**
     * Sets the fields that format writes out; startX, startY and mContext are left unset, so
     * large() loads no handles for such an instance.
     */
    public TrackPhoto(Bitmap bitmap, long photoName, float x, float y, int width, int height)
    {
        this.mBitmap = bitmap;
        this.photoName = photoName;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * 验证长宽是否合理 flag:WH_STATE_WIDTH WH_STATE_HEIGHT，检验左右，下，上
     * 
     * @param num
     *            待检测的值
     * @param flag
     *            左右上下
     * */
    private int valid(int num, int flag)
    {
        // Sizes of 5 or less become 5, so a side never collapses to nothing. Heights above 1.1
        // times the screen height are clamped to it; for example, a 1920 screen gives a cap of
        // 2112, and 2500 returns 2112. If the screen size was read as 0, the cap is 0 and num
        // passes unchanged.
        CWLog.d("debug", "num:" + num);
        if (num <= 5)
        {
            return 5;
        }

        if (flag == WH_STATE_HEIGHT)
        {

            if (num > (screenHeight * SCALE))
            {
                int max = (int) (screenHeight * SCALE);
                if (max > 0)
                {
                    return max;
                }
                else
                {
                    return num;
                }
            }
        }

        // Width follows the same rule against screenWidth; any other flag only gets the lower
        // bound.
        if (flag == WH_STATE_WIDTH)
        {
            if (num > (screenWidth * SCALE))
            {
                int max = (int) (screenWidth * SCALE);
                if (max > 0)
                {
                    return max;
                }
                else
                {
                    return num;
                }
            }
        }
        return num;
    }

    /**
     * Rebuilds the overlay. It frees the old one, re-reads the picture size, and allocates the
     * picture size plus CROP_EDGE plus one handle. It must run after large(), which creates
     * cropPaint. For example, a 200x100 picture with 30x30 handles gives a 250x150 overlay.
     */
    @Override
    public void createCropBitmap()
    {
        recycle(cropBitmap);
        w = mBitmap.getWidth();
        h = mBitmap.getHeight();
        int height = h + CROP_EDGE + cropH;
        int width = w + CROP_EDGE + cropW;
        CWLog.d("debug", "width:" + width + ";height:" + height);
        cropBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cropBitmapW = cropBitmap.getWidth();
        cropBitmapH = cropBitmap.getHeight();

        Canvas canvas = new Canvas(cropBitmap);

        // Frame inset by half a handle; in the example it runs from (15,15) to (235,135), so each
        // handle is centred on a frame line.
        Rect rect = new Rect(cropW / 2, cropH / 2, cropBitmap.getWidth() - cropW / 2, cropBitmap.getHeight() - cropH / 2);
        canvas.drawRect(rect, cropPaint);
        // Handles are placed only when large() loaded them, and each call rewrites their boxes so
        // that edit() hit-tests against the current size.
        if (cropImages != null && cropImages.size() > 0)
        {
            int bitmapW = cropBitmap.getWidth();
            int bitmapH = cropBitmap.getHeight();

            // On the left frame line and vertically centred; in the example y = (150 - 30) / 2 =
            // 60.
            CropImage cropImageLeft = cropImages.get(0);
            cropImageLeft.flag = CropImage.FLAG_LEFT;
            cropImageLeft.xy[0] = 0;
            cropImageLeft.xy[1] = (bitmapH - cropH) / 2;
            cropImageLeft.xy[2] = cropImageLeft.bitmapNormal.getWidth();
            cropImageLeft.xy[3] = (bitmapH - cropH) / 2 + cropImageLeft.bitmapNormal.getHeight();
            Bitmap bitmapLeft = getCropBitmap(cropImageLeft);
            canvas.drawBitmap(bitmapLeft, cropImageLeft.xy[0], cropImageLeft.xy[1], null);

            // Horizontally centred on the top line; in the example x = (250 - 30) / 2 = 110.
            CropImage cropImageTop = cropImages.get(1);
            cropImageTop.flag = CropImage.FLAG_TOP;
            cropImageTop.xy[0] = (bitmapW - cropW) / 2;
            cropImageTop.xy[1] = 0;
            cropImageTop.xy[2] = cropImageTop.xy[0] + cropImageTop.bitmapNormal.getWidth();
            cropImageTop.xy[3] = cropImageTop.bitmapNormal.getHeight();
            Bitmap bitmapTop = getCropBitmap(cropImageTop);
            canvas.drawBitmap(bitmapTop, cropImageTop.xy[0], cropImageTop.xy[1], null);

            // At x = 250 - 30 = 220 in the example.
            CropImage cropImageRight = cropImages.get(2);
            cropImageRight.flag = CropImage.FLAG_RIGHT;
            cropImageRight.xy[0] = bitmapW - cropW;
            cropImageRight.xy[1] = (bitmapH - cropH) / 2;
            cropImageRight.xy[2] = cropImageRight.xy[0] + cropImageRight.bitmapNormal.getWidth();
            cropImageRight.xy[3] = cropImageRight.xy[1] + cropImageRight.bitmapNormal.getHeight();
            Bitmap bitmapRight = getCropBitmap(cropImageRight);
            canvas.drawBitmap(bitmapRight, cropImageRight.xy[0], cropImageRight.xy[1], null);

            // At y = 150 - 30 = 120 in the example.
            CropImage cropImageBottom = cropImages.get(3);
            cropImageBottom.flag = CropImage.FLAG_BOTTOM;
            cropImageBottom.xy[0] = (bitmapW - cropH) / 2;
            cropImageBottom.xy[1] = bitmapH - cropH;
            cropImageBottom.xy[2] = cropImageBottom.xy[0] + cropImageBottom.bitmapNormal.getWidth();
            cropImageBottom.xy[3] = cropImageBottom.xy[1] + cropImageBottom.bitmapNormal.getHeight();
            Bitmap bitmapBottom = getCropBitmap(cropImageBottom);
            canvas.drawBitmap(bitmapBottom, cropImageBottom.xy[0], cropImageBottom.xy[1], null);

            // 四个角
            CropImage cropImageLeftTop = cropImages.get(4);
            // Corners land at (0,0), (220,0), (220,120) and (0,120) in the example; cropW * 4 / 4
            // equals cropW.
            cropImageLeftTop.flag = CropImage.FLAG_LEFT_TOP;
            cropImageLeftTop.xy[0] = 0;
            cropImageLeftTop.xy[1] = 0;
            cropImageLeftTop.xy[2] = cropImageLeftTop.xy[0] + cropImageLeftTop.bitmapNormal.getWidth();
            cropImageLeftTop.xy[3] = cropImageLeftTop.xy[1] + cropImageLeftTop.bitmapNormal.getHeight();
            Bitmap bitmapLeftTop = getCropBitmap(cropImageLeftTop);
            canvas.drawBitmap(bitmapLeftTop, cropImageLeftTop.xy[0], cropImageLeftTop.xy[1], null);

            CropImage cropImageRightTop = cropImages.get(5);
            cropImageRightTop.flag = CropImage.FLAG_RIGHT_TOP;
            cropImageRightTop.xy[0] = bitmapW - cropW * 4 / 4;
            cropImageRightTop.xy[1] = 0;
            cropImageRightTop.xy[2] = cropImageRightTop.xy[0] + cropImageRightTop.bitmapNormal.getWidth();
            cropImageRightTop.xy[3] = cropImageRightTop.xy[1] + cropImageRightTop.bitmapNormal.getHeight();
            Bitmap bitmapRightTop = getCropBitmap(cropImageRightTop);
            canvas.drawBitmap(bitmapRightTop, cropImageRightTop.xy[0], cropImageRightTop.xy[1], null);

            CropImage cropImageRightBottom = cropImages.get(6);
            cropImageRightBottom.flag = CropImage.FLAG_RIGHT_BOTTOM;
            cropImageRightBottom.xy[0] = bitmapW - cropW * 4 / 4;
            cropImageRightBottom.xy[1] = bitmapH - cropH * 4 / 4;
            cropImageRightBottom.xy[2] = cropImageRightBottom.xy[0] + cropImageRightBottom.bitmapNormal.getWidth();
            cropImageRightBottom.xy[3] = cropImageRightBottom.xy[1] + cropImageRightBottom.bitmapNormal.getHeight();
            Bitmap bitmapRightBottom = getCropBitmap(cropImageRightBottom);
            canvas.drawBitmap(bitmapRightBottom, cropImageRightBottom.xy[0], cropImageRightBottom.xy[1], null);

            CropImage cropImageLeftBottom = cropImages.get(7);
            cropImageLeftBottom.flag = CropImage.FLAG_LEFT_BOTTOM;
            cropImageLeftBottom.xy[0] = 0;
            cropImageLeftBottom.xy[1] = bitmapH - cropH * 4 / 4;
            cropImageLeftBottom.xy[2] = cropImageLeftBottom.xy[0] + cropImageLeftBottom.bitmapNormal.getWidth();
            cropImageLeftBottom.xy[3] = cropImageLeftBottom.xy[1] + cropImageLeftBottom.bitmapNormal.getHeight();
            Bitmap bitmapLeftBottom = getCropBitmap(cropImageLeftBottom);
            canvas.drawBitmap(bitmapLeftBottom, cropImageLeftBottom.xy[0], cropImageLeftBottom.xy[1], null);
        }
    }

    /**
     * In replay mode the file is decoded on every call, drawn at the saved position times SCALE,
     * so (100,50) lands at (110,55), and then recycled; a file that fails to decode is only
     * logged.
     */
    @Override
    public void draw(Canvas cv)
    {
        if (!isRecord)
        {
            if (mPhotoMode.photoPath != null)
            {
                Bitmap bitmap = BitmapFactory.decodeFile(mPhotoMode.photoPath);

                if (bitmap != null)
                {
                    try
                    {
                        TrackBase.mCanvas.drawBitmap(bitmap, mPhotoMode.x * SCALE, mPhotoMode.y * SCALE, null);
                        CWLog.i("photo", "x:" + mPhotoMode.x + "    y:" + mPhotoMode.y + "     path:"
                                + mPhotoMode.photoPath);
                        bitmap.recycle();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    CWLog.e("photo", mPhotoMode.photoPath);
                }
            }
        }
        else
        {
            // The overlay's origin sits half the edge plus half a handle above and to the left of
            // the picture, 25 px with a 20 edge and 30 handle, so the frame surrounds the picture
            // by 10 px.
            if (mBitmap != null)
            {
                cv.drawBitmap(mBitmap, startX, startY, null);
                if (isCrop)
                {
                    cv.drawBitmap(cropBitmap, startX - CROP_EDGE / 2 - cropW / 2, startY - CROP_EDGE / 2 - cropH / 2, null);
                }
            }
        }
    }

    /**
     * 点中，点击，编辑
     * */
    @Override
    public boolean edit(float x, float y)
    {
        // Needs large() to have run, because cropImages is read directly. The touch is shifted
        // into overlay coordinates with the same offset draw uses, so with startX 100 the origin
        // is 75 and a touch at 80 becomes 5, inside the left handle's 0..30 box. A point above or
        // left of the overlay leaves all highlights as they were. Each handle containing the point
        // is highlighted, the last one in list order becomes current, the rest are un-highlighted,
        // and editFlag stays FLAG_NONE on a miss.
        boolean flag = false;
        int cropImageCount = cropImages.size();
        editFlag = CropImage.FLAG_NONE;
        // 将点击的坐标转换为裁切图中坐标
        x = x - (startX - CROP_EDGE / 2 - cropW / 2);
        y = y - (startY - CROP_EDGE / 2 - cropH / 2);
        for (int i = 0; i < cropImageCount; i++)
        {
            if (x > 0 && y > 0)
            {

                CropImage cropImage = cropImages.get(i);
                if ((x > cropImage.xy[0]) && (y > cropImage.xy[1]) && (x < cropImage.xy[2]) && (y < cropImage.xy[3]))
                {
                    editFlag = cropImage.flag;
                    cropImage.isEdit = true;
                    curCropImage = cropImage;
                    flag = true;
                }
                else
                {
                    cropImage.isEdit = false;
                }
            }
        }
        return flag;
    }

    /**
     * Writes "(x,y,photoName,width,height)" with x and y truncated, the form reflectAction reads
     * back; 12.7, 30.2, 1001, 640 and 480 give "(12,30,1001,640,480)". isSave is not used.
     */
    @Override
    public String format(boolean isSave)
    {
        StringBuilder builder = TrackPhoto.builder;
        builder.delete(0, builder.length());
        builder.append("(");
        builder.append((int) x);
        builder.append("," + (int) y);
        builder.append("," + photoName);
        builder.append("," + width);
        builder.append("," + height);
        builder.append(")");
        CWLog.e("photo", "frame:" + builder.toString());
        return builder.toString();
    }

    /**
     * Returns -1 when there is no live bitmap or it has been recycled.
     */
    public int getHeight()
    {
        if (mBitmap != null && !mBitmap.isRecycled())
        {
            return mBitmap.getHeight();
        }
        else
        {
            return -1;
        }

    }

    public int getWidth()
    {
        if (mBitmap != null && !mBitmap.isRecycled())
        {
            return mBitmap.getWidth();
        }
        else
        {
            return -1;
        }
    }

    /**
     * The live position, not the x that format writes.
     */
    @Override
    public float getX()
    {
        return startX;
    }

    @Override
    public float getY()
    {
        return startY;
    }

    /**
     * 正在被编辑，拖动、缩放
     * */
    public boolean isEdit()
    {
        // True from large() until reset().
        return isCrop;
    }

    /**
     * Bounds are strict, so a point on an edge is outside; it uses w and h as last set by the
     * constructor or createCropBitmap.
     */
    @Override
    public boolean isInArea(float x, float y)
    {
        // 判断相对移动的x,y值有没有在图片区域内
        if (x > startX && y > startY && x < startX + w && y < startY + h)
        {
            return true;
        }
        return false;
    }

    /**
     * Enters resize mode. The first call creates the frame paint and eight handles from one image
     * resource and stores the handle size in cropW and cropH; later calls reuse them. Without a
     * Context no handles load and the overlay shows only the frame.
     */
    @Override
    public void large()
    {
        if (cropImages == null)
        {
            cropImages = new ArrayList<TrackPhoto.CropImage>();
            cropPaint = new Paint();
            cropPaint.setAntiAlias(true);
            cropPaint.setStrokeWidth(5);
            cropPaint.setColor(Color.parseColor("#47aee9"));
            cropPaint.setStyle(Paint.Style.STROKE);

            if (mContext != null)
            {
                for (int i = 0; i < 4; i++)
                {
                    CropImage cropImage = new CropImage();
                    Bitmap bitmapNormal = DisplayUtils.loadBitmap("/images_media/square.png", TrackPhoto.class);
                    Bitmap pressNormal = DisplayUtils.loadBitmap("/images_media/square.png", TrackPhoto.class);
                    cropImage.bitmapNormal = bitmapNormal;
                    cropImage.bitmapPress = pressNormal;
                    cropW = cropImage.bitmapNormal.getWidth();
                    cropH = cropImage.bitmapNormal.getHeight();
                    cropImages.add(cropImage);
                }
                for (int i = 0; i < 4; i++)
                {
                    CropImage cropImage = new CropImage();
                    Bitmap bitmapNormal = DisplayUtils.loadBitmap("/images_media/square.png", TrackPhoto.class);
                    Bitmap pressNormal = DisplayUtils.loadBitmap("/images_media/square.png", TrackPhoto.class);
                    cropImage.bitmapNormal = bitmapNormal;
                    cropImage.bitmapPress = pressNormal;
                    cropImages.add(cropImage);
                }

            }
        }
        createCropBitmap();
        isCrop = true;
    }

    /**
     * 移动编辑中的图片
     * */
    @Override
    public void move(float x, float y)
    {
        // x and y are deltas that are subtracted from the position, so they are the previous touch
        // minus the current one; with no handle selected, startX 100 and x = -10 give 110.
        if (mBitmap == null)
        {
            return;
        }
        if (editFlag == CropImage.FLAG_NONE)
        {
            this.startX = this.startX - x;
            this.startY = this.startY - y;
        }
        else
        {
            // The edge under the handle follows the touch while the opposite edge stays put. Each
            // size goes through valid(), and the new bitmap is filled by scaling primaryBitmap, so
            // repeated resizes start from the original pixels.
            int w = mBitmap.getWidth();
            int h = mBitmap.getHeight();
            if (w > 0 && h > 0)
            {
                // Frees the previous resized copy before it is replaced.
                recycleBitmap();
                switch (editFlag)
                {
                    // Dragging down (y = -10) adds 10 to the height; once the height sits at the
                    // cap, startY shifts as well, so further dragging moves the picture.
                    case CropImage.FLAG_BOTTOM:
                        h = h - (int) y;
                        h = valid(h, WH_STATE_HEIGHT);
                        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        if (h == (int) (SCALE * screenHeight))
                        {
                            this.startY = this.startY - y;
                        }
                        break;
                    // With x = 10 the width grows from 200 to 210 and startX drops by 10, so the
                    // right edge stays fixed.
                    case CropImage.FLAG_LEFT:
                        w = w + (int) x;
                        w = valid(w, WH_STATE_WIDTH);
                        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        this.startX = this.startX - x;
                        break;
                    // Mirrors the bottom case for the right edge.
                    case CropImage.FLAG_RIGHT:
                        w = w - (int) x;
                        w = valid(w, WH_STATE_WIDTH);
                        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        if (w == (int) (SCALE * screenWidth))
                        {
                            this.startX = this.startX - x;
                        }
                        break;
                    // Mirrors the left case for the top edge.
                    case CropImage.FLAG_TOP:
                        h = h + (int) y;
                        h = valid(h, WH_STATE_HEIGHT);
                        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        this.startY = this.startY - y;
                        break;
                    // Corners combine the matching edge rules for width and height.
                    case CropImage.FLAG_LEFT_BOTTOM:
                        h = h - (int) y;
                        h = valid(h, WH_STATE_HEIGHT);
                        w = w + (int) x;
                        w = valid(w, WH_STATE_WIDTH);
                        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        this.startX = this.startX - x;
                        if (h == (int) (SCALE * screenHeight))
                        {
                            this.startY = this.startY - y;
                        }
                        break;
                    case CropImage.FLAG_LEFT_TOP:
                        w = w + (int) x;
                        w = valid(w, WH_STATE_WIDTH);
                        h = h + (int) y;
                        h = valid(h, WH_STATE_HEIGHT);
                        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        this.startX = this.startX - x;
                        this.startY = this.startY - y;
                        break;
                    case CropImage.FLAG_RIGHT_BOTTOM:
                        w = w - (int) x;
                        w = valid(w, WH_STATE_WIDTH);
                        h = h - (int) y;
                        h = valid(h, WH_STATE_HEIGHT);
                        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        if (w == (int) (SCALE * screenWidth))
                        {
                            this.startX = this.startX - x;
                        }
                        if (h == (int) (SCALE * screenHeight))
                        {
                            this.startY = this.startY - y;
                        }
                        break;
                    case CropImage.FLAG_RIGHT_TOP:
                        w = w - (int) x;
                        w = valid(w, WH_STATE_WIDTH);
                        h = h + (int) y;
                        h = valid(h, WH_STATE_HEIGHT);
                        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        if (w == (int) (SCALE * screenWidth))
                        {
                            this.startX = this.startX - x;
                        }
                        this.startY = this.startY - y;
                        break;
                    default:
                        break;
                }

                // Scales the whole original into the new size; if this throws, the method returns
                // before rebuilding the overlay.
                Canvas canvas = new Canvas(mBitmap);
                Rect rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                try{
                	canvas.drawBitmap(primaryBitmap, null, rect, null);
				}catch(Exception e){
					CWLog.e("TrackPhoto", "nullpointexception");
					e.printStackTrace();
					return;
				}
                // Also refreshes w and h for isInArea and the handle boxes for edit().
                createCropBitmap();

            }

        }
    }

    /**
     * Absolute placement, unlike the relative drag in move(); the size is unchanged.
     */
    @Override
    public void moveTo(float x, float y)
    {
        this.startX = x;
        this.startY = y;
    }

    @Override
    public void release()
    {
        // reset runs first so the overlay is freed, then the selected handle images are freed
        // along with the image bitmaps. After this, move returns early and getWidth gives -1.
        reset();
        if (curCropImage != null)
        {
            if (curCropImage.bitmapNormal != null && !curCropImage.bitmapNormal.isRecycled())
            {
                curCropImage.bitmapNormal.recycle();
                curCropImage.bitmapNormal = null;
            }
            if (curCropImage.bitmapPress != null && !curCropImage.bitmapPress.isRecycled())
            {
                curCropImage.bitmapPress.recycle();
                curCropImage.bitmapPress = null;
            }
        }
        // Clears the shared reference first, so once primaryBitmap is recycled below, mBitmap ends
        // up null instead of a recycled bitmap that the later check would skip.
        if (mBitmap == primaryBitmap)
        {
            mBitmap = null;
        }
        if (primaryBitmap != null && !primaryBitmap.isRecycled())
        {
            primaryBitmap.recycle();
            primaryBitmap = null;
        }

        if (mBitmap != null && !mBitmap.isRecycled())
        {
            mBitmap.recycle();
            mBitmap = null;
        }

        if (cropBitmap != null && !cropBitmap.isRecycled())
        {
            cropBitmap.recycle();
            cropBitmap = null;
        }
        System.gc();
    }

    /**
     * Hides the overlay and frees it; large() rebuilds it, and the handles and picture are kept.
     */
    @Override
    public void reset()
    {
        isCrop = false;
        if (cropBitmap != null && !cropBitmap.isRecycled())
        {
            cropBitmap.recycle();
            cropBitmap = null;
        }

    }

    /**
     * Clears the highlight of the handle last hit by edit() and redraws the overlay; editFlag is
     * left as is, so a later move() still resizes with that handle.
     */
    @Override
    public void resetEdit()
    {
        if (curCropImage != null)
        {
            curCropImage.isEdit = false;
            createCropBitmap();
        }
    }

    /**
     * Touch events do nothing here; editing goes through edit(), move() and moveTo().
     */
    @Override
    public void touchDown(Canvas cv, float x, float y)
    {

    }

    @Override
    public void touchUp(Canvas cv)
    {

    }

}
