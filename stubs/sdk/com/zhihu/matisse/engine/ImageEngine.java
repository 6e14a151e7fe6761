package com.zhihu.matisse.engine;

/**
 * Stand-in for Matisse's ImageEngine (no package registry serves Matisse): the image loader the
 * picker draws its thumbnails with. The stand-in picker draws none, so it has no members.
 */
public interface ImageEngine {
}
