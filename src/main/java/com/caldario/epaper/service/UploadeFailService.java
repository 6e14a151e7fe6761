/*
 * Runs as a started background service that uploads recorded MP3 answers and tidies the upload
 * directory. When it is created, it registers a broadcast receiver and an upload listener, sorts
 * the upload directory and starts uploading files that carry no uploaded marker. Connectivity
 * changes, the app coming to the front, viewing homework details and finishing a homework each
 * trigger uploads through UploadDirHelper. For a finished homework it also marks the answer
 * directory and moves it to its uploaded path. When an upload succeeds, the listener renames the
 * file so that later passes skip it. onDestroy removes both the receiver and the listener that
 * onCreate registered.
 */
package com.caldario.epaper.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.util.OssUploadManager;
import com.caldario.epaper.util.StoragePaths;
import com.caldario.epaper.util.FeedbackLogUtil;
import com.caldario.epaper.util.FileUtils2;
import com.caldario.libs.utils.CWLog;

public class UploadeFailService extends Service {

    private final String logTag = "UploadeFailService";

    /**
     * Registered with the shared OssUploadManager while the service lives, so it receives the
     * result of every upload the manager reports.
     */
    OssUploadManager.UploadListener uploadListener = new OssUploadManager.UploadListener() {
        @Override
        public void onProgress(Object request, long currentSize, long total) {

        }

        @Override
        public void onSuccess(Object request, String responseObj) {
            CWLog.d(logTag,"上传成功了： "+request.toString()+"\n"
                    +responseObj+"\n"+Thread.currentThread());
            // Paths under "/newspaper/dubing/" are only logged. Every other uploaded file is
            // renamed to its uploaded form, and the renamed path is deleted when it lies in an
            // "uploadeddir_" directory.
            if(!request.toString().contains("/newspaper/dubing/")){
                String s = FileUtils2.renameToUploadedFile(request.toString());
                if(s.contains("uploadeddir_")){
                    FileUtils2.deletePath(s);
                }
            }
        }

        @Override
        public void onFailure(Object request, int statusCode) {
            CWLog.d(logTag,"上传失败了： "+request.toString()+"\n"
                    +Thread.currentThread()+"\n"+statusCode);
        }
    };

    /**
     * Only forwards to handleBroadcast, which runs on the thread that delivers the broadcast.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcast(context, intent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means the service can be started but cannot be bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once for each service instance, so the receiver and the listener are
        // registered once and removed again in onDestroy.
        initialize();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the registrations made in initialize, so the destroyed service no longer gets
        // broadcasts or upload callbacks.
        unregisterReceiver(networkReceiver);
        OssUploadManager.getInstance().removeListener(uploadListener);
    }

    private void handleBroadcast(final Context context, final Intent intent) {
        Log.d(logTag,"接到广播："+intent.getAction());

        try {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // 获取连接管理器
                ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                // 获取活动的网络连接信息
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Uploads start only when there is an active network that reports itself
                // available. Otherwise the event is only logged.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // 网络可用
                    Log.d("mark", "当前网络名称：" + networkInfo.getTypeName());
                    UploadDirHelper.uploadUnuploadedFiles();
                } else {
                    // 没有可用网络
                    Log.d("mark", "没有可用网络");
                }
            } else if ("INTENT_FLAG_APP_ON_FRONT".equals(intent.getAction())) {
                UploadDirHelper.uploadUnuploadedFiles();
            } else if ("INTENT_FLAG_COMPLATE_ONE_HOMEWORK".equals(intent.getAction())) {
                String dir = "";
                String dir_name = intent.getStringExtra("INTENT_FLAG_UUID");
                // Rejects a UUID extra that contains separators or names "." or "..", so the
                // directory lookups below get a single path segment. For example "hw_12" is kept,
                // while "a/../b" becomes null and takes the else branch.
                if (!TextUtils.isEmpty(dir_name) && !isPlainDirName(dir_name)) {
                    dir_name = null;
                }
                int mp3Type = intent.getIntExtra("INTENT_FLAG_MP3_TYPE", -1);
                if (!TextUtils.isEmpty(dir_name) && mp3Type != -1) {
                    // A type of 0 picks the word directory and a type of 1 picks the sentence
                    // directory.
                    if (mp3Type == 0) {
                        dir = StoragePaths.getWordDir(dir_name);
                    } else if (mp3Type == 1) {
                        dir = StoragePaths.getSentenceDir(dir_name);
                    }

                    try {
                        System.out.println("hyk前==>>:  为完成作业标记");
                        // Writes the marker file before the move, so it travels with the directory
                        // to its uploaded path.
                        FileUtils2.createFileIfAbsent(dir,"uploadedanswer_caldario");//标记为这次作业
                        FileUtils2.moveDirectory(dir, FileUtils2.toUploadedDirPath(dir));
                        System.out.println("hyk后==>>:  为完成作业标记");
                    } catch (Exception e) {
                        System.out.println("hykException==>>: "+e.getMessage());
                        // If the move fails, the marker is still written into the original
                        // directory.
                        FileUtils2.createFileIfAbsent(dir,"uploadedanswer_caldario");
                    }
                    // Uploads from the moved location, because after a successful move the
                    // original directory no longer holds the files.
                    UploadDirHelper.uploadDirFiles(FileUtils2.toUploadedDirPath(dir));
                } else {
                    UploadDirHelper.uploadUnuploadedFiles();
                }
                // Runs for every finished homework. A null or empty name returns at once inside
                // uploadAllDirs.
                UploadDirHelper.uploadAllDirs(dir_name);
            } else if ("INTENT_FLAG_HOMEWORK_VIEW_DETAILS".equals(intent.getAction())) {
                UploadDirHelper.uploadUnuploadedFiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while handling a broadcast is reported with the action name and code 20,
            // so one bad broadcast does not crash the service.
            FeedbackLogUtil.getInstance().reportErrorLog(20,"自己捕获异常："+e.getMessage(),"接到广播处理上传音频："+intent.getAction());
        }

    }

    private static boolean isPlainDirName(String name) {
        // Returns true only when the name contains no '/', '\\' or NUL character and is not "." or
        // "..".
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
                && !".".equals(name) && !"..".equals(name);
    }

    private void initialize() {
        // Both registrations come before the uploads below, so results of uploads started here
        // reach onSuccess.
        registerActionReceiver();
        registerUploadListener();
        Log.d(logTag,"init：服务启动了");
        // 整理上传目录
        UploadDirHelper.deleteUploadedDirs(StoragePaths.getUploadDir());
        UploadDirHelper.cleanDirectory(StoragePaths.getUploadDir());
        UploadDirHelper.markAnswersDone(StoragePaths.getUploadDir());
        UploadDirHelper.uploadUnuploadedFiles();//开始上传未上传的文件
        UploadDirHelper.resetAnswerMarks(StoragePaths.getUploadDir());

    }

    private void registerUploadListener() {
        OssUploadManager.getInstance().addListener(uploadListener);
    }

    private void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("INTENT_FLAG_APP_ON_FRONT");
        intentFilter.addAction("INTENT_FLAG_COMPLATE_ONE_HOMEWORK");
        intentFilter.addAction("INTENT_FLAG_HOMEWORK_VIEW_DETAILS");
        registerReceiver(networkReceiver, intentFilter);
    }

    public static void startUploadService() {
        try {
            // Returns without starting anything when the application or its context is not
            // available yet.
            if (EApplication.getInstance2() == null) {
                return;
            }
            Context context = EApplication.getInstance2().getApplicationContext();
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, UploadeFailService.class);
            // Calling this again on a running service does not recreate it, so initialize does not
            // run a second time.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            FeedbackLogUtil.getInstance().reportErrorLog(20,"自己捕获异常："+e.getMessage(),"开启服务异常");
        }
    }
}
