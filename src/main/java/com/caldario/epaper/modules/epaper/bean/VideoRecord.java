/*
 * Records one submitted video work: its two scores, video and dubbing URLs, cover, resource name,
 * work length and submit time. It renders itself as JSON with Gson, compares by the BaseBean id,
 * and offers a comparator that orders records by actual score.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;
import com.google.gson.Gson;

import java.util.Comparator;

public class VideoRecord extends BaseBean {

	private static final long serialVersionUID = -4971291002220284772L;
	/**
	 * workScore and actualScore are public as well as having accessors, so code can write them
	 * without the setters; toString includes them.
	 */
	public float workScore;
	public float actualScore;
	private String dubbingVideoUrl;
	private String videoUrl;
	private String versionId;

	private int workLong;
	private String doWorkId;
	private String cover;
	private String resourceName;
	/**
	 * submitDate is a long that is stored and returned exactly as given.
	 */
	private long submitDate;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public float getActualScore() {
		return actualScore;
	}

	public String getCover() {
		return cover;
	}

	public String getDoWorkId() {
		return doWorkId;
	}

	public String getDubbingVideoUrl() {
		return dubbingVideoUrl;
	}

	public String getResourceName() {
		return resourceName;
	}

	public long getSubmitDate() {
		return submitDate;
	}

	public String getVersionId() {
		return versionId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public int getWorkLong() {
		return workLong;
	}

	public float getWorkScore() {
		return workScore;
	}

	public void setActualScore(float actualScore) {
		this.actualScore = actualScore;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDoWorkId(String doWorkId) {
		this.doWorkId = doWorkId;
	}

	public void setDubbingVideoUrl(String dubbingVideoUrl) {
		this.dubbingVideoUrl = dubbingVideoUrl;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public void setSubmitDate(long submitDate) {
		this.submitDate = submitDate;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setWorkLong(int workLong) {
		this.workLong = workLong;
	}

	public void setWorkScore(float workScore) {
		this.workScore = workScore;
	}

	/**
	 * Gson skips static fields by default, so serialVersionUID never appears in this JSON.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
		String json = gson.toJson(this);
		return json;
	}

	/**
	 * Compares only the get_id() results with ==, ignoring scores and URLs; a null or
	 * non-VideoRecord argument gives false.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj != null && obj instanceof VideoRecord
				&& get_id() == ((VideoRecord) obj).get_id();
	}

	/**
	 * Sorts ascending by actualScore with Float.compare: 80.5 against 92.0 returns a negative
	 * value, so the 80.5 record comes first. If either side is null it returns 0, so a null counts
	 * as equal to every record.
	 */
	public static class videoRecordComparator implements
			Comparator<VideoRecord> {
		@Override
		public int compare(VideoRecord lhs, VideoRecord rhs) {
			if (lhs != null && rhs != null) {
				return Float.compare(lhs.getActualScore(), rhs.getActualScore());
			}
			return 0;
		}
	}
}
