/*
 * Describes one attachment: a file URL, a cover URL, an int file type code and an int position.
 * The class holds these fields and has no logic.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class ListenSpeakAttachMents extends BaseBean{

    private String file_url;

    /**
     * The accessors follow the field name exactly, as getCover_Url and setCover_Url. Their
     * capitalisation differs from getFile_url.
     */
    private String cover_Url;

    private int file_type;

    private int position;

    public String getCover_Url() {
        return cover_Url;
    }

    public int getFile_type() {
        return file_type;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getPosition() {
        return position;
    }

    public void setCover_Url(String cover_Url) {
        this.cover_Url = cover_Url;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
