/*
 * Tells whether two download records point to the same resource by comparing book, chapter, module
 * and version ids.
 */
package com.caldario.epaper.modules.epaper.util;

import com.caldario.epaper.util.download.DownLoadInfo;

public class DownloadInfoUtil {

    public static boolean isSameDownload(DownLoadInfo downLoadInfo, DownLoadInfo downLoadInfo1) {
        boolean result = false;
        try {
            // The second record's module id is concatenated with "" so it is compared as a String;
            // any exception, such as from a null record or null id, falls to the catch and leaves
            // the result false.
            if (downLoadInfo.getBookId().equals(downLoadInfo1.getBookId())
                    && downLoadInfo.getChapterId().equals(downLoadInfo1.getChapterId())
                    && downLoadInfo.getModuleId().equals(downLoadInfo1.getModuleId() + "")
                    && downLoadInfo.getVersionId().equals(downLoadInfo1.getVersionId())) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }
}
