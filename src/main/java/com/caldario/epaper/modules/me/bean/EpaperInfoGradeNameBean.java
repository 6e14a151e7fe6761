/*
 * Pairs a grade id and grade name with a selection flag.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class EpaperInfoGradeNameBean extends BaseBean {
    private int gradeId;
    private String gradeName;
    /**
     * A Boolean object, so it starts null rather than false. Unboxing getChecked() into a boolean
     * before it is set throws NullPointerException.
     */
    private Boolean isChecked;

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
