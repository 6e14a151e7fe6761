package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * One entry of a work report, as listed by the work report request.
 */
public class DoWorkReport extends BaseBean {
}
