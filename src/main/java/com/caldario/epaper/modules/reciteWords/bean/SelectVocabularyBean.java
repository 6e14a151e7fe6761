/*
 * Top level of a selection tree: a period id and name over a list of JiaoCaiBean, each holding
 * JiaoCaiDetailBean entries. Fields are package-private, and children stays null until set.
 */
package com.caldario.epaper.modules.reciteWords.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class SelectVocabularyBean extends BaseBean {

    int periodId;
    String periodName;

    List<JiaoCaiBean> children;

    public int getPeriodId() {
        return periodId;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public List<JiaoCaiBean> getChildren() {
        return children;
    }

    public void setChildren(List<JiaoCaiBean> children) {
        this.children = children;
    }
}
