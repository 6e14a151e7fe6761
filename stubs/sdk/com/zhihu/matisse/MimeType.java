package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for Matisse's MimeType (no package registry serves Matisse). Only the members the app
 * calls: the image and video types and allOf.
 */
public enum MimeType {
	JPEG("image/jpeg"),
	PNG("image/png"),
	GIF("image/gif"),
	BMP("image/x-ms-bmp"),
	WEBP("image/webp"),
	MPEG("video/mpeg"),
	MP4("video/mp4"),
	QUICKTIME("video/quicktime"),
	THREEGPP("video/3gpp"),
	THREEGPP2("video/3gpp2"),
	MKV("video/x-matroska"),
	WEBM("video/webm"),
	TS("video/mp2ts"),
	AVI("video/avi");

	private final String mimeTypeName;

	MimeType(String mimeTypeName) {
		this.mimeTypeName = mimeTypeName;
	}

	public static Set<MimeType> allOf() {
		return EnumSet.allOf(MimeType.class);
	}

	@Override
	public String toString() {
		return mimeTypeName;
	}
}
