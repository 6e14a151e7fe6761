/*
 * Wraps a single success flag, set at construction and changeable through setSuccessFul; there is
 * no no-argument constructor.
 */
package com.caldario.epaper.modules.reciteWords.bean;

public class MakePlanSuccessBean {

    private boolean isSuccessFul;

    public MakePlanSuccessBean(boolean isSuccessFul) {
        this.isSuccessFul = isSuccessFul;
    }

    public boolean isSuccessFul() {
        return isSuccessFul;
    }

    public void setSuccessFul(boolean successFul) {
        isSuccessFul = successFul;
    }
}
