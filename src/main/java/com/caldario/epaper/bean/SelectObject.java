package com.caldario.epaper.bean;

/**
 * An item that can be picked from a list (a class, a work): its id and the name shown for it.
 */
public interface SelectObject {

	long getId();

	String getName();
}
