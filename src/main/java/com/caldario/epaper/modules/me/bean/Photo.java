package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * One photo of a service.
 */
public class Photo extends BaseBean {
}
