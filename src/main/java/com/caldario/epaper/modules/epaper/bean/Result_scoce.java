/*
 * Pairs an integer status with the actual score, which is kept as a String, so callers parse it
 * before doing arithmetic.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class Result_scoce extends BaseBean {
	private int status;
	private String actualScore;

	public String getActualScore() {
		return actualScore;
	}

	public int getStatus() {
		return status;
	}

	public void setActualScore(String actualScore) {
		this.actualScore = actualScore;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
