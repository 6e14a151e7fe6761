/*
 * Gets the install-unknown-apps permission, then hands the downloaded APK to the installer. Each
 * onResume calls checkInstallPermission, which either requests the permission through
 * PermissionUtils or first shows an explanation dialog. A result for request code 9900 in
 * onActivityResult makes the request again. When the request reports success, installApk cancels
 * the download notification, opens the APK path taken from the intent and finishes.
 */
package com.caldario.mobilelib.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.utils.AppUpdater.ApkDownloader;
import com.caldario.mobilelib.utils.PermissionUtils;
import com.caldario.mobilelib.widget.CustomDialog;

import app.res.StringRes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fileprovider.FileIntentUtils;

public class InstallActivity extends Activity
{
    /**
     * Set to false once installApk runs.
     */
    protected boolean promptEnabled = true;
    private CustomDialog permissionDialog;

    private List<String> permissionList = new ArrayList<>();
    private Map<String, String> permissionDescriptions = new HashMap<>();
    /**
     * onActivityResult compares against the literal 9900, so both values must change together.
     */
    private final int permissionRequestCode = 9900;

    private void requestInstallPermission()
    {
        List<String> permissions = new ArrayList<>();
        Map<String, String> descriptions = new HashMap<>();
        permissions.add("android.permission.REQUEST_INSTALL_PACKAGES");
        descriptions.put("android.permission.REQUEST_INSTALL_PACKAGES", "开启安装应用权限，可以升级安装到最新版本。");
        PermissionUtils.requestPermissions(InstallActivity.this, permissions, descriptions, permissionRequestCode, new PermissionUtils.PermissionCallback()
        {
            @Override
            public void onResult(int what)
            {
                // The callback reports 0 on success; any other value closes the activity without
                // installing.
                if (what == 0)
                {
                    installApk();
                }
                else
                {
                    finish();
                }
            }
        });
    }

    private void installApk()
    {
        promptEnabled = false;
        NotificationManager notMaMa = ApkDownloader.getNotificationManager();
        // The downloader's notification manager may be null, in which case no notification is
        // cancelled.
        if (notMaMa != null)
        {
            notMaMa.cancel(90465501);
        }

        String downloadDir = getIntent().getStringExtra(ApkDownloader.downloadDir);
        // A null or empty path skips the installer, but the activity still finishes below.
        if (downloadDir != null && !"".equals(downloadDir))
        {
            File f = new File(downloadDir);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FileIntentUtils attaches the APK file to the intent with the package-archive MIME
            // type.
            FileIntentUtils.setIntentDataAndType(InstallActivity.this, intent, "application/vnd.android.package-archive", f, true);
            startActivityForResult(intent, 0);
        }
        finish();
    }

    private boolean checkInstallPermission()
    {
        //判断是否具有安装未知应用的权限
        if(PermissionUtils.checkPermission(InstallActivity.this, "android.permission.REQUEST_INSTALL_PACKAGES"))
        {
            requestInstallPermission();
        }
        else
        {
            // 如果未开启安装未知应用的权限，则添加提示框
            if(permissionDialog == null)
            {
                permissionDialog = new CustomDialog(this);
                permissionDialog.setTitle(StringRes.get_permiss_title);
                permissionDialog.setTitleColor(Color.BLACK);
                permissionDialog.setMessageStyledGravity(getString(StringRes.get_install_permiss_content),
                        16, Color.BLACK, 3);
                permissionDialog.setPositiveButtonRes(StringRes.get_permiss_ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        permissionDialog.dismiss();
                        requestInstallPermission();
                    }
                });
                permissionDialog.setNegativeButtonRes(StringRes.get_permiss_no, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        permissionDialog.dismiss();
                        finish();
                    }
                });
            }
            permissionDialog.show();
        }
        // Always returns true, whichever path was taken.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        CWLog.e("InstallActivity", "requestCode=" + requestCode + "&resultCode=" + resultCode);
        if(requestCode == 9900)
        {
            Log.e("SplashActivity", "再次检查权限");
            requestInstallPermission();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        checkInstallPermission();
    }
}
