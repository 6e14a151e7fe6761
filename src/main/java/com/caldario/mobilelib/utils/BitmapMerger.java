package com.caldario.mobilelib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a doodle over a picture into one image file, and measures what files take on disk.
 */
public class BitmapMerger {

    /**
     * Writes picture with doodle drawn over it, scaled to the picture's size, to path as a PNG.
     * Nothing is written when the picture is missing; a missing doodle leaves the picture as it is.
     */
    public static void merge(Bitmap picture, Bitmap doodle, String path) {
        if (picture == null) {
            return;
        }
        Bitmap merged = picture.copy(Bitmap.Config.ARGB_8888, true);
        if (doodle != null) {
            new Canvas(merged).drawBitmap(doodle, null, new Rect(0, 0, merged.getWidth(), merged.getHeight()), null);
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            merged.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            file.delete();
        }
    }

    /** The bytes of a file, or of all files under a folder; 0 for what does not exist. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }
}
