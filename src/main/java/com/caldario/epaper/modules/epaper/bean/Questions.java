/*
 * A question node with its stem in trunk, an options list, a type code, module and version ids, a
 * sort string, an optional end audio URL, a QuestionRule and nested children of the same class, so
 * a long item can hold sub-questions. lswAnswer attaches a stored answer record, and is_objective
 * defaults to 1.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.epaper.modules.dbbean.LswAnswer;
import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
题目
*/
public class Questions extends BaseBean {
	
	/**
	 * Some codes share a value (1 and 11 each appear twice), so a switch on type can name only one
	 * constant per value, and the number alone does not say which name applies.
	 */
	public static class QuestionType {
		public static final int QUESTION_TYPE_SHORT_TRAIL = 1;
		public static final int QUESTION_TYPE_LONG_TRAIL = 11;
		public static final int QUESTION_TYPE_CHOICE = 1;
		public static final int QUESTION_TYPE_FILL_BLANK = 3;
		public static final int QUESTION_TYPE_READ = 5;
		//跟读
		public static final int QUESTION_TYPE_IMITATE_READ = 7;
		public static final int QUESTION_TYPE_SHORT = 6;
		public static final int QUESTION_TYPE_LONG_CONVERSATION = 11;
	}
	
	/**
	 * These codes are separate from QuestionType even where the names recur: choice is 2 here but
	 * 1 there, while fill-blank is 3 in both. Voice 1 and choice 2 line up with
	 * OnlineAnswerInfo.AnswerType.
	 */
	public static class AnswerType {
		public static final int QUESTION_TYPE_VOICE = 1;
		public static final int QUESTION_TYPE_CHOICE = 2;
		public static final int QUESTION_TYPE_FILL_BLANK = 3;
	}
	
	private String sort;
	/**
	 * Each OptionInfo can point back here through setQuestion.
	 */
	private List<OptionInfo> options;
	//question_type
	private int type;
	private OptionDetail trunk;
	private LswAnswer lswAnswer;
	private String versionId;
	private String moduleId;
	/**
	 * Null means there are no sub-questions, because no list is created here; nesting depth has no
	 * bound.
	 */
	private List<Questions> children;
	// 主观题或客观题
	private int is_objective=1;
	
	private String endAudioUrl;
	/**
	 * Same QuestionRule type that ModuleSet carries.
	 */
	private QuestionRule listeningAndSpeakingRule;

	public List<Questions> getChildren() {
		return children;
	}

	public String getEndAudioUrl() {
		return endAudioUrl;
	}

	public int getIs_objective() {
		return is_objective;
	}

	public QuestionRule getListeningAndSpeakingRule() {
		return listeningAndSpeakingRule;
	}

	public LswAnswer getLswAnswer() {
		return lswAnswer;
	}

	public String getModuleId() {
		return moduleId;
	}

	public List<OptionInfo> getOptions() {
		return options;
	}
	
	public String getSort() {
		return sort;
	}
	
	public OptionDetail getTrunk() {
		return trunk;
	}
	
	public int getType() {
		return type;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setChildren(List<Questions> children) {
		this.children = children;
	}

	public void setEndAudioUrl(String endAudioUrl) {
		this.endAudioUrl = endAudioUrl;
	}

	public void setIs_objective(int is_objective) {
		this.is_objective = is_objective;
	}

	public void setListeningAndSpeakingRule(QuestionRule listeningAndSpeakingRule) {
		this.listeningAndSpeakingRule = listeningAndSpeakingRule;
	}

	public void setLswAnswer(LswAnswer lswAnswer) {
		this.lswAnswer = lswAnswer;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setOptions(List<OptionInfo> options) {
		this.options = options;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setTrunk(OptionDetail trunk) {
		this.trunk = trunk;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	
}
