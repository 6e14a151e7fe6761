package com.caldario.mobilepay.i;

/**
 * Replaces the pay screens' default back action (finish) when set on them.
 */
public interface GoBackListener {
	void goBack();
}
