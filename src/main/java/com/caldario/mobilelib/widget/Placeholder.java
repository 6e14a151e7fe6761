package com.caldario.mobilelib.widget;

/**
 * 占位
 */
public class Placeholder {
}
