/*
 * Holds one set of answers for a workbook version, together with an assessment code and a score,
 * and serializes itself to JSON with Gson. Equality and hashing use only versionId, so two
 * instances for the same version match in sets and maps whatever their answers or score.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;
import com.google.gson.Gson;

import java.util.List;

/**
 * 
  * @ClassName: WorkAnswers
  * @Description: TODO(答案类)
  * @param <T>
 */
public class WorkAnswers<T> extends BaseBean {

	private static final long serialVersionUID = 8328764921435566219L;

	/**
	  * @fieldName: assess
	  * @fieldType: int
	  * @Description: TODO(评估)
	 */
	private int assess = Assess.ASSESS_UNKNOWN;
	
	/**
	  * @fieldName: versionId
	  * @fieldType: String
	  * @Description: TODO(练习册版本Id)
	 */
	private String versionId;
	
	/**
	  * @fieldName: answers
	  * @fieldType: List<T>
	  * @Description: TODO(答案列表)
	 */
	private List<T> answers;
	
	private float score;

	/**
	 * Assessment codes stored in assess. A new instance starts at ASSESS_UNKNOWN (4) until
	 * setAssess changes it.
	 */
	public static class Assess {

		/**
		 * 全对
		 */
		public static final int ASSESS_CORRECT = 1;

		/**
		 * 半对
		 */
		public static final int ASSESS_HALF_CORRECT = 3;

		/**
		 * 全错
		 */
		public static final int ASSESS_NO_CORRECT = 0;

		/**
		 * 有错
		 */
		public static final int ASSESS_ERROR = 2;

		/**
		 * 不知道
		 */
		public static final int ASSESS_UNKNOWN = 4;
	}
	@Override
	public boolean equals(Object o) {
		// Returns false whenever this versionId is null, even when o is this same object.
		// Otherwise any WorkAnswers with an equal versionId matches, whatever its type argument.
		return this.getVersionId() != null && o instanceof WorkAnswers && this.getVersionId().equals(((WorkAnswers)o).getVersionId());
	}

	@Override
	public int hashCode() {
		// A null versionId hashes to 0, which keeps hashCode consistent with equals.
		return versionId == null ? 0 : versionId.hashCode();
	}
	public List<T> getAnswers() {
		return answers;
	}

	public int getAssess() {
		return assess;
	}

	public float getScore() {
		return score;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setAnswers(List<T> answers) {
		this.answers = answers;
	}

	public void setAssess(int assess) {
		this.assess = assess;
	}
	public void setScore(float score) {
		this.score = score;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String toJson(Class<Answer> clazz) {
		// Builds the Gson target type from Answer.class and clazz through the inherited getType,
		// not from the runtime class of this object.
		return new Gson().toJson(this,getType(Answer.class,clazz));
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
