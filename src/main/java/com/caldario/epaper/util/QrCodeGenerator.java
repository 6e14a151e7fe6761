/*
 * Renders a square QR code bitmap of side size from UTF-8 text, at the highest error-correction
 * level and with no margin, and pastes a scaled logo over its centre. The class-wide logoSize sets
 * both the logo's scaled size and the centre area it covers. It changes only when the stored width
 * and height, which are updated from positive arguments, are equal, and it persists across calls.
 */
package com.caldario.epaper.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeGenerator {
    /**
     * These are shared by all calls and overwritten by createQrCode; they serve only to decide
     * logoSize.
     */
    private static int codeWidth = 120;
    private static int codeHeight = 120;
    private static int logoSize = 120;

    public static Bitmap createQrCode(String content, int size, Bitmap logoTmp,int codeWidthTmp, int codeHeightTmp) {
        // Zero or negative arguments keep the previous value, so a value set by one call carries
        // into the next.
        if(codeWidthTmp > 0){
            codeWidth = codeWidthTmp;
        }
        if(codeHeightTmp > 0){
            codeHeight = codeHeightTmp;
        }
        // With unequal stored sides, logoSize keeps its prior value, which starts at 120.
        if(codeHeight == codeWidth){
            logoSize = codeHeight;
        }
        try {
            // 生成二维码配置信息
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // 字符编码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错等级 L、M、Q、H 其中 L 为最低, H 为最高
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 二维码与图片边距
            hints.put(EncodeHintType.MARGIN, 0);
            // 生成二维码
            BitMatrix mx = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, size, size, hints);
            // 二维码的宽和高
            int mWidth = mx.getWidth();
            int mHeight = mx.getHeight();
            int halfW = mWidth / 2;
            int halfH = mHeight / 2;
            Matrix m = new Matrix();
            // Scales each side to logoSize. With logoSize 120 and a 60 px logo the factor is 2,
            // giving 120 px.
            float sx = (float) logoSize / logoTmp.getWidth();
            float sy = (float) logoSize / logoTmp.getHeight();
            m.setScale(sx, sy);// 设置缩放信息
            // 将logoImage图片按martix设置的信息缩放
            logoTmp = Bitmap.createBitmap(logoTmp, 0, 0,
                    logoTmp.getWidth(), logoTmp.getHeight(), m, false);
            // Holds the output as ARGB ints, one per pixel, in row-major order.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Bounds are strict, so the region spans 2 × (logoSize / 2) − 1 pixels. Its
                    // offsets run from 1 to 2 × (logoSize / 2) − 1 inside the scaled logo.
                    if (x > halfW - logoSize / 2 && x < halfW + logoSize / 2
                            && y > halfH - logoSize / 2 && y < halfH + logoSize / 2) {  // 位于中心logo区域
                        pixels[y * mWidth + x] = logoTmp.getPixel(x - halfW
                                + logoSize / 2, y - halfH + logoSize / 2);// 取logo的像素
                    } else {
                        // Outside the logo, set matrix modules become opaque black and the rest
                        // become opaque white.
                        if (mx.get(x, y)) {
                            pixels[y * size + x] = 0xff000000;
                        } else {
                            pixels[y * size + x] = 0xffffffff;
                        }
                    }
                }
            }
            // ARGB_8888 matches the int format of pixels, and setPixels reads them with a stride
            // of size, one row per size entries.
            Bitmap bitmap = Bitmap.createBitmap(size, size,
                    Bitmap.Config.ARGB_8888);
            // 设置图片的像素信息
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // null is returned only when the encoder throws WriterException.
        return null;
    }

}
