/*
 * One answer option of a question: id, display order, optional audio URL, its text as a list of
 * OptionDetail, and a back reference to the owning Questions. isAnswer marks correctness with the
 * IsAnswer codes, and isCheckedAnswer is a separate boolean that does not change isAnswer.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class OptionInfo extends BaseBean{

	public static class IsAnswer{
		//答案错误
		public static final int IS_ANSWER_ERROR = 0;
		//答案正确
		public static final int IS_ANSWER_CORRECT = 1;
	}

	private String id;
	private List<OptionDetail> value;
	private String audioUrl;
	//显示顺序
	private String sort;

	/**
	 * Together with Questions.options this forms a cycle, so any code that walks both links
	 * recursively, such as a serializer, must stop at one of them.
	 */
	private Questions question;
	private boolean isCheckedAnswer;
	//是否是正确答案 0 不是 1是
	private int isAnswer = 0;
	
	public String getAudioUrl() {
		return audioUrl;
	}
	
	public String getId() {
		return id;
	}

	public int getIsAnswer() {
		return isAnswer;
	}

	public Questions getQuestion() {
		return question;
	}

	public String getSort() {
		return sort;
	}

	public List<OptionDetail> getValue() {
		return value;
	}

	public boolean isCheckedAnswer() {
		return isCheckedAnswer;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setCheckedAnswer(boolean checkedAnswer) {
		isCheckedAnswer = checkedAnswer;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsAnswer(int isAnswer) {
		this.isAnswer = isAnswer;
	}

	public void setQuestion(Questions question) {
		this.question = question;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setValue(List<OptionDetail> value) {
		this.value = value;
	}
}
