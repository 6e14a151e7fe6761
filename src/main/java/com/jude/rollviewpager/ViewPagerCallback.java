/*
 * Callback contract: initView receives count and current; setCurrent receives current alone.
 */
package com.jude.rollviewpager;

public interface ViewPagerCallback {
    public void setCurrent(int current);
    public void initView(int count, int current);
}
