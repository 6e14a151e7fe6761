/*
 * Models a submitted sentence-practice answer sheet as a three-level tree: one SentenceAnswer with
 * identifiers, media links and scores holds a list of WorkAnswers, and each of those holds a list
 * of Answers for single words or lines with their recordings. The nested classes are static, so
 * each can be built on its own and then attached through setAnswers and setWorkAnswers or through
 * the full constructors. No method copies a list, so the tree shares the list objects that callers
 * pass in, and toString serializes the whole tree.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SentenceAnswer extends BaseBean {

	/**
	 * One recorded reading: its word or lines, the recording URL, how many times it was read and
	 * the audio duration, all stored with no range check.
	 */
	public static class Answers extends BaseBean {
		private String word;
		private String audioUrl;
		private int readTimes;
		private int audioDuration;
		private String lines;

		/**
		 * Leaves strings null and numbers 0; fill it through the setters or the five-argument
		 * constructor.
		 */
		public Answers() {

		}

		public int getAudioDuration() {
			return audioDuration;
		}

		public String getAudioUrl() {
			return audioUrl;
		}

		public String getLines() {
			return lines;
		}

		public int getReadTimes() {
			return readTimes;
		}

		public String getWord() {
			return word;
		}

		public void setAudioDuration(int audioDuration) {
			this.audioDuration = audioDuration;
		}

		public void setAudioUrl(String audioUrl) {
			this.audioUrl = audioUrl;
		}

		public void setLines(String lines) {
			this.lines = lines;
		}

		public void setReadTimes(int readTimes) {
			this.readTimes = readTimes;
		}

		public void setWord(String word) {
			this.word = word;
		}

		/**
		 * Each argument goes straight into the field of the same name; super() runs the BaseBean
		 * no-arg constructor first.
		 */
		public Answers(String word, String audioUrl, int readTimes,
				int audioDuration, String lines) {
			super();
			this.word = word;
			this.audioUrl = audioUrl;
			this.readTimes = readTimes;
			this.audioDuration = audioDuration;
			this.lines = lines;
		}

	}

	/**
	 * Groups the readings for one item, identified by versionId, with a float score and an integer
	 * assess code.
	 */
	public static class WorkAnswers extends BaseBean {
		private String versionId;
		private float score;
		private int assess;
		private ArrayList<Answers> answers;

		public WorkAnswers() {

		}

		public ArrayList<Answers> getAnswers() {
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

		public void setAnswers(ArrayList<Answers> answers) {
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

		/**
		 * Stores the given ArrayList reference, so items the caller adds to it later also appear
		 * here and in the parent's toString output.
		 */
		public WorkAnswers(String versionId, float score, int assess,
				ArrayList<Answers> answers) {
			super();
			this.versionId = versionId;
			this.score = score;
			this.assess = assess;
			this.answers = answers;
		}

	}

	private float actualScore;
	private String avatorUrl;
	private int brandId;
	private String classId;
	private int contentId;
	private String cover;
	private String dubbingVideoUrl;
	private int moduleId;
	private String packageId;
	private String parentVersionId;
	private String resourceName;
	private String resourceType;
	private String sessionId;
	private String userName;
	private String versionId;
	private String videoUrl;
	private ArrayList<WorkAnswers> workAnswers;
	private int workLong;
	private float workScore;
	private int workType;
	private String doWorkPackageUrl;
	private String workId;
	private String cId;

	public float getActualScore() {
		return actualScore;
	}

	public String getAvatorUrl() {
		return avatorUrl;
	}

	public int getBrandId() {
		return brandId;
	}

	public String getClassId() {
		return classId;
	}

	public int getContentId() {
		return contentId;
	}

	public String getCover() {
		return cover;
	}

	public String getDoWorkPackageUrl() {
		return doWorkPackageUrl;
	}

	public String getDubbingVideoUrl() {
		return dubbingVideoUrl;
	}

	public int getModuleId() {
		return moduleId;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getParentVersionId() {
		return parentVersionId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserName() {
		return userName;
	}

	public String getVersionId() {
		return versionId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public ArrayList<WorkAnswers> getWorkAnswers() {
		return workAnswers;
	}

	public String getWorkId() {
		return workId;
	}

	public int getWorkLong() {
		return workLong;
	}

	public float getWorkScore() {
		return workScore;
	}

	public int getWorkType() {
		return workType;
	}

	/**
	 * The cId accessors use a lowercase c after get and set, matching the field name cId.
	 */
	public String getcId() {
		return cId;
	}

	public void setActualScore(float actualScore) {
		this.actualScore = actualScore;
	}

	public void setAvatorUrl(String avatorUrl) {
		this.avatorUrl = avatorUrl;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDoWorkPackageUrl(String doWorkPackageUrl) {
		this.doWorkPackageUrl = doWorkPackageUrl;
	}

	public void setDubbingVideoUrl(String dubbingVideoUrl) {
		this.dubbingVideoUrl = dubbingVideoUrl;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setParentVersionId(String parentVersionId) {
		this.parentVersionId = parentVersionId;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setWorkAnswers(ArrayList<WorkAnswers> workAnswers) {
		this.workAnswers = workAnswers;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public void setWorkLong(int workLong) {
		this.workLong = workLong;
	}

	public void setWorkScore(float workScore) {
		this.workScore = workScore;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public void setWorkType(int workType) {
		this.workType = workType;
	}

	/**
	 * Builds a new Gson on each call and serializes this object's fields, including the nested
	 * WorkAnswers and Answers lists, so each call walks the whole tree; by Gson's default, null
	 * fields are left out.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
		String json = gson.toJson(this);
		return json;
	}

	/**
	 * Fills 16 of the 23 fields. avatorUrl, classId, cover, dubbingVideoUrl, sessionId, userName
	 * and videoUrl stay null until their setters run. The parameter order differs from the field
	 * order (workId comes first here but is declared near the end), so positional calls must
	 * follow this signature.
	 */
	public SentenceAnswer(String workId, String packageId, String cId,
			int moduleId, String versionId, String resourceName,
			String parentVersionId, String resourceType, int workLong,
			String doWorkPackageUrl, float actualScore, int brandId,
			int workType, int contentId, float workScore,
			ArrayList<WorkAnswers> workAnswers) {
		super();
		this.workId = workId;
		this.packageId = packageId;
		this.cId = cId;
		this.moduleId = moduleId;
		this.versionId = versionId;
		this.resourceName = resourceName;
		this.parentVersionId = parentVersionId;
		this.resourceType = resourceType;
		this.workLong = workLong;
		this.doWorkPackageUrl = doWorkPackageUrl;
		this.actualScore = actualScore;
		this.brandId = brandId;
		this.workType = workType;
		this.contentId = contentId;
		this.workScore = workScore;
		this.workAnswers = workAnswers;
	}

	/**
	 * With this constructor, toString shows this class's numeric fields as zeros and leaves out
	 * its null strings and list.
	 */
	public SentenceAnswer() {

	}

}
