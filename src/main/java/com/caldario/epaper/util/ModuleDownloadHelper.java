/*
 * Prepares a module's content for display. It works out the module id and stops early for modules
 * 123 and 126; in download mode it only updates the progress display. Otherwise it asks the
 * server, through EpaperApi2.checkValidForGeneral, whether the book and chapter in downLoadInfo
 * are usable. On the reply it shows a notice, opens the service-detail page, or hands the result
 * to the caller's callback, hiding the activity's download progress as it goes.
 */
package com.caldario.epaper.util;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.util.WorkTimeUtil;
import com.caldario.epaper.modules.me.bean.CheckValidBean;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ToastUtil;

import app.api.EpaperApi2;
import app.util.PageNavigator;
import app.res2.StringIds;

import java.util.List;

public class ModuleDownloadHelper {
    public static void loadModuleContent(final BaseActivity activity, DownLoadInfo downLoadInfo,
            com.caldario.epaper.modules.epaper.bean.Module module, EpaperInfo epaperInfo, ModuleContent moduleContent, int qtitle,
            List<EpaperInfo.Server> serverConfig, int themeId, boolean isShowProgress,
            boolean isDownLoad, final RequestCallback callback) {

        try {
            int key;
            // 模块126、123不在此处加载
            if (downLoadInfo != null && downLoadInfo.getType() == 1){
                key = Integer.parseInt(downLoadInfo.getModuleId());
                if (key == 126 || key == 123){
                    activity.hideDownloadProgress();
                    return;
                }
            } else {
                key = module.getModuleInfo().getModuleId();
                if (key == 126 || key == 123) {
                    activity.hideDownloadProgress();
                    return;
                }
            }

            String pageNo = "";
            // A qtitle of -1 means no page, so pageNo is sent empty; a qtitle of 7 sends "7".
            if (qtitle == -1) {
                pageNo = "";
            } else {
                pageNo = qtitle + "";
            }

            // In download mode no request is made. Progress is hidden here unless WorkTimeUtil
            // marks the id as special, in which case this method leaves it showing.
            if (isDownLoad) {
                if (downLoadInfo != null && downLoadInfo.getType() == 1) {
                    downLoadInfo.getResourceType();
                } else {
                    moduleContent.getResourceType();
                }
                if(WorkTimeUtil.isSpecialId(key) == false) {
                    activity.hideDownloadProgress();
                }
            } else {
                // The request is asynchronous, so the catch below does not cover exceptions thrown
                // later inside these callbacks.
                EpaperApi2.checkValidForGeneral(EApplication.clientId + "", pageNo, downLoadInfo.getBookId(),
                        downLoadInfo.getChapterId(), null, null, new com.caldario.epaper.util.RequestCallback( activity ) {
                    @Override
                    public void failed(int errorCode, Object errorMsg) {
                        super.failed(errorCode, errorMsg);
                        // Error codes 17 and 27 show no toast, and 5201 shows the server's message
                        // with its code. Any other code with a message shows the generic
                        // network-or-server error. The caller, if any, is told in every case.
                        if (errorMsg != null && errorCode != 17 && errorCode != 27) {
                            if (errorCode == 5201) {
                                ToastUtil.INSTANCE.toastCenterErrorWithErrorCode(errorMsg.toString() , errorCode);
                            } else {
                                ToastUtil.INSTANCE.toastCenterNoNetErrorOrServerError();
                            }
                        }
                        if( null != callback ) {
                            callback.failed( errorCode , errorMsg );
                        }
                        activity.hideDownloadProgress();
                    }
                    @Override
                    public void success(Object obj) {
                        // A null reply only hides progress; the caller's callback is not called.
                        if (obj == null) {
                            activity.hideDownloadProgress();
                        } else {
                            if (downLoadInfo != null && downLoadInfo.getType() == 1) {
                                downLoadInfo.getResourceType();
                            } else {
                                moduleContent.getResourceType();
                            }
                            if(WorkTimeUtil.isSpecialId(key) == false){
                                activity.hideDownloadProgress();
                            }

                            CheckValidBean valid = (CheckValidBean) obj;

                            // An isValid of 1 only shows a notice and leaves the caller's callback
                            // uncalled. Otherwise, a page number opens the service-detail page
                            // with the server's msg, and without one the caller receives the bean.
                            if (valid.isValid == 1) {
                                CWToast.makeText(activity, StringIds.unknown_type, 1,
                                        true).setToastType(2).show();
                            } else {
                                if (qtitle != -1 ) {
                                    activity.hideDownloadProgress();
                                    PageNavigator.openServiceDetail(activity, StringIds.go_back, qtitle, -1, 104 ,valid.msg);
                                }else if (callback != null) {
                                    activity.hideDownloadProgress();
                                    callback.success(obj);
                                }
                            }
                        }
                        // The base class sees the reply only after the handling above.
                        super.success(obj);
                    }

                    @Override
                    public void failed(Object obj) {
                        // This overload carries no error code, so it always shows the generic
                        // error before hiding progress and passing obj to the caller.
                        super.failed(obj);
                        ToastUtil.INSTANCE.toastCenterNoNetErrorOrServerError();
                        activity.hideDownloadProgress();
                        if( null != callback ) {
                            callback.failed( obj );
                        }
                    }
                });

            }

        } catch (Exception e) {
            // Any exception hides progress, and callback is notified.
            e.printStackTrace();
            if (activity != null) {
                activity.hideDownloadProgress();
            }
            if (null != callback) {
                callback.failed(e);
            }
        }

    }
}
