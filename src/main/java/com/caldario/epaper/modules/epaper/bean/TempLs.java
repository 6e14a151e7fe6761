/*
 * Serializable holder for one question's temporary answer state: the audio path, the question and
 * its score entry, the assess code, two float scores, and the session, cookie, content and version
 * identifiers. Every member is a plain accessor, and the fields are declared after the methods.
 */
package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;

/**
 * Implements Serializable directly rather than extending BaseBean and declares no
 * serialVersionUID, so Java derives one from the class shape, and adding or changing members
 * changes it.
 */
public class TempLs implements Serializable {

	public int getAssess() {
		return assess;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public String getContentId() {
		return contentId;
	}

	public String getCookie() {
		return cookie;
	}

	public QuestionScore getQuestionScore() {
		return questionScore;
	}

	public Questions getQuestions() {
		return questions;
	}

	public float getScore() {
		return score;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * smallScore and score are separate floats; setting one never updates the other.
	 */
	public float getSmallScore() {
		return smallScore;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setAssess(int assess) {
		this.assess = assess;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	/**
	 * contentId is a String here, so numeric ids arrive as text.
	 */
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setQuestionScore(QuestionScore questionScore) {
		this.questionScore = questionScore;
	}

	public void setQuestions(Questions questions) {
		this.questions = questions;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSmallScore(float smallScore) {
		this.smallScore = smallScore;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	private String audioPath;
	private String versionId;
	private int assess;
	private float smallScore;
	private QuestionScore questionScore;
	private float score;
	private String cookie;
	private String contentId;
	private String sessionId;
	private Questions questions;
}
