/*
 * Carries a module's settings: an audio URL, text content, a highlight flag, two int values, a
 * question count and a QuestionRule with the listening-and-speaking timing limits. Values are
 * stored and read through accessors with no defaults beyond Java's 0, false and null.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class ModuleSet extends BaseBean {

	private String audioUrl;
	private String content;
	private boolean isHighlight;
	private int isPartView;
	private int infoRetail;
	/**
	 * Same QuestionRule type as the one Questions holds, so the same limits can appear on a module
	 * and on a single question.
	 */
	private QuestionRule listeningAndSpeakingRule;
	private int questionNumber;

	public ModuleSet() {
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public String getContent() {
		return content;
	}

	public int getInfoRetail() {
		return infoRetail;
	}

	public int getIsPartView() {
		return isPartView;
	}

	public QuestionRule getListeningAndSpeakingRule() {
		return listeningAndSpeakingRule;
	}

	/**
	 * Reads 0 until set, so a caller cannot tell an empty module from one whose count never
	 * arrived.
	 */
	public int getQuestionNumber() {
		return questionNumber;
	}

	public boolean isHighlight() {
		return isHighlight;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHighlight(boolean isHighlight) {
		this.isHighlight = isHighlight;
	}

	public void setIsPartView(int isPartView) {
	}

	public void setInfoRetail(int infoRetail) {
		this.infoRetail = infoRetail;
	}

	public void setListeningAndSpeakingRule(QuestionRule listeningAndSpeakingRule) {
		this.listeningAndSpeakingRule = listeningAndSpeakingRule;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}
	
	
}
