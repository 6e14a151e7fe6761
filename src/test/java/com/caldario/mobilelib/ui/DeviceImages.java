/*
 * Serves image rows for the MediaStore authority from a static list of PNG files. add() draws a
 * picture, saves it in the public pictures folder and returns a content address. An image's id is
 * its list position counted from 1, and query walks from the highest id down, so the newest comes
 * first. A request carrying an id returns only that row, and files that no longer exist are left
 * out.
 */
package com.caldario.mobilelib.ui;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test help: the device's images (MediaStore's images, which Robolectric does not have): pictures
 * saved in the device's picture folder and listed by a media provider, newest first, with their
 * files under DATA.
 */
public class DeviceImages extends ContentProvider {

    /**
     * Static, so every provider instance installed by add() sees the same images, and entries from
     * earlier tests stay listed.
     */
    private static final List<File> IMAGES = new ArrayList<File>();

    /** Puts a picture in the device's images: a green page with a white disc. */
    public static Uri add(String name) throws IOException {
        // Installs a new provider instance on each add; its state lives in the static list, so
        // nothing is lost.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        // A 400 x 300 page with a disc of radius 100 centred at (200, 150), which reaches from y
        // 50 to 250.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x22, 0xC4, 0x7C));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        new Canvas(picture).drawCircle(200, 150, 100, paint);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on it.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        IMAGES.add(file);
        // The id is the list size after adding, so the first picture gets 1 and the second 2,
        // which matches the id - 1 lookup in query.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGES.size());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
        // A null projection yields all three columns. Otherwise RowBuilder.add skips any column
        // the cursor lacks, so a DATA-only projection gives a single column.
        MatrixCursor cursor = new MatrixCursor(projection == null ? columns : projection);
        for (int id = IMAGES.size(); id >= 1; id--) {
            // The base images address has three path segments (external, images, media). A fourth
            // segment is an id, and then only the matching row is returned.
            if (uri.getPathSegments().size() > 3 && ContentUris.parseId(uri) != id) {
                continue;
            }
            File file = IMAGES.get(id - 1);
            if (!file.exists()) {
                continue; // an earlier test's
            }
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(MediaStore.Images.Media._ID, id);
            row.add(MediaStore.Images.Media.DATA, file.getPath());
            // The file's modification time in milliseconds serves as the date taken.
            row.add(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every address reports the same PNG type, and insert, delete and update change nothing.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
