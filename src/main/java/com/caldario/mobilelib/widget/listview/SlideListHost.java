package com.caldario.mobilelib.widget.listview;

/**
 * List that holds SlideViews. Rows report their status and themselves as last slid, and subtract
 * getHeaderViewsCount from positions before reporting.
 */
public interface SlideListHost
{
    /**
     * 功能简述:获取ListView的Header的数量
     * 
     * @return ListView的HeaderView的数量
     */
    public int getHeaderViewsCount();

    /**
     * 功能简述：获取滑动的状态
     * 
     * @return 滑动的状态
     */
    public int getSlideStatus();

    /**
     * 功能简述：设置最后操作的SlideView
     * 
     * @param view
     *            SlideView
     */
    public void setLastSlideView(SlideView view);

    /**
     * 功能简述：设置滑动状态
     * 
     * @param status
     *            滑动状态常量
     */
    public void setSlideStatus(int status);

    /**
     * 功能简述：列表项复原
     */
    public void shrink();
}
