package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * The answer to opening a trial of a service: whether the trial was opened.
 */
public class ExperimentService extends BaseBean {

	private boolean result;

	public boolean isResult() {
		return result;
	}
}
