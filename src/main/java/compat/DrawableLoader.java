package compat;

/**
 * The same as ResourceCompat (the name that the pay title bar and result view use).
 */
public class DrawableLoader extends ResourceCompat {
}
