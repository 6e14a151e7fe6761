/*
 * Describes one sentence of a resource for playback: its text, speaker role, image and audio
 * links, start and duration, all stored as Strings.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class Sentences extends BaseBean {
    private String versionId;
    private String resourceType;
    /**
     * start and duration are Strings rather than numbers, so timing code has to parse them and
     * handle null or non-numeric text itself.
     */
    private String start;
    private String role;
    private String imgUrl;
    private String duration;
    private String content;
    private String audioUrl;


    /**
     * Each field has one getter and one setter, and they store and return values unchanged, with
     * no trimming or validation.
     */
    public String getAudioUrl() {
        return audioUrl;
    }

    public String getContent() {
        return content;
    }

    public String getDuration() {
        return duration;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getRole() {
        return role;
    }

    public String getStart() {
        return start;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }


    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setContent(String content) {
        this.content = content;
    }


}
