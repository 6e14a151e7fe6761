package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * The answer to a submitted feedback (issue) text.
 */
public class Issued extends BaseBean {
}
