package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Stand-in for Matisse's Glide-backed ImageEngine (no package registry serves Matisse).
 */
public class GlideEngine implements ImageEngine {
}
