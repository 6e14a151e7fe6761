/*
 * Builds image-server URLs with resize and quality parameters appended after an '@', then shows
 * them in Fresco SimpleDraweeView views. loadDefaultImage feeds loadImage, which passes the URL
 * through buildUrl; buildUrl fixes the mode, level and effect values and calls buildResizedUrl,
 * and setImageUri applies the parsed Uri. The public ImageSize presets and defaultQuality are
 * static, so any change affects every caller.
 */
package com.caldario.epaper.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.imagepipeline.common.ResizeOptions;
import loader.FrescoRequestHelper;
import image.request.ImageRequestBuilder2;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ImageLoader2 {
    public static ImageSize squareSize = new ImageSize(200, 200);// 方形
    /**
     * A height of 0 marks a width-only preset, which buildResizedUrl turns into a single "w"
     * parameter.
     */
    public static ImageSize smallWidthSize = new ImageSize(200, 0);
    public static ImageSize largeWidthSize = new ImageSize(500, 0);
    public static ImageSize mediumWidthSize = new ImageSize(350, 0);
    public static int defaultQuality = 80;
    private static int lowQuality = 40;
    private static int mediumQuality = 60;

    private static ResizeOptions placeholderSize = new ResizeOptions(200, 200);
    private static ImageRequestBuilder2 requestOptions = FrescoRequestHelper.getInstance().newRequestBuilder(true);

    public static String buildUrl(String url, ImageSize size, int quality) {
        int h_mode = 0;
        int l_level = 1;
        int e_effect = 1;
        return buildResizedUrl(url, size, quality, h_mode, l_level, e_effect, null);
    }

    public static String buildResizedUrl(String url, ImageSize size, int quality, int h_mode,
                                         int l_level, int e_effect, String suffix) {
        if (url == null || "".equals(url)) {
            return url;
        }

        StringBuilder sb = new StringBuilder(url);

        // An '@' anywhere is taken to mean parameters are already present, so nothing is appended
        // twice.
        if (url.contains("@")) {
            return sb.toString();
        }

        // Without an explicit suffix, URLs ending in .gif keep ".gif" and all others request
        // ".jpg".
        if (suffix == null) {
            if (url.endsWith(".gif"))
                suffix = ".gif";
            else
                suffix = ".jpg";
        }

        // 只处理图片服务器上的地址
        if (!url.startsWith("https://img.example/") && !url.startsWith("https://img.example/")) {
            return sb.toString();
        }

        if (quality <= 0 || quality >= 101) {
            quality = 60;
        }

        if (h_mode < 0 || h_mode > 1) {
            h_mode = 0;
        }

        if (l_level < 0 || l_level > 2) {
            l_level = 0;
        }
        if (size != null) {
            if (size.getWidth() == 0 && size.getHeight() > 0) {
                sb.append("@").append(size.getHeight()).append("h").append("_")
                        .append(h_mode).append("l").append("_").append(l_level).append("e")
                        .append("_").append(e_effect).append("c").append("_").append(quality)
                        .append("Q").append(suffix);
            } else if (size.getHeight() == 0 && size.getWidth() > 0) {
                sb.append("@").append(size.getWidth()).append("w").append("_")
                        .append(h_mode).append("l").append("_").append(l_level).append("e")
                        .append("_").append(e_effect).append("c").append("_").append(quality)
                        .append("Q").append(suffix);
            } else if (size.getHeight() > 0 && size.getWidth() > 0) {
                sb.append("@").append(size.getWidth()).append("w").append("_")
                        .append(size.getHeight()).append("h").append("_").append(h_mode).append("l")
                        .append("_").append(l_level).append("e").append("_").append(e_effect)
                        .append("c").append("_").append(quality).append("Q").append(suffix);
            } else {
                // When both dimensions are zero or negative there is no resize part; only quality
                // and format are sent.
                sb.append("@")
                        .append(quality)
                        .append("Q")
                        .append(suffix);
            }
        } else {
            sb.append("@")
                    .append(quality)
                    .append("Q")
                    .append(suffix);
        }
        return sb.toString();
    }

    public static void setImageUri(SimpleDraweeView view, Uri uri) {
        if (view == null || uri == null)
            return;

        view.setImageURI(uri);
    }

    /**
     * A null or empty url leaves the view unchanged, so it keeps whatever image it already shows.
     */
    public static void loadImage(SimpleDraweeView view, ImageSize size, String url, int quality) {
        if (!TextUtils.isEmpty(url)) {
            setImageUri(view, Uri.parse(buildUrl(url, size, quality)));
        }
    }

    public static void loadDefaultImage(SimpleDraweeView view, String url) {
        loadImage(view, smallWidthSize, url, defaultQuality);
    }
}
