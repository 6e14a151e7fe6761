package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * A knowledge point of a question's reference (its explanation video and solving idea).
 */
public class Point extends BaseBean {
    private String id;
    private String name;
}
