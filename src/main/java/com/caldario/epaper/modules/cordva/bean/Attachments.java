/*
 * Holds one attachment as an int type code, a String URL and an int position, each read and
 * replaced through a plain getter and setter; unset fields read as 0 or null.
 */
package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class Attachments extends BaseBean {
    private int file_type;
    private String file_url;
    private int position;

    public int getFile_type() {
        return file_type;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getPosition() {
        return position;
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
