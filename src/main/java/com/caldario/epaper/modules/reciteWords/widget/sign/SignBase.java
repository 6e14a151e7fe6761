/*
 * Abstract base class that declares no fields or methods.
 */
package com.caldario.epaper.modules.reciteWords.widget.sign;

public abstract class SignBase {
}
