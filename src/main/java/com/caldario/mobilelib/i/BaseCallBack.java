package com.caldario.mobilelib.i;

/**
 * A RequestCallback for callers that handle failures in one place: a failure that comes without
 * an error code is passed on to failed(int, Object) with code -1.
 */
public abstract class BaseCallBack extends RequestCallback {

	@Override
	public void failed(Object errorModel) {
		failed(-1, errorModel);
	}
}
