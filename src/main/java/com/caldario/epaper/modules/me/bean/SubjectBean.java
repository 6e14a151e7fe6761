/*
 * Describes a subject: an int id, a name, an icon and separate background images for pad and
 * mobile layouts, plus a list of MaterialBean entries.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class SubjectBean extends BaseBean {

    private int subjectId;
    private String subjectName;
    private String subjectIcon;
    /**
     * One of two background strings; the caller picks between this and subjectBgMobile, since
     * nothing here chooses by device.
     */
    private String subjectBgPad;
    private String subjectBgMobile;
    /**
     * Null until set, and getMaterial returns the stored list itself rather than a copy, so
     * changes made through it affect this bean.
     */
    private List<MaterialBean> material;

    public List<MaterialBean> getMaterial() {
        return material;
    }

    public String getSubjectBgMobile() {
        return subjectBgMobile;
    }

    public String getSubjectBgPad() {
        return subjectBgPad;
    }

    public String getSubjectIcon() {
        return subjectIcon;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setMaterial(List<MaterialBean> material) {
        this.material = material;
    }

    public void setSubjectBgMobile(String subjectBgMobile) {
        this.subjectBgMobile = subjectBgMobile;
    }

    public void setSubjectBgPad(String subjectBgPad) {
        this.subjectBgPad = subjectBgPad;
    }

    public void setSubjectIcon(String subjectIcon) {
        this.subjectIcon = subjectIcon;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
