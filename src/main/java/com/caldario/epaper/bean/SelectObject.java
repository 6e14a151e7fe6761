package com.caldario.epaper.bean;

import java.io.Serializable;

/**
 * An item that can be picked from a list (a class, a work): its id and the name shown for it.
 */
public interface SelectObject extends Serializable {

	long getId();

	String getName();
}
