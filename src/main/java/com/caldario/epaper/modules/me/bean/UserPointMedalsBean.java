/*
 * Bundles two lists, medals and integrals, each null until set and returned as the same list
 * instance the setter stored.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class UserPointMedalsBean extends BaseBean {


    private List<MedalsBean> medals;

    private List<IntegralsBean> integrals;

    public List<IntegralsBean> getIntegrals() {
        return integrals;
    }

    public List<MedalsBean> getMedals() {
        return medals;
    }

    public void setIntegrals(List<IntegralsBean> integrals) {
        this.integrals = integrals;
    }

    public void setMedals(List<MedalsBean> medals) {
        this.medals = medals;
    }
}
