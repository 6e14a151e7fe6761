package com.caldario.libs.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A one-line text that scrolls when it is too long: it reports itself focused, which a marquee
 * needs to run.
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
