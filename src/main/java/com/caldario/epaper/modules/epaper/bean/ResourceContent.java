/*
 * Carries the summary counts for a test resource (big and small questions, items, words,
 * sentences, sections and big-question markers), the per-question reference and default answer
 * times in seconds, and a float reference score. Each field has a plain getter and setter with no
 * checks, so negative or inconsistent counts are stored as given.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * Until a setter runs, every count and time reads 0 and refScore reads 0.0f, and callers cannot
 * tell these from a real zero.
 */
public class ResourceContent extends BaseBean {

	/**
	 * 大题数目
	 */
	private int bigQuesCount;
	/**
	 * 题目总数
	 */
	private int itemCount;
	/**
	 * 每道题的参考作答时间（秒）
	 */
	private int refAnswerTime;
	/**
	 * 参考得分
	 */
	private float refScore;
	/**
	 * 小题数目
	 */
	private int smallQuesCount;
	/**
	 * 单词数量
	 */
	private int wordCount;
	/**
	 * 章节数目
	 */
	private int sectionCount;
	/**
	 * 大题"标识数"总数
	 */
	private int bigItemCount;
	/**
	 * 句子数量
	 */
	private int sentenceCount;
	/**
	 * 每道题的默认作答时间（秒）
	 */
	private int defAnswerTime;

	/**
	 * bigItemCount and bigQuesCount are separate fields, and so are itemCount and smallQuesCount,
	 * so setting one never changes the other.
	 */
	public int getBigItemCount() {
		return bigItemCount;
	}

	public int getBigQuesCount() {
		return bigQuesCount;
	}

	public int getDefAnswerTime() {
		return defAnswerTime;
	}

	public int getItemCount() {
		return itemCount;
	}

	public int getRefAnswerTime() {
		return refAnswerTime;
	}

	public float getRefScore() {
		return refScore;
	}

	public int getSectionCount() {
		return sectionCount;
	}

	public int getSentenceCount() {
		return sentenceCount;
	}

	public int getSmallQuesCount() {
		return smallQuesCount;
	}

	public int getWordCount() {
		return wordCount;
	}

	public void setBigItemCount(int bigItemCount) {
		this.bigItemCount = bigItemCount;
	}

	public void setBigQuesCount(int bigQuesCount) {
		this.bigQuesCount = bigQuesCount;
	}

	public void setDefAnswerTime(int defAnswerTime) {
		this.defAnswerTime = defAnswerTime;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public void setRefAnswerTime(int refAnswerTime) {
		this.refAnswerTime = refAnswerTime;
	}

	public void setRefScore(float refScore) {
		this.refScore = refScore;
	}

	public void setSectionCount(int sectionCount) {
		this.sectionCount = sectionCount;
	}

	public void setSentenceCount(int sentenceCount) {
		this.sentenceCount = sentenceCount;
	}

	public void setSmallQuesCount(int smallQuesCount) {
		this.smallQuesCount = smallQuesCount;
	}

	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}
}
