/*
 * Holds one item's answer record keyed by versionId: a score, an assess code and a list of
 * OnlineAnswerInfo answers. Equality and hashing depend only on versionId, which makes the record
 * usable as a set or map key; toString and toJson render it through Gson.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class TempWorkAnswers extends BaseBean {
	public static class Assess {

		/**
		 * 错误
		 */
		public static final int ASSESS_ERROR = 2;
		/**
		 * 正确
		 */
		public static final int ASSESS_CORRECT = 1;
		/**
		 * 无正确
		 */
		public static final int ASSESS_NO_CORRECT = 0;
		/**
		 * 未知
		 */
		public static final int ASSESS_UNKNOWN = 4;

		/**
		 * 半对
		 */
		public static final int ASSESS_HALF_CORRECT = 3;
	}

	private String versionId;
	private float score;
	/**
	 * New records start at ASSESS_NO_CORRECT (0); setAssess accepts any int, not only the five
	 * Assess codes.
	 */
	private int assess = Assess.ASSESS_NO_CORRECT;

	private List<OnlineAnswerInfo> answers;

	public List<OnlineAnswerInfo> getAnswers() {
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

	public void setAnswers(List<OnlineAnswerInfo> answers) {
		this.answers = answers;
	}

	public void setAssess(int assess) {
		this.assess = assess;
	}

	public void setScore(long score) {
		this.score = score;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	/**
	 * Two records are equal only when both have the same non-null versionId, whatever their score,
	 * assess or answers. With a null versionId, equals returns false even against itself.
	 */
	@Override
	public boolean equals(Object obj) {
		String id = getVersionId();
		return id != null && obj instanceof TempWorkAnswers
				&& id.equals(((TempWorkAnswers) obj).getVersionId());
	}

	/**
	 * Matches equals: a null versionId hashes to 0, otherwise the String hash is used, so two
	 * records with versionId "v1" share a hash.
	 */
	@Override
	public int hashCode() {
		return getVersionId() == null ? 0 : getVersionId().hashCode();
	}

	/**
	 * Serializes with the Type returned by getType(Answer.class, cls) instead of the runtime
	 * class.
	 */
	public String toJson(final Class<Answer> cls) {
		Gson gson = new Gson();
		Type type = getType(Answer.class, cls);
		String json = gson.toJson(this, type);
		return json;
	}

	@Override
	public String toString() {
		Gson gson = new Gson();
		String json = gson.toJson(this);
		return json;
	}

}
