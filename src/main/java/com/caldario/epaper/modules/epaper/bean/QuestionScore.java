/*
 * Pairs a question's versionId string with a float score; an unset score reads 0.0.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class QuestionScore extends BaseBean{

	private String questionVersionId;
	private float score;

	public String getQuestionVersionId() {
		return questionVersionId;
	}

	public float getScore() {
		return score;
	}

	public void setQuestionVersionId(String questionVersionId) {
		this.questionVersionId = questionVersionId;
	}

	public void setScore(float score) {
		this.score = score;
	}
}
