/*
 * Callback that a screen invokes in place of its default back handling.
 */
package com.caldario.mobilelib.i;

public interface GoBackListener2 {
    void goBack();
}
