/*
 * Holds a paper's structure: its question list, its template settings and its per-question score
 * list, each stored and returned as the same reference.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
 * 获取试卷结构
 */
public class ResourceDetail extends BaseBean {

	private List<Questions> questions;

	private ModuleSet templateSettings;

	private List<com.caldario.epaper.modules.epaper.bean.QuestionScore> scores;

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object; the
	 * result is null until a setter runs.
	 */
	public List<Questions> getQuestions() {
		return questions;
	}

	public List<com.caldario.epaper.modules.epaper.bean.QuestionScore> getScores() {
		return scores;
	}

	public ModuleSet getTemplateSettings() {
		return templateSettings;
	}

	public void setQuestions(List<Questions> questions) {
		this.questions = questions;
	}

	public void setScores(List<QuestionScore> scores) {
		this.scores = scores;
	}

	public void setTemplateSettings(ModuleSet templateSettings) {
		this.templateSettings = templateSettings;
	}

}
