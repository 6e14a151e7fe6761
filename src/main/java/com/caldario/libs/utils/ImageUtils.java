package com.caldario.libs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * Decoding, scaling and saving of bitmaps.
 */
public class ImageUtils {

	/**
	 * Largest power of two that keeps the shorter side at least size pixels, e.g. a 2000x1500
	 * image for size 500 gives 2, decoding to 1000x750.
	 */
	private static int sampleSize(BitmapFactory.Options bounds, int size) {
		int shorter = Math.min(bounds.outWidth, bounds.outHeight);
		int sample = 1;
		if (size > 0) {
			while (shorter / (sample * 2) >= size) {
				sample *= 2;
			}
		}
		return sample;
	}

	/**
	 * Decodes image data downsampled towards size pixels on its shorter side. Null when the data
	 * is no image.
	 */
	public static Bitmap getImage(byte[] data, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = sampleSize(options, size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Decodes the image file at path downsampled towards size pixels on its shorter side. Null when
	 * the file is missing or no image.
	 */
	public static Bitmap getImage(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * CRC32 of everything left in the stream, or -1 when reading fails. The stream is closed.
	 */
	public static long getImgCrc(InputStream in) {
		CRC32 crc = new CRC32();
		byte[] buffer = new byte[8192];
		try {
			int read;
			while ((read = in.read(buffer)) != -1) {
				crc.update(buffer, 0, read);
			}
			return crc.getValue();
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A copy scaled by scale on both axes. The source is left as it is.
	 */
	public static Bitmap matrix(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Writes the bitmap as JPEG to path, replacing any file there and creating missing folders.
	 */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Saves the bitmap as a new JPEG named by the current time in dir. Returns its path, or null
	 * when it could not be written.
	 */
	public static String saveBitmapCamera(Bitmap bitmap, String dir) {
		String path = dir + File.separator + System.currentTimeMillis() + ".jpg";
		try {
			saveBitmap(bitmap, path);
			return path;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
