/*
 * Receives the cached package list read by LocalPaperChecker and starts updateZipPackages with the
 * checker's context and callback.
 */
package com.caldario.epaper.util;

import com.caldario.epaper.modules.epaper.bean.ZipPackageInfo;
import com.caldario.mobilelib.i.RequestCallback;

import java.util.List;

class ZipUpdateCallback extends RequestCallback {

	final LocalPaperChecker owner;
	final boolean allLocalPresent;

	ZipUpdateCallback(LocalPaperChecker checker, boolean allLocalPresent) {
		owner = checker;
		this.allLocalPresent = allLocalPresent;
	}

	@Override
	public void failed(int code,Object errorMsg) {
		// A failed cache read forces a full update with no list to compare.
		ZipPackageUtils.updateZipPackages(owner.context, null, true, owner.callback);
	}

	@Override
	public void success(Object object) {
		// A null list starts no update and sends nothing to the checker's callback.
		if (object != null) {
			List<ZipPackageInfo> localList = (List<ZipPackageInfo>) object;
			ZipPackageUtils.updateZipPackages(owner.context, localList, !allLocalPresent, owner.callback);
		}
	}

	@Override
	public void failed(Object errorMsg) {
		ZipPackageUtils.updateZipPackages(owner.context, null, true, owner.callback);
	}
}
