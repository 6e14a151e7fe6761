/*
 * Extends WorkAnswers with a mastery status code, a learn count and a list of LearnRecord entries.
 */
package com.caldario.epaper.modules.epaper.bean;

import java.util.List;

public class VideoExplainWorkAnswers extends WorkAnswers {
	public int getLearnCount() {
		return learnCount;
	}

	public List<com.caldario.epaper.modules.epaper.bean.LearnRecord> getLearnRecods() {
		return learnRecods;
	}

	public int getMasteredStatus() {
		return masteredStatus;
	}

	public void setLearnCount(int learnCount) {
		this.learnCount = learnCount;
	}

	public void setLearnRecods(
			List<com.caldario.epaper.modules.epaper.bean.LearnRecord> learnRecods) {
		this.learnRecods = learnRecods;
	}

	public void setMasteredStatus(int masteredStatus) {
		this.masteredStatus = masteredStatus;
	}

	/**
	 * learnCount is stored separately from learnRecods, so it need not equal the list's size.
	 */
	private int masteredStatus;
	private int learnCount;
	private List<LearnRecord> learnRecods;

}
