/*
 * Writes and reads bitmaps as files in the app's cache directory, naming each file after the last
 * path segment of its URL. saveBitmap stores a JPEG at quality 100 and loadBitmap decodes the same
 * path, but both act only while external storage is mounted.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapDiskCache {
    public static Bitmap loadBitmap(String url,Context context){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return BitmapFactory.decodeFile(getCachePath(context,url));
        }
        return null;
    }

    private static
    String getCachePath(Context context,String url){
        String cachePath = null;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()){
            File cacheDir = context.getExternalCacheDir();
            if(cacheDir != null){
                cachePath = cacheDir.getAbsolutePath()
                        + File.separator + url.substring(url.lastIndexOf("/")+1);
            }
        }else{
            cachePath = context.getCacheDir().getAbsolutePath()
                    + File.separator + url.substring(url.lastIndexOf("/")+1);
        }
        return cachePath;
    }

    public static void saveBitmap(String url, Bitmap bitmap,Context context){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File savaFile = new File(getCachePath(context,url));
            FileOutputStream os = null;
            try {
                // An existing file is simply overwritten by the stream; IOException is printed
                // rather than rethrown, and the stream is closed in finally.
                savaFile.createNewFile();
                os = new FileOutputStream(savaFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,os);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(os != null){
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
