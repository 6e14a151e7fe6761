/*
 * Describes the video review attached to an exam: a cover URL, a file name and two id values. Both
 * ids are typed as Object, so any value assigned is stored as is and readers must cast it.
 * ListenSpeakExAminAtion holds one of these.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class ListenSpeakVideoReview extends BaseBean {

    private String coverUrl;
    private String fileName;
    private Object videoId;
    private Object videoUnique;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public Object getVideoId() {
        return videoId;
    }

    public Object getVideoUnique() {
        return videoUnique;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setVideoId(Object videoId) {
        this.videoId = videoId;
    }

    public void setVideoUnique(Object videoUnique) {
        this.videoUnique = videoUnique;
    }

}
