/*
 * Callbacks a scan screen provides: restarting the preview, taking a decoded ZXing Result with its
 * bitmap, and exposing its Handler and viewfinder.
 */
package scan.view;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.zxing.view.ViewfinderView;

public interface ScanView {

    public void restartPreview();

    public void handleDecode(Result result, Bitmap barcode);

    public Handler getHandler();

    public ViewfinderView getViewfinderView();

}
