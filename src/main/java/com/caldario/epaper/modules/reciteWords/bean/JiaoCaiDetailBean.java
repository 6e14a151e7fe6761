/*
 * Holds one entry under a JiaoCaiBean: grade name, full version name, version id, learn and word
 * counts, and a status code. Field names match the keys in the sample above, so keep them equal to
 * those keys. The class only stores values; it checks no ranges and gives status no meaning.
 */
package com.caldario.epaper.modules.reciteWords.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class JiaoCaiDetailBean extends BaseBean {


    /**
     * gradeName : 初中
     * learnCount : 0
     * status : 0
     * versionFullName : 人教(新起点)
     * versionId : 16
     * wordsCount : 0
     */

    private String gradeName;
    private int learnCount;
    private int status;
    private String versionFullName;
    private int versionId;
    private int wordsCount;
    /**
     * Not among the sample's keys; starts false and changes only through setSelected.
     */
    private boolean isSelected = false;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getLearnCount() {
        return learnCount;
    }

    public void setLearnCount(int learnCount) {
        this.learnCount = learnCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersionFullName() {
        return versionFullName;
    }

    public void setVersionFullName(String versionFullName) {
        this.versionFullName = versionFullName;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public int getWordsCount() {
        return wordsCount;
    }

    public void setWordsCount(int wordsCount) {
        this.wordsCount = wordsCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
