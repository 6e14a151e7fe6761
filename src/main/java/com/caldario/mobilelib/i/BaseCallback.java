package com.caldario.mobilelib.i;

/**
 * A RequestCallback for callers that only care about some outcomes: a failure without an error
 * code is passed on to failed(int, Object) with code -1, and a failure that the caller does not
 * handle is dropped.
 */
public abstract class BaseCallback extends RequestCallback {

	@Override
	public void failed(Object errorModel) {
		failed(-1, errorModel);
	}

	@Override
	public void failed(int errorType, Object errorModel) {
	}
}
