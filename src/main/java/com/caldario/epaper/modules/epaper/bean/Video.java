/*
 * Describes a video entry with a numeric id, cover URL, status, description, ext text, type and a
 * unique string; the field names use snake_case.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class Video extends BaseBean {
    /**
     * 视频ID
     */
    private long video_id;
    /**
     * 封面地址
     */
    private String cover_url;
    /**
     * 视频状态
     */
    private long progress_status;
    /**
     * 视频描述
     */
    private String content;
    /**
     * ext
     */
    private String ext;

    /**
     * 类型
     */
    private int video_type;

    public String getContent() {
        return content;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getExt() {
        return ext;
    }

    /**
     * video_id is a long, so ids beyond the int range are kept whole.
     */
    public long getVideo_id() {
        return video_id;
    }

    public String getVideo_unique() {
        return video_unique;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public void setVideo_unique(String video_unique) {
        this.video_unique = video_unique;
    }

    /**
     * Declared after the accessors but still an ordinary instance field; getVideo_unique returns
     * null until setVideo_unique runs.
     */
    private String video_unique;



}
