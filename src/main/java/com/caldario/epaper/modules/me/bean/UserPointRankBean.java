package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * A user's place in the points ranking.
 */
public class UserPointRankBean extends BaseBean {
}
