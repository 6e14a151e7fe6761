/*
 * Declares an empty final class with no fields or methods.
 */
package com.caldario.epaper.modules.cordva;

public final class PlaceholderHolder {
}
