package com.caldario.mobilelib.listener;

import com.caldario.mobilelib.i.SafeClickListener;

/**
 * The click listener that ignores a repeated tap within a second (SafeClickListener), under the
 * name that the about screens use.
 */
public abstract class AvertRepeatClickListener extends SafeClickListener {
}
