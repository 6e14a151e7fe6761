/*
 * Carries one boolean, set at construction and changeable later, telling whether a refresh should
 * happen unconditionally.
 */
package com.caldario.epaper.modules.me.bean;

public class RefreshNewBookDesk {
    /**
     * The only constructor always reassigns this, so the false initializer never survives
     * construction.
     */
    boolean isRefreshUnconditional = false;

    public RefreshNewBookDesk(boolean refresh) {
        isRefreshUnconditional = refresh;
    }

    public boolean isRefreshUnconditional() {
        return isRefreshUnconditional;
    }

    public void setRefreshUnconditional(boolean refreshUnconditional) {
        isRefreshUnconditional = refreshUnconditional;
    }
}
