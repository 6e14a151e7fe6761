/*
 * Top of a three-level list: a count, a uuid string and a list of LearnedWordDayListBean. Each of
 * those holds LeardWordDayListItemBean words under a submit date, matching the nested list in the
 * sample. count is stored as given and is not derived from the list size.
 */
package com.caldario.epaper.modules.reciteWords.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class LearnedWordBean extends BaseBean {


    /**
     * count : 1
     * uuid : 439
     * list : [{"arrayList":[{"bookId":0,"interpretation":"毅力","interpretationId":0,"wordName":"perseverance"}],"submitDate":"2018-07-20"}]
     */

    private int count;
    private String uuid;
    private List<LearnedWordDayListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<LearnedWordDayListBean> getList() {
        return list;
    }

    public void setList(List<LearnedWordDayListBean> list) {
        this.list = list;
    }
}
