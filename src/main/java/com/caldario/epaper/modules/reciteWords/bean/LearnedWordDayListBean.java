/*
 * Groups the LeardWordDayListItemBean words learned under one submitDate string; it is the middle
 * level inside LearnedWordBean's list. Both fields start null and are set through setters. The
 * date stays text in year-month-day form and is never parsed here.
 */
package com.caldario.epaper.modules.reciteWords.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class LearnedWordDayListBean extends BaseBean {

    /**
     * bookId : 0
     * interpretation : 毅力
     * interpretationId : 0
     * wordName : perseverance
     */

    private List<LeardWordDayListItemBean> arrayList;
    /**
     * submitDate : 2018-07-20
     * arrayList : [{"bookId":0,"interpretation":"毅力","interpretationId":0,"wordName":"perseverance"}]
     */

    private String submitDate;


    public List<LeardWordDayListItemBean> getArrayList() {
        return arrayList;
    }

    public void setArrayList(List<LeardWordDayListItemBean> arrayList) {
        this.arrayList = arrayList;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }
}
