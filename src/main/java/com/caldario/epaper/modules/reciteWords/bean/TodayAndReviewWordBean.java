/*
 * Holds one word for today's or review learning: the word text, its interpretation text and the
 * numeric id of that interpretation, each set and read through plain accessors.
 */
package com.caldario.epaper.modules.reciteWords.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class TodayAndReviewWordBean extends BaseBean{
	
	private String interpretation;
	private int interpretationId;
	private String wordName;
	
	
	
	public String getInterpretation() {
		return interpretation;
	}

	public int getInterpretationId() {
		return interpretationId;
	}

	public String getWordName() {
		return wordName;
	}

	public void setInterpretation(String interpretation) {
		this.interpretation = interpretation;
	}

	public void setInterpretationId(int interpretationId) {
		this.interpretationId = interpretationId;
	}

	public void setWordName(String wordName) {
		this.wordName = wordName;
	}

	 
}
