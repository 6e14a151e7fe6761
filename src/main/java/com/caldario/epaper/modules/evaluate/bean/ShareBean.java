/*
 * Carries the data a share action needs: link, title, score, page type, share type, and a local
 * file path. It is filled from JSON by Gson in RankingActivity, and some fields are then
 * overwritten before it is handed to ShareDialog.
 */
package com.caldario.epaper.modules.evaluate.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class ShareBean extends BaseBean {

    private String url;
    private String title;
    /**
     * Public so callers can assign it directly. Gson fills it from the JSON key doworkId, since
     * Gson matches field names and not the getDoWorkId accessor.
     */
    public String doworkId;
    /**
     * RankingActivity sets this to -1 directly after parsing.
     */
    public int moduleId;
    private PageType pageType;
    /**
     * The field initializer applies whenever the no-argument constructor runs, so an object Gson
     * builds without a workStatus key keeps 1.
     */
    private int workStatus = 1;
    private String score;
    private int shareType;
    private String fileLocalPath;

    public String getDoWorkId() {
        return doworkId;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public int getModuleId() {
        return moduleId;
    }

    public PageType getPageType() {
        return pageType;
    }

    public String getScore() {
        return score;
    }

    public int getShareType() {
        return shareType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setDoWorkId(String doWorkId) {
        this.doworkId = doWorkId;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    /**
     * Gson maps these constants by name, so JSON values must be RESULT or DETAIL exactly.
     */
    public enum PageType {
        RESULT, DETAIL;
    }
}
