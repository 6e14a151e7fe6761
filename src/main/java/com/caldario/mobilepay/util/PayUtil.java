/*
 * Static payment helpers with no shared state: launching the payment screen for a result, drawing
 * a QR code bitmap with ZXing, loading drawables packaged with a class, building state selectors
 * and formatting decimals.
 */
package com.caldario.mobilepay.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.caldario.libs.widget.CWProgressBar;
import com.caldario.mobilepay.bean.PayDetail;
import com.caldario.mobilepay.ui.EMainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.DecimalFormat;
import java.util.Hashtable;

public class PayUtil {

    public static void startPay(Activity context, PayDetail payDetail, int requestCode) {

        // The result comes back to the caller's onActivityResult under requestCode.
        Intent intent = new Intent(context, EMainActivity.class);
        intent.putExtra("PAY_DETAIL", payDetail);
        intent.putExtra("GO_BACK", 1);
        context.startActivityForResult(intent, requestCode);
    }

    /*****************************************
     * 产生二维码
     *****************************************/

    public static Bitmap createQRcodeBitmap(String url, int width, int height) {
        try {
            // Null or empty text yields null, so callers must accept a null bitmap.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // Without this hint ZXing encodes as ISO-8859-1, which cannot hold Chinese text.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: with width 456, point (3, 2) lands at 2 * 456 + 3 = 915.
                    if (bitMatrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                    else
                        pixels[y * width + x] = 0xffffffff;
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure, such as text too long for a QR code, is only logged and falls
            // through to return null.
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 获得根据内置资源路径获得的图片
     */
    public static Drawable getDrawableFromJar(String pathWithName, Class<?> clsSource) {
        return getDrawableFromJar(pathWithName, clsSource, new Rect(0, 0, 0, 0));
    }


    /**
     * 获得根据View的StateListDrawable
     */
    public static StateListDrawable getDrawableSelector(int[][] state, Drawable[] drawableArray) {
        int stateCount = state == null ? 0 : state.length;

        // Pairs states and drawables by index; a null state array counts as zero, so null states
        // with an empty drawable array give an empty selector, and a length mismatch gives null.
        if ((drawableArray != null) && (drawableArray.length == stateCount)) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            for (int i = 0; i < stateCount; i++) {
                stateListDrawable.addState(state[i], drawableArray[i]);
            }
            return stateListDrawable;
        }
        return null;
    }

    public static Drawable getDrawableFromJar(String pathWithName, Class<?> clsSource, Rect padding) {
        return CWProgressBar.getDrawableFromJar(pathWithName, clsSource, padding);
    }

    /**
     * 输入值：要格式化的浮点数(d)， 要格式化的小数位数(offset)
     * 返回值：将变量d按照offset位小数进行格式化所得的字符串。
     */
    public static String radixPoint(double d, int offset) {
        String format = "";
        // Offset 2 builds ".00", giving "##0.00"; an offset of zero or less leaves "##0", which
        // formats an integer.
        for (int i = 0; i < offset; i++) {
            if (i == 0) format = format + ".";
            format = format + "0";
        }
        format = "##0" + format;
        DecimalFormat df = new DecimalFormat(format);
        // Rounds half-even with the default locale's separator and no grouping: 3.14159 at offset
        // 2 gives "3.14", and 2.5 at offset 0 gives "2".
        return df.format(d);
    }
}
