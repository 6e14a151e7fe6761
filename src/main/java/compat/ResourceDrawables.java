package compat;

/**
 * The same as ResourceCompat (the name that the pay views use).
 */
public class ResourceDrawables extends ResourceCompat {
}
