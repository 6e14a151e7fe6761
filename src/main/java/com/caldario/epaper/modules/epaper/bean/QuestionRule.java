/*
 * Holds timing and repetition limits for a listening-and-speaking question: ready, look and answer
 * times, an audio view count and infoRetail. readyTime, lookTime and audioViews each have a root
 * counterpart; answerTime and infoRetail do not. The class only stores these ints, so their units
 * and how the root values relate to the plain ones are up to the code that reads them.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class QuestionRule extends BaseBean{

	private int readyTime;
	private int rootReadyTime;
	private int lookTime ;
	private int rootLookTime;
	private int answerTime;
	private int audioViews;
	private int rootAudioViews;
	/**
	 * ModuleSet also has an infoRetail field, so the same value can arrive at two levels.
	 */
	private int infoRetail;
	public int getAnswerTime() {
		return answerTime;
	}
	public int getAudioViews() {
		return audioViews;
	}
	public int getInfoRetail() {
		return infoRetail;
	}
	public int getLookTime() {
		return lookTime;
	}
	public int getReadyTime() {
		return readyTime;
	}
	public int getRootAudioViews() {
		return rootAudioViews;
	}
	public int getRootLookTime() {
		return rootLookTime;
	}
	public int getRootReadyTime() {
		return rootReadyTime;
	}
	public void setAnswerTime(int answerTime) {
		this.answerTime = answerTime;
	}
	public void setAudioViews(int audioViews) {
		this.audioViews = audioViews;
	}
	public void setInfoRetail(int infoRetail) {
		this.infoRetail = infoRetail;
	}
	public void setLookTime(int lookTime) {
		this.lookTime = lookTime;
	}
	public void setReadyTime(int readyTime) {
		this.readyTime = readyTime;
	}
	public void setRootAudioViews(int rootAudioViews) {
		this.rootAudioViews = rootAudioViews;
	}
	public void setRootLookTime(int rootLookTime) {
		this.rootLookTime = rootLookTime;
	}
	public void setRootReadyTime(int rootReadyTime) {
		this.rootReadyTime = rootReadyTime;
	}

	
	
}
