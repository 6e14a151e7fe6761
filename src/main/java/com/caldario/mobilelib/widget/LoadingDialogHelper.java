/*
 * Keeps at most one LoadingDialog in a static field for the whole app. Each show call dismisses
 * the previous dialog and builds a new one tied to the given Activity; dismissLoading closes it
 * and drops the reference. The methods are meant for the main thread, as they create and show
 * windows directly.
 */
package com.caldario.mobilelib.widget;

import android.app.Activity;
import android.util.Log;

public class LoadingDialogHelper  {
    
    private static LoadingDialog currentDialog;
    
    /**
     * 显示加载中
     */
    public static void showLoading(Activity activity) {
        Log.e("===","showLoading: ");
        // A finishing or destroyed Activity can no longer show a window, so the call is skipped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            if (currentDialog != null) {
                try {
                    currentDialog.dismiss();
                } catch (Exception ignored) {
                    Log.e("===",  "showLoading dismiss e: "+ignored );
                }
                currentDialog = null;
            }
            currentDialog = new LoadingDialog(activity);
            currentDialog.setCanceledOnTouchOutside(false);
            currentDialog.setCancelable(true);
            currentDialog.setMessage("加载中...");
            currentDialog.show();
        }catch (Exception e){
            Log.e("===",  "showLoading e: "+e );
        }
        
        
    }

    /**
     * 显示加载中
     */
    public static void showLoadingWithMessage(Activity activity,String msg) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            if (currentDialog != null) {
                // Unlike showLoading, an exception from this dismiss goes to the outer catch, so
                // no new dialog is shown.
                currentDialog.dismiss();
            }
            currentDialog = new LoadingDialog(activity);
            currentDialog.setCanceledOnTouchOutside(false);
            currentDialog.setCancelable(true);
            currentDialog.setMessage(msg);
            currentDialog.show();
        }catch (Exception e){
            Log.e("===",  "showLoading e2: "+e );
        }


    }
    
    /**
     * 隐藏加载中
     */
    public static void dismissLoading() {
        try {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception e) {
            
        } finally {
            // The reference is cleared even if dismiss threw, so a later show starts fresh.
            currentDialog = null;
        }
    }
}
