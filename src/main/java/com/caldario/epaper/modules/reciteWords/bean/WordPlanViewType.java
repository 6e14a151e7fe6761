/*
 * Lists the five view states a word plan screen can be in.
 */
package com.caldario.epaper.modules.reciteWords.bean;

/**
 * @Description:单词计划各view的枚举
 */

public enum WordPlanViewType {
	VIEW_TTPE_LEARNNING,
	VIEW_TTPE_TOTAL_FINISH,
	VIEW_TTPE_TODAY_FINISH,
	VIEW_TYPE_NO_NET_ERROR,
	VIEW_TYPE_FAILED_ERROR;
}
