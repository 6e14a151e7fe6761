/*
 * Holds one option of a question: a String id, a String stem and an Attachments list; QusetionBean
 * keeps these in its options list.
 */
package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class Options extends BaseBean {

    private String id;
    private String stem;
    private List<Attachments> attachmentses;


    public List<Attachments> getAttachmentses() {
        return attachmentses;
    }

    public String getId() {
        return id;
    }

    public String getStem() {
        return stem;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it show through the getter.
     */
    public void setAttachmentses(List<Attachments> attachmentses) {
        this.attachmentses = attachmentses;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }
}
