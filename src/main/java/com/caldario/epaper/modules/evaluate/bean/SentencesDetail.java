/*
 * Holds one sentence's data: text, audio and image URLs, start and duration, speaker name and
 * role, and a translation. Identity is based on versionId alone, so two instances with the same
 * versionId count as equal even when their text or URLs differ.
 */
package com.caldario.epaper.modules.evaluate.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class SentencesDetail extends BaseBean {

    private String content;
    private String audioUrl;
    private String imgUrl;
    /**
     * This is the only field that equals compares.
     */
    private String versionId;
    private String resourceModuleId;
    /**
     * start and duration are kept as strings with no parsing or unit checks in this class.
     */
    private String start;
    private String duration;
    private String name;
    private String role;
    private String translate;

    @Override
    public boolean equals(Object obj) {
        // obj is cast without a type check. Callers must pass a SentencesDetail whose getVersionId
        // is non-null, or the cast or the equals call throws.
        SentencesDetail sd = (SentencesDetail) obj;
        // The ternary yields the same boolean as String.equals, so equality is exact,
        // case-sensitive matching of versionId.
        return sd.getVersionId().equals(this.getVersionId()) ? true : false;
    }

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

    public String getName() {
        return name;
    }

    public String getResourceModuleId() {
        return resourceModuleId;
    }

    public String getRole() {
        return role;
    }

    public String getStart() {
        return start;
    }

    public String getTranslate() {
        return translate;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResourceModuleId(String resourceModuleId) {
        this.resourceModuleId = resourceModuleId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    @Override
    public String toString() {
        // Every field is printed inside quotes, and unset fields appear as 'null'.
        return "SentencesDetail{" +
                "content='" + content + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", versionId='" + versionId + '\'' +
                ", resourceModuleId='" + resourceModuleId + '\'' +
                ", start='" + start + '\'' +
                ", duration='" + duration + '\'' +
                ", name='" + name + '\'' +
                ", role='" + role + '\'' +
                ", translate='" + translate + '\'' +
                '}';
    }
}
