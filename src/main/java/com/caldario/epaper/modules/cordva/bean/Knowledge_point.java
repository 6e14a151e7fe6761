package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * A knowledge point that a question of the error book tests.
 */
public class Knowledge_point extends BaseBean {
    private String id;
    private String name;
}
