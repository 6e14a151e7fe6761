package com.caldario.mobilelib.utils;

/**
 * 说明: 使用此类区分空布局显示哪种类型文字
 */

public enum ContainerType {
    /**
     * 有数据
     */
    TYPE_HAVE_DATA,

    /**
     * 暂无数据
     */
    TYPE_NO_DATA,

    /**
     * 网络出问题
     */
    TYPE_NO_NET_FAILED

}
