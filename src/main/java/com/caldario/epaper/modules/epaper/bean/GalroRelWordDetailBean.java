/*
 * Wraps a list of word detail entries together with a checked count. The count is a boxed Integer
 * that starts at 0. Nothing here recomputes it from the entries' isChecked flags.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class GalroRelWordDetailBean extends BaseBean {


    /**
     * It starts at 0 rather than null, but setCheckCount(null) can still make it null, and
     * unboxing it would then throw.
     */
    private Integer checkCount=0;
    private List<GalroRelWordDetails> galroRelWordDetailsList;
    public Integer getCheckCount() {
        return checkCount;
    }
    public List<GalroRelWordDetails> getGalroRelWordDetailsList() {
        return galroRelWordDetailsList;
    }
    public void setCheckCount(Integer checkCount) {
        this.checkCount = checkCount;
    }
    public void setGalroRelWordDetailsList(
            List<GalroRelWordDetails> galroRelWordDetailsList) {
        this.galroRelWordDetailsList = galroRelWordDetailsList;
    }
    
}
