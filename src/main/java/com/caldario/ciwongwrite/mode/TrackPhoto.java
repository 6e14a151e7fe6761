/*
 * Picture placed on the board. An instance built for recording holds its bitmap and draws it while
 * recording. readTrackPhoto parses five-field records separated by semicolons and loads each
 * bitmap from the photo folder under fileName. Replay draws that bitmap once onto the shared
 * canvas and then frees it, and format writes the five fields back. The touch methods do nothing.
 */
package com.caldario.ciwongwrite.mode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class TrackPhoto extends TrackMove {

    /**
     * Set only by readTrackPhoto; it carries the decoded bitmap for replay.
     */
    private PhotoRecord mPhotoMode;

    public TrackPhoto() {

    }

    private static class PhotoRecord extends MoveRecord {
        public Bitmap bitmap;
        public long photoName;
        public int width;
        public int height;
    }

    @Override
    public void draw(Canvas canvas) {
        // Replay draws at (0,0), not at x and y, then recycles the bitmap and clears it, so later
        // replays of the same object paint nothing.
        if (!isRecord) {
            if (mPhotoMode.bitmap != null) {
                mCanvas.drawBitmap(mPhotoMode.bitmap, 0, 0, null);
                mPhotoMode.bitmap.recycle();
                mPhotoMode.bitmap = null;
            }
        } else {
            if (mBitmap != null)
                canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @Override
    public void move(float x, float y) {

    }

    @Override
    public void touchDown(Canvas mCanvas, float x, float y) {

    }

    @Override
    public void touchUp(Canvas mCanvas) {

    }

    /**
     * One builder is shared by all instances and emptied at each format call; toString returns a
     * separate string.
     */
    private static final StringBuilder builder = new StringBuilder();

    @Override
    public String format(boolean recordFlag) {
        builder.delete(0, builder.length());
        StringBuilder builder = TrackPhoto.builder;
        // For example, x 12.9, y 3, name 1001 and size 200 by 100 give "(12,3,1001,200,100)".
        builder.append("(").append((int) (x)).append("," + (int) (y));
        builder.append("," + photoName);
        builder.append("," + this.width).append("," + this.height).append(")");
        return builder.toString();
    }

    private long photoName;
    private Bitmap mBitmap;
    private float x;
    private float y;
    private int width;
    private int height;

    /**
     * Recording constructor; it leaves mPhotoMode unset.
     */
    public TrackPhoto(Bitmap bitmap, long photoName, float x, float y, int width, int height) {
        this.mBitmap = bitmap;
        this.photoName = photoName;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static List<TrackPhoto> readTrackPhoto(String filterTrack, String fileName) {
        String[] records = filterTrack.split(";");
        int pointSize = records.length;
        List<TrackPhoto> mList = new ArrayList<TrackPhoto>();
        TrackPhoto recordLocal;

        for (int i = 0; i < pointSize; i++) {
            // Parsed fields are copied onto the object so that format writes them back, with
            // coordinates truncated to whole numbers.
            recordLocal = new TrackPhoto();
            recordLocal.mPhotoMode = reflectAction(records[i], fileName);
            recordLocal.x = recordLocal.mPhotoMode.x;
            recordLocal.y = recordLocal.mPhotoMode.y;
            recordLocal.photoName = recordLocal.mPhotoMode.photoName;
            recordLocal.width = recordLocal.mPhotoMode.width;
            recordLocal.height = recordLocal.mPhotoMode.height;
            mList.add(recordLocal);
        }
        return mList;
    }

    private static PhotoRecord reflectAction(String record, String fileName) {
        PhotoRecord mPhotoMode = new PhotoRecord();
        String[] mArray = record.replaceAll("[\\(\\)]", "").split(",");
        // A record with other than five fields leaves every value at zero and no bitmap.
        if (mArray.length == 5) {

            mPhotoMode.x = Float.parseFloat(mArray[0]);
            mPhotoMode.y = Float.parseFloat(mArray[1]);
            // The name field serves both as the file name inside the photo folder and, parsed as a
            // long, as photoName; decodeFile returns null when the file cannot be decoded.
            mPhotoMode.bitmap = BitmapFactory.decodeFile(fileName + "/photo/" + mArray[2]);
            mPhotoMode.photoName = Long.parseLong(mArray[2]);
            mPhotoMode.width = Integer.parseInt(mArray[3]);
            mPhotoMode.height = Integer.parseInt(mArray[4]);
        }
        return mPhotoMode;
    }
}
