package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * A user's binding to an outside account, as answered by the bind info request.
 */
public class BindInfo extends BaseBean {
}
