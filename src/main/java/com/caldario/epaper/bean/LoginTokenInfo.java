package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * The data of a token answer got with an authorization code or a third-party open id.
 */
public class LoginTokenInfo extends BaseBean {
}
