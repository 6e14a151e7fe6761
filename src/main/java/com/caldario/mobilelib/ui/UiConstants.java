/*
 * A final class that declares no members.
 */
package com.caldario.mobilelib.ui;

public final class UiConstants {
}
