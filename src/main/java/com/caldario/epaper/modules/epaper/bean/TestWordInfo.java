/*
 * Describes a test word by versionId and sid, with its list of TestWordDetail attachments and a
 * playing flag marking the entry currently being read.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class TestWordInfo extends BaseBean {
    /**
     * versionId
     */
    private String versionId;
    /**
     * sid
     */
    private int sid;

    /**
     * 是否是正在读的
     */
    private boolean playing;

    /**
     * attachments
     */
    private List<TestWordDetail> attachments;


    public List<TestWordDetail> getAttachments() {
        return attachments;
    }

    public int getSid() {
        return sid;
    }

    public String getVersionId() {
        return versionId;
    }

    /**
     * playing starts false. Setting it on one instance leaves every other instance unchanged, so
     * keeping only one entry marked is up to the caller.
     */
    public boolean isPlaying() {
        return playing;
    }

    public void setAttachments(List<TestWordDetail> attachments) {
        this.attachments = attachments;
    }

    public void setPlaying(boolean isPlaying) {
        this.playing = isPlaying;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

}
