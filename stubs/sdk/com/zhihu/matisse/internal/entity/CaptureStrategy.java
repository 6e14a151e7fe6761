package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse's CaptureStrategy (no package registry serves Matisse): where a photo taken
 * from the picker is stored, and the FileProvider authority that shares it.
 */
public class CaptureStrategy {

	public final boolean isPublic;
	public final String authority;

	public CaptureStrategy(boolean isPublic, String authority) {
		this.isPublic = isPublic;
		this.authority = authority;
	}
}
