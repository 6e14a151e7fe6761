/*
 * Checks a server for a newer APK, asks the user to update, then downloads and installs it,
 * reporting each step through an UpdateCallback. checkUpdate sends appId and version to the URL
 * held in appKey. A reply with data opens showUpdateDialog. Its update button leads through
 * checkStoragePermission and startDownloadWithPermission to downloadApk, which hands the work to
 * an ApkDownloader. The static forceUpdate flag is set when updateType is 1 and is read by both
 * classes. When set, it removes the later, cancel and background choices and makes a failure
 * finish the host activity. The static updateHandled flag, guarded by LOCK, decides whether a late
 * error or a late optional-update reply is ignored.
 */
package com.caldario.mobilelib.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.AsyncDownload;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.bean.ApkUpdateInfoNew;
import com.caldario.mobilelib.ui.InstallActivity;
import com.caldario.mobilelib.widget.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.http.HttpRequestBuilder;
import app.http.ResponseCallback;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import params.RequestParams2;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUpdater {


    /**
     * Static, so it is shared by every AppUpdater and read by ApkDownloader; the most recently
     * parsed reply decides it.
     */
    private static boolean forceUpdate = false;
    private Activity activity;
    private String appKey;
    /**
     * Storage-permission explanation dialog, built the first time checkStoragePermission needs it
     * and reused afterwards.
     */
    private CustomDialog dialog;
    private UpdateCallback callback;
    private static Object LOCK = new Object();
    /**
     * Reset by checkUpdate and set by whichever of onError or onSuccess acts first for that check.
     */
    private static boolean updateHandled;




    /**
     * appKey is used as the request URL in checkUpdate, not as a parameter; callback may be null,
     * and every call on it is null-checked.
     */
    public AppUpdater(Activity activity, String appKey, UpdateCallback callback) {
        this.activity = activity;
        this.appKey = appKey;
        this.callback = callback;
    }

    /**
     * Receives status codes: -1 for a failed check or parse, (-1, -2) for a failed download, 1
     * when the reply has no data, 2 when the download moves to the background, 3 when the user
     * declines or cancels, and 4 when a download completes. onEnd marks the end of the foreground
     * flow. Returning true from shouldKeepActivity stops the forced-update paths from finishing
     * the activity.
     */
    public abstract static class UpdateCallback {
        public abstract void onStatus(Object... objs);

        public void onStart() {

        }

        public void onEnd() {

        }

        public boolean shouldKeepActivity() {
            return false;
        }

    }

    /**
     * On Android 6.0 and later, with a target SDK of 23 or more, storage is a runtime permission.
     * It is then requested through PermissionUtils with request code 8800, and the map supplies a
     * display label for the permission. Older setups go straight to the download. versionUpdated
     * is raised before the request and cleared again on denial.
     */
    private void startDownloadWithPermission(final ApkUpdateInfoNew.DataBean apu) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                BaseApplication.getInstance().versionUpdated = true;
                List<String> needPermiss = new ArrayList<String>();
                Map<String, String> permissionMap = new HashMap<String, String>();
                needPermiss.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "本地存储权限");
                PermissionUtils.requestPermissions(activity, needPermiss, permissionMap, 8800,
                        result -> handlePermissionResult(apu, result));
            } else {
                downloadApk(apu);
            }
        } else {
            downloadApk(apu);
        }

    }

    /**
     * Finishes the host activity unless the callback asks to keep it or the activity is already
     * finishing.
     */
    private void finishActivity(){
        boolean keepActivity = false;
        if (callback!=null) {
            keepActivity = callback.shouldKeepActivity();
        }
        if (activity instanceof Activity && !keepActivity) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * A denial returns the user to the update dialog rather than ending the flow, and clears the
     * versionUpdated flag raised before the request.
     */
    private void handlePermissionResult(ApkUpdateInfoNew.DataBean apu, int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            downloadApk(apu);
        } else {
            showUpdateDialog(apu);
            BaseApplication.getInstance().versionUpdated = false;
        }
    }

    /**
     * Dismisses the explanation dialog before the system permission request starts.
     */
    private void onPermissionConfirmed(ApkUpdateInfoNew.DataBean apu, DialogInterface clickDialog, int which) {
        dialog.dismiss();
        startDownloadWithPermission(apu);
    }

    private void onPermissionCancelled(DialogInterface clickDialog, int which) {
        dialog.dismiss();
    }

    private void onUpdateNowClicked(ApkUpdateInfoNew.DataBean apu, DialogInterface clickDialog, int which) {
        checkStoragePermission(apu);
    }

    /**
     * With a forced update this finishes the activity; otherwise it ends the flow and reports
     * status 3.
     */
    private void onUpdateLaterClicked(DialogInterface clickDialog, int which) {
        if (forceUpdate) {
            finishActivity();
        } else {
            if (callback != null) {
                callback.onEnd();
                callback.onStatus(3);
            }
        }
    }

    /**
     * Without write-storage permission, shows an explanation dialog whose confirm button leads to
     * startDownloadWithPermission; with the permission, goes there directly. The dialog is built
     * only once, so its confirm button keeps the apu from the first call. Both paths return true.
     */
    private boolean checkStoragePermission(ApkUpdateInfoNew.DataBean apu) {
        if (!PermissionUtils.hasPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (dialog == null) {
                dialog = new CustomDialog(activity);
                dialog.setTitle(StringRes.get_permiss_title);
                dialog.setTitleColor(Color.BLACK);
                dialog.setMessageStyledGravity(activity
                                .getString(StringRes.get_sdcard_permiss_content),
                        Gravity.CENTER_VERTICAL, Color.BLACK,
                        Gravity.LEFT);
                dialog.setPositiveButtonRes(StringRes.get_permiss_ok,
                        (clickDialog, which) -> onPermissionConfirmed(apu, clickDialog, which));
                dialog.setNegativeButtonRes(StringRes.get_permiss_no,
                        (clickDialog, which) -> onPermissionCancelled(clickDialog, which));
            }
            dialog.show();
        } else {
            startDownloadWithPermission(apu);
        }
        return true;
    }

    private void showUpdateDialog(ApkUpdateInfoNew.DataBean apu) {
        // A new non-cancelable dialog is built on every call, titled with the offered version and
        // showing the description.
        CustomDialog dialg = new CustomDialog(activity, false, false);
        View view = LayoutInflater.from(activity).inflate(LayoutRes.libs_apk_update_info, null);
        dialg.setTitleColor(Color.BLACK);
        TextView updateInfos = view.findViewById(IdRes.updateInfos);
        String descption = apu.getDescription();
        dialg.setTitle(activity.getString(StringRes.update_info, apu.getVersion()));
        dialg.setIconRes(DrawableRes.ic_update);
        updateInfos.setText(descption);
        dialg.setContentView(view);
        dialg.setCancelable(false);
        dialg.setPositiveButtonRes(StringRes.update_immediately,
                (clickDialog, which) -> onUpdateNowClicked(apu, clickDialog, which));
        // A forced update gets only the update button, so the dialog cannot be left without
        // updating.
        if (!forceUpdate) {
            dialg.setNegativeButtonRes(StringRes.update_temporary, (clickDialog, which) -> onUpdateLaterClicked(clickDialog, which));
        }
        // Not shown while the activity is finishing, which avoids showing a dialog on a closing
        // window.
        if (activity instanceof Activity) {
            if (!activity.isFinishing() && !dialg.isShowing())
                dialg.show();
        } else if (!dialg.isShowing()){
            dialg.show();
        }
    }

    /**
     * Each file name comes from the current time in milliseconds, so successive downloads get
     * distinct names unless they start in the same millisecond.
     */
    private void downloadApk(ApkUpdateInfoNew.DataBean apu) {
        ApkDownloader downloader = new ApkDownloader(activity, apu.getVersion(), System.currentTimeMillis() + ".apk", apu.getUrl(), callback);
        downloader.startDownload();

    }


    public void checkUpdate(String packageName) {
        synchronized (LOCK) {
            // Reset so that the first callback of this check is the one that acts.
            updateHandled = false;
        }

        RequestParams2 requestParams2 = new RequestParams2<>();
        requestParams2.put("appId", packageName);
        requestParams2.put("version", CWSys.getSystemVersion());

        // Asynchronous GET; the outcome arrives on the ResponseCallback below.
        HttpRequestBuilder.getInstance().get().setUrl(appKey).setParams(requestParams2).execute(new ResponseCallback() {
            @Override
            public void onError(Integer errorType, String message) {
                // Ignored if a reply for this check was already handled; otherwise it claims the
                // check and reports status -1 before onEnd.
                synchronized (LOCK) {
                    if (updateHandled) {
                        return;
                    } else {
                        updateHandled = true;
                    }
                }

                CWLog.e("debug", "update app error " + "   " + "errorType:" + errorType + "===" + message);
                if (callback != null) {
                    callback.onStatus(-1);
                    callback.onEnd();
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (callback != null) {
                    // onStart runs before parsing, so a reply that then fails to parse or has no
                    // data still sees onStart followed by onEnd.
                    callback.onStart();
                }
                ApkUpdateInfoNew auin;
                try {
                    auin = new Gson().fromJson(String.valueOf(object), ApkUpdateInfoNew.class);
                } catch (JsonParseException e) {
                    CWLog.e("debug", "update app parse error " + e.getMessage());
                    if (callback != null) {
                        callback.onStatus(-1);
                        callback.onEnd();
                    }
                    return;
                }
                // No data means no update is offered, reported as status 1.
                if (auin == null || auin.getData() == null) {
                    if (callback != null) {
                        callback.onStatus(1);
                        callback.onEnd();
                    }
                } else {
                    // The offered version is saved before the duplicate check, so it is stored
                    // even when the dialog is then skipped.
                    CWSys.setSharedString("APK_UPDATE_SERVICE_VERSION_CODE", auin.getData().getVersion());
                    synchronized (AppUpdater.LOCK) {
                        // An optional update (type 0) is dropped if this check was already
                        // handled; any other type is shown regardless and claims the check.
                        if (updateHandled && auin.getData().getUpdateType() == 0) {
                            return;
                        } else {
                            updateHandled = true;
                        }
                    }

                    // Must be set before showUpdateDialog, which reads it to decide whether to add
                    // the later button.
                    forceUpdate = auin.getData().getUpdateType() == 1;

                    showUpdateDialog(auin.getData());
                }

            }
        });
    }

    /**
     * Downloads one APK through AsyncDownload. Progress shows in a dialog or, once the user picks
     * background, in an ongoing notification. At the end the APK is installed or a completion
     * notification is posted. inBackground switches each later step between these two modes.
     */
    public static class ApkDownloader {
        /**
         * Computed once, when the class is initialized, from the root directory returned by CWSys.
         */
        public final static String downloadDir = CWSys
                .getCaldarioRoot() + "/download/";
        private final Context context;
        private final String fileName;
        private final String url;
        private final NotificationManager notificationManager;
        private UpdateCallback callback;
        private final Notification notification;
        private final Resources resources;
        /**
         * Set only by the dialog's background button; after that, progress, errors and completion
         * go to the notification.
         */
        private boolean inBackground;
        /**
         * Two fixed decimals, e.g. 0.5 formats as 0.50.
         */
        private DecimalFormat fmt = new DecimalFormat("0.00");
        /**
         * Frames cycled by aniPointer for the notification icon and indicator image.
         */
        private final int[] animRes = {DrawableRes.stat_sys_download_anim1,
                DrawableRes.stat_sys_download_anim2,
                DrawableRes.stat_sys_download_anim3,
                DrawableRes.stat_sys_download_anim4,
                DrawableRes.stat_sys_download_anim5};
        private final int framesLength = animRes.length;
        private int aniPointer = 0;

        /**
         * Holds the manager of the most recently constructed downloader, exposed by
         * getNotificationManager.
         */
        private static NotificationManager sharedNotificationManager;
        private static final int NOTIFICATION_CALDARIO_DOWNLOAD_ID = 90465501;

        /**
         * Creates the download directory if needed. Prepares a custom-view notification whose
         * first icon frame, ticker text and app/version line are fixed here; updateNotification
         * fills in its progress fields later. versionName is used only for that line.
         */
        public ApkDownloader(Context context, String versionName,
                             String fileName, String url, UpdateCallback callback) {
            super();
            this.context = context;
            this.fileName = fileName;
            this.url = url;
            this.callback = callback;
            File d = new File(downloadDir);
            if (!d.exists()) {
                d.mkdirs();
            }
            this.notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            sharedNotificationManager = notificationManager;
            this.resources = context.getResources();
            String appName = resources.getString(StringRes.app_name);
            this.notification = new Notification(animRes[0],
                    resources.getString(StringRes.downing_update, appName), System.currentTimeMillis());
            RemoteViews view = new RemoteViews(context.getPackageName(),
                    LayoutRes.libs_download_notice_view);
            view.setTextViewText(IdRes.app_version_info, appName + "    "
                    + resources.getString(StringRes.version_code, versionName));
            notification.contentView = view;
        }

        /**
         * Reports (-1, -2) after onEnd and closes the progress dialog in the non-forced foreground
         * case. In the background case it turns the notification into a failure notice. For a
         * forced update it finishes the activity.
         */
        private void onDownloadError(int status, AsyncDownload.DownloadTask task, CustomDialog dialg) {
            CWLog.e("debug", "download update apk error " + "   " + "errorType:" + status + "     download url:" + task.getDownloadUrl());
            if (callback != null) {
                callback.onEnd();
                callback.onStatus(-1, -2);
            }
            if (!inBackground) {
                if (!forceUpdate && dialg.isShowing())
                    dialg.dismiss();
            }
            if (inBackground) {
                updateNotification(-1, -1);
            }
            if(forceUpdate){
                finishActivityIfNeeded(true);
            }
        }


        /**
         * The activity is finished only when finish is true, the context is an Activity that is
         * not already finishing, and the callback does not ask to keep it.
         */
        private void finishActivityIfNeeded(boolean finish) {
            boolean keepActivity = false;
            if (callback!=null) {
                keepActivity = callback.shouldKeepActivity();
            }
            if (context instanceof Activity && !keepActivity) {
                if (!((Activity) context).isFinishing()) {
                    if (finish) {
                        ((Activity) context).finish();
                    }
                }
            }
        }

        /**
         * Returns null until some downloader has been constructed.
         */
        public static NotificationManager getNotificationManager() {
            return sharedNotificationManager;
        }

        private void installApk() {
            IntentLauncher.startInstall(context, downloadDir + fileName);
        }

        /**
         * In the foreground it closes the dialog (skipped while the activity is finishing) and
         * launches the installer. It then ends the flow, or finishes the activity for a forced
         * update. In the background it replaces the progress notification, under the same id, with
         * one that opens InstallActivity.
         */
        void onDownloadComplete(CustomDialog dialog) {
            if (!inBackground) {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }

                installApk();

                if (!forceUpdate) {
                    if (callback != null) {
                        callback.onEnd();
                    }
                } else {
                    finishActivityIfNeeded(true);
                }
            } else {
                Intent intent = new Intent(context, InstallActivity.class);
                // The extra's key is the download directory string itself and its value is the
                // full APK path.
                intent.putExtra(downloadDir, downloadDir + fileName);

                notification.flags = Notification.FLAG_SHOW_LIGHTS;
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification.Builder builder = new Notification.Builder(context);
                builder.setSmallIcon(DrawableRes.ic_update);
                builder.setContentTitle(context.getString(StringRes.app_name));
                builder.setContentText(context.getString(StringRes.update_download_complete));
                builder.setContentIntent(pendingIntent);
                Notification notification = builder.build();
                notificationManager.notify(NOTIFICATION_CALDARIO_DOWNLOAD_ID, notification);
            }
        }

        /**
         * (-1, -1) marks failure: the old notification is cancelled, the progress and size views
         * are hidden, and it is re-posted as auto-cancel with the failure text. Any other pair
         * updates progress with ongoing flags; e.g. 524288 of 2097152 bytes shows 25.00% and
         * 2.00MB.
         */
        @SuppressWarnings("deprecation")
        void updateNotification(int downloaded, int totalSize) {
            RemoteViews view = notification.contentView;
            if (totalSize == -1 && downloaded == -1) {
                notificationManager.cancel(NOTIFICATION_CALDARIO_DOWNLOAD_ID);
                view.setViewVisibility(IdRes.download_progress, View.GONE);
                view.setViewVisibility(IdRes.download_app_size, View.GONE);
                view.setTextViewText(IdRes.download_percent, "下载失败");
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // On API 13 and below, a content intent to InstallActivity is attached before
                // posting.
                if(Integer.parseInt(android.os.Build.VERSION.SDK) <= 13){
                    PendingIntent contentIntent = PendingIntent.getActivity(context,0, new Intent(context,InstallActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = contentIntent;
                }
            } else {
                // Clamps a count past the total so the percentage stops at 100.00%.
                if (downloaded > totalSize) {
                    downloaded = totalSize;
                }
                view.setImageViewResource(IdRes.download_indicate, animRes[aniPointer]);
                view.setTextViewText(IdRes.download_percent, fmt.format((downloaded * 100.0f / totalSize)) + "%");
                view.setProgressBar(IdRes.download_progress, totalSize, downloaded, false);
                notification.icon = animRes[aniPointer];
                notification.tickerText = context.getString(StringRes.app_name);

                view.setTextViewText(IdRes.download_app_size, fmt.format(totalSize / 1024f / 1024f) + "MB");

                notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT;
                if(Integer.parseInt(android.os.Build.VERSION.SDK) <= 13){
                    PendingIntent contentIntent = PendingIntent.getActivity(context,0, new Intent(context,InstallActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = contentIntent;
                }


                // Advances one frame per update, wrapping from the last frame back to 0.
                aniPointer++;
                if (aniPointer >= framesLength) {
                    aniPointer = 0;
                }
            }
            notificationManager.notify(NOTIFICATION_CALDARIO_DOWNLOAD_ID,
                    notification);
        }

        /**
         * Shows the progress dialog, then queues the download with the url as its key. Without a
         * forced update the dialog offers two buttons. Cancel stops the task and reports status 3.
         * Background reports status 2 and moves progress to the notification. A forced download
         * has neither button.
         */
        public void startDownload() {
            final AsyncDownload downloader = AsyncDownload.getInstance();
            // A static setting on AsyncDownload, so it applies to every download it runs, not just
            // this one.
            AsyncDownload.setMaxDownloadCount(5);
            final CustomDialog dialog = new CustomDialog(context);

            View v = LayoutInflater.from(context).inflate(
                    LayoutRes.libs_update_download, null);

            final ProgressBar bar = v.findViewById(IdRes.downloadProgress);
            final TextView txtProgress = v.findViewById(IdRes.downloadPercent);
            final TextView txtAppSize = v.findViewById(IdRes.downloadAppSize);

            dialog.setContentView(v);
            dialog.setIconRes(DrawableRes.ic_update);
            aniPointer++;
            dialog.setTitle(StringRes.downloading);
            dialog.setCancelable(false);
            // Cleared as the download starts; startDownloadWithPermission raised it before the
            // permission request.
            BaseApplication.getInstance().versionUpdated = false;
            if (!forceUpdate) {
                dialog.setPositiveButtonRes(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface clickDialog, int which) {
                                downloader.cancel(url);
                                if (callback != null) {
                                    callback.onEnd();
                                    callback.onStatus(3);
                                }
                            }
                        });
                dialog.setNegativeButtonRes(StringRes.update_background,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface clickDialog, int which) {
                                inBackground = true;
                                if (callback != null) {
                                    callback.onEnd();
                                    callback.onStatus(2);
                                }
                            }
                        });
            }
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing())
                    dialog.show();
            } else {
                dialog.show();
            }

            // Any file already at the target path is deleted so the download starts from nothing.
            File f = new File(downloadDir + fileName);
            f.delete();
            downloader.addTask(url, null, f.getAbsolutePath(),
                    new AsyncDownload.OnProgressUpdate() {

                        @Override
                        public void progressUpdate(long max, long value,
                                                   Object results) {
                            if (inBackground) {
                                updateNotification((int) value, (int) max);
                            } else {
                                aniPointer++;
                                if (aniPointer >= framesLength) {
                                    aniPointer = 0;
                                }
                                // The bar gets the raw max, and max is raised from 0 to 1 only for
                                // the text, so an unknown size shows 0.00% instead of dividing by
                                // zero. E.g. 1572864 of 3145728 bytes shows 50.00% and 3.00MB.
                                bar.setMax((int) max);
                                if (max == 0) {
                                    max = 1;
                                }
                                bar.setProgress((int) value);
                                txtProgress.setText(fmt.format(value * 100f
                                        / max)
                                        + "%");
                                txtAppSize.setText(fmt.format(max / 1024f / 1024f) + "MB");
                            }
                        }

                        @Override
                        public void complete(long length, Object object) {
                            // Both completion callbacks run the same steps. onEnd is called here
                            // only for a forced foreground download, because onDownloadComplete
                            // finishes the activity instead. The other paths have already called
                            // onEnd, in onDownloadComplete or in the background button.
                            onDownloadComplete(dialog);
                            if (callback != null) {
                                if (!inBackground && forceUpdate) {
                                    callback.onEnd();
                                }
                                callback.onStatus(4);
                            }
                        }

                        @Override
                        public void completed(AsyncDownload.DownloadTask task) {
                            onDownloadComplete(dialog);
                            if (callback != null) {
                                if (!inBackground && forceUpdate) {
                                    callback.onEnd();
                                }
                                callback.onStatus(4);
                            }
                        }

                        @Override
                        public void error(int status, AsyncDownload.DownloadTask task) {
                            onDownloadError(status, task, dialog);
                        }

                    }, url);
        }
    }
}
