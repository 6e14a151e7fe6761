/*
 * Holds a status code and a score; the accessors named score read and write the field actualScore,
 * so the property name and the field name differ.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class LswScoreResult extends BaseBean {
    private int status;
    private float actualScore;

    public float getScore() {
        return actualScore;
    }

    public int getStatus() {
        return status;
    }

    public void setScore(float score) {
        this.actualScore = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
