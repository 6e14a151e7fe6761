package com.zhihu.matisse;

import android.app.Activity;

import java.util.Set;

/**
 * Stand-in for Zhihu's Matisse image picker, which no package registry serves. Only the members the
 * app calls. The picking itself is handed to the system's image picker (see SelectionCreator).
 */
public final class Matisse {

	private final Activity activity;

	private Matisse(Activity activity) {
		this.activity = activity;
	}

	public static Matisse from(Activity activity) {
		return new Matisse(activity);
	}

	public SelectionCreator choose(Set<MimeType> mimeTypes) {
		return new SelectionCreator(activity, mimeTypes);
	}
}
