package com.caldario.epaper.bean;

/**
 * Event: the main screen is to check the floating-window permission.
 */
public class CheckFloatPermissionBean {
}
