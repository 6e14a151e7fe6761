/*
 * Blurs a copy of a bitmap with a weighted sliding window of radius rr and leaves the input bitmap
 * untouched. Each row is first blurred horizontally into separate red, green and blue arrays. Each
 * column of those arrays is then blurred vertically and written back with the original alpha.
 * Window weights fall off linearly from the centre, and border pixels are repeated past the image
 * edges.
 */
package com.caldario.mobilelib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class FastBlur {
    @SuppressLint("NewApi")
    public static Bitmap blur(Context context, Bitmap bitmap, int rr) {
        // Null, config-less or recycled input returns null, and so does any radius below 1.
        if (bitmap == null || bitmap.getConfig() == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap copyBitmap = bitmap.copy(bitmap.getConfig(), true);
        int r = rr;
        if (r < 1) {
            return null;
        }
        int w = copyBitmap.getWidth();
        int h = copyBitmap.getHeight();
        int[] pix = new int[w * h];
        Log.e("pix", w + " " + h + " " + pix.length);
        copyBitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        int div = r + r + 1;
        int r_i[] = new int[wh];
        int g_i[] = new int[wh];
        int b_i[] = new int[wh];
        int vmin[] = new int[Math.max(w, h)];
        // divsum is the total window weight: for r = 2, div = 5 and divsum = 3 * 3 = 9, which
        // matches the weights 1+2+3+2+1.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        // dv turns a weighted sum back into a channel value by lookup, so dv[i] = i / divsum. A
        // fully white window sums to 255 * divsum, which stays inside the table.
        int dv[] = new int[256 * divsum];
        for (int i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }
        // sir is a ring buffer holding the RGB values of the div pixels currently inside the
        // window.
        int[][] sir = new int[div][3];
        int r1 = r + 1;
        int yw = 0, yi = 0;
        for (int y = 0; y < h; y++) {
            int rinsum = 0, ginsum = 0, binsum = 0;
            int routsum = 0, goutsum = 0, boutsum = 0;
            int rsum = 0, gsum = 0, bsum = 0;
            for (int i = -r; i <= r; i++) {
                // Offsets before column 0 or after the last column are clamped, so the edge pixel
                // fills the part of the window that lies outside the row.
                int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir[i + r][0] = (p & 0xff0000) >> 16;
                sir[i + r][1] = (p & 0x00ff00) >> 8;
                sir[i + r][2] = (p & 0x0000ff);
                // The weight is r + 1 minus the distance from the centre. With r = 2, offsets -2
                // to 2 get weights 1, 2, 3, 2, 1.
                int rbs = r1 - Math.abs(i);
                rsum += sir[i + r][0] * rbs;
                gsum += sir[i + r][1] * rbs;
                bsum += sir[i + r][2] * rbs;
                // Pixels right of centre form the incoming half. The centre and left pixels form
                // the outgoing half, which is subtracted from the sum as the window slides.
                if (i > 0) {
                    rinsum += sir[i + r][0];
                    ginsum += sir[i + r][1];
                    binsum += sir[i + r][2];
                } else {
                    routsum += sir[i + r][0];
                    goutsum += sir[i + r][1];
                    boutsum += sir[i + r][2];
                }
            }
            int stackpointer = r;
            for (int x = 0; x < w; x++) {
                r_i[yi] = dv[rsum];
                g_i[yi] = dv[gsum];
                b_i[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // stackstart is the ring slot of the pixel leaving on the left, and that slot is
                // reused for the pixel entering on the right.
                int stackstart = stackpointer - r + div;
                int[] sir_tmp = sir[stackstart % div];
                routsum -= sir_tmp[0];
                goutsum -= sir_tmp[1];
                boutsum -= sir_tmp[2];
                if (y == 0) {
                    // The clamped index of the entering column depends only on x, so it is worked
                    // out on the first row and reused for every later row.
                    vmin[x] = Math.min(x + r + 1, wm);
                }
                int p = pix[yw + vmin[x]];
                sir[stackstart % div][0] = (p & 0xff0000) >> 16;
                sir[stackstart % div][1] = (p & 0x00ff00) >> 8;
                sir[stackstart % div][2] = (p & 0x0000ff);
                rinsum += sir[stackstart % div][0];
                ginsum += sir[stackstart % div][1];
                binsum += sir[stackstart % div][2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir_tmp = sir[(stackpointer) % div];
                routsum += sir_tmp[0];
                goutsum += sir_tmp[1];
                boutsum += sir_tmp[2];
                rinsum -= sir_tmp[0];
                ginsum -= sir_tmp[1];
                binsum -= sir_tmp[2];
                yi++;
            }
            yw += w;
        }
        for (int x = 0; x < w; x++) {
            int rinsum = 0, ginsum = 0, binsum = 0;
            int routsum = 0, goutsum = 0, boutsum = 0;
            int rsum = 0, gsum = 0, bsum = 0;
            // yp starts r rows above the top, and Math.max clamps it to row 0, so the top pixel
            // fills the rows that do not exist.
            int yp = -r * w;
            for (int i = -r; i <= r; i++) {
                yi = Math.max(0, yp) + x;
                sir[i + r][0] = r_i[yi];
                sir[i + r][1] = g_i[yi];
                sir[i + r][2] = b_i[yi];
                int rbs = r1 - Math.abs(i);
                rsum += r_i[yi] * rbs;
                gsum += g_i[yi] * rbs;
                bsum += b_i[yi] * rbs;
                if (i > 0) {
                    rinsum += sir[i + r][0];
                    ginsum += sir[i + r][1];
                    binsum += sir[i + r][2];
                } else {
                    routsum += sir[i + r][0];
                    goutsum += sir[i + r][1];
                    boutsum += sir[i + r][2];
                }
                // yp stops advancing at the last row, so windows reaching below the image repeat
                // the bottom pixel.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            int stackpointer = r;
            for (int y = 0; y < h; y++) {
                // The original alpha byte is kept, and only red, green and blue are replaced with
                // blurred values.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8)
                        | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int stackstart = stackpointer - r + div;
                int[] sir_tmp = sir[stackstart % div];
                routsum -= sir_tmp[0];
                goutsum -= sir_tmp[1];
                boutsum -= sir_tmp[2];
                if (x == 0) {
                    // Here vmin holds the clamped row start offset, which is row times w. It is
                    // filled on the first column and reused for the rest; the horizontal pass has
                    // already finished, so its earlier entries are no longer needed.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                int p = x + vmin[y];

                sir[stackstart % div][0] = r_i[p];
                sir[stackstart % div][1] = g_i[p];
                sir[stackstart % div][2] = b_i[p];

                rinsum += sir[stackstart % div][0];
                ginsum += sir[stackstart % div][1];
                binsum += sir[stackstart % div][2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir_tmp = sir[stackpointer];

                routsum += sir_tmp[0];
                goutsum += sir_tmp[1];
                boutsum += sir_tmp[2];

                rinsum -= sir_tmp[0];
                ginsum -= sir_tmp[1];
                binsum -= sir_tmp[2];
                yi += w;
            }
        }
        Log.e("pix", w + " " + h + " " + pix.length);
        copyBitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return (copyBitmap);
    }
}
