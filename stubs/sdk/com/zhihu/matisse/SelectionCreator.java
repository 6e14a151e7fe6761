package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

/**
 * Stand-in for Matisse's SelectionCreator (no package registry serves Matisse). Only the members
 * the app calls. forResult opens the system's picker for the chosen mime types, allowing several
 * items when more than one may be selected; the result comes back to the activity under the
 * request code.
 */
public final class SelectionCreator {

	private final Activity activity;
	private final Set<MimeType> mimeTypes;
	private int maxSelectable = 1;

	SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
		this.activity = activity;
		this.mimeTypes = mimeTypes;
	}

	public SelectionCreator countable(boolean countable) {
		return this;
	}

	public SelectionCreator maxSelectable(int maxSelectable) {
		this.maxSelectable = maxSelectable;
		return this;
	}

	public SelectionCreator capture(boolean enable) {
		return this;
	}

	public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
		return this;
	}

	public SelectionCreator imageEngine(ImageEngine imageEngine) {
		return this;
	}

	public void forResult(int requestCode) {
		String[] types = new String[mimeTypes.size()];
		int i = 0;
		for (MimeType type : mimeTypes) {
			types[i++] = type.toString();
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
		activity.startActivityForResult(intent, requestCode);
	}
}
