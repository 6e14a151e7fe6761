/*
 * Holds one online answer result: a float score, sid, an assess value, the answer content and an
 * answerType code. answerType takes the AnswerType codes, 1 for AUDIO_URL and 2 for OPTION_ID.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
功能：网络在线答题
*/
public class OnlineAnswerInfo extends BaseBean {
	public static class  AnswerType{
		public static final int AUDIO_URL = 1;
		public static final int OPTION_ID = 2;
	}

	/**
	 * A float keeps fractional scores such as 2.5; unset it reads 0.0.
	 */
	private float score;
	private int sid;
	private int assess;
	private String content;
	//答题类型 1语音  2 选择
	private  int answerType;

	public int getAnswerType() {
		return answerType;
	}

	public int getAssess() {
		return assess;
	}

	public String getContent() {
		return content;
	}

	public float getScore() {
		return score;
	}

	public int getSid() {
		return sid;
	}

	public void setAnswerType(int answerType) {
		this.answerType = answerType;
	}

	public void setAssess(int assess) {
		this.assess = assess;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}
}
