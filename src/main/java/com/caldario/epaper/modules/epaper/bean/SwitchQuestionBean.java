/*
 * Carries two flags used when switching questions: isComplected marks whether the question being
 * switched is finished, and isButton relates to previous or next sub-question navigation.
 */
package com.caldario.epaper.modules.epaper.bean;

/**
 * Does not extend BaseBean; the no-arg constructor leaves both flags false.
 */
public class SwitchQuestionBean {

	/**
	 * 用来判断切换的题目是否做完
	 */
	private boolean isComplected;//切换题目判断的条件

	/**
	 * 用来判断上一小题,下一小题
	 */
	private boolean isButton;//切换题目判断的条件

	public boolean isButton() {
		return isButton;
	}

	public boolean isComplected() {
		return isComplected;
	}

	public void setButton(boolean isButton) {
		this.isButton = isButton;
	}

	public void setComplected(boolean isComplected) {
		this.isComplected = isComplected;
	}

	public SwitchQuestionBean() {

	}

	public SwitchQuestionBean(boolean isComplected, boolean isButton) {
		super();
		this.isComplected = isComplected;
		this.isButton = isButton;
	}

}
