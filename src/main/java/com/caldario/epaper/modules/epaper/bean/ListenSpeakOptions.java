/*
 * Describes one option of a listening-and-speaking item: an id, a sort number, stem text and
 * attachments, each kept exactly as its setter receives it. ListenSpeakRefInfo reuses this type
 * for its points list.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class ListenSpeakOptions extends BaseBean{

    private List<ListenSpeakAttachMents> attachments;
    private String id;
    /**
     * Stored as given; this class does not order options by it.
     */
    private int sort;
    private String stem;


    public List<ListenSpeakAttachMents> getAttachments() {
        return attachments;
    }

    public String getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public String getStem() {
        return stem;
    }

    public void setAttachments(List<ListenSpeakAttachMents> attachments) {
        this.attachments = attachments;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }


}
