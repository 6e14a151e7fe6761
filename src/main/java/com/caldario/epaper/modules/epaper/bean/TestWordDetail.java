/*
 * Describes one attachment of a test word: an integer file type and the file's URL.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class TestWordDetail extends BaseBean {
    /**
     * 文件类型
     */
    private int fileType;
    /**
     * fileUrl
     */
    private String fileUrl;

    public int getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Integer constants 1 and 2 for file types; setFileType does not check against them, so any
     * int can be stored.
     */
    public static class FileType {
        public static final int FILE_TYPE_IMG = 1;
        public static final int xFILE_TYPE_AUDIO = 2;
    }
}
