/*
 * Holds one answer record with its version ids, score, answer content and upload progress.
 * Equality and hashing both key on versionId alone, so a set or map of these keeps one entry per
 * version id. uploadState starts at FAIL and is expected to take one of the three upload constants
 * declared in the class.
 */
package com.caldario.epaper.modules.dbbean;

import com.caldario.epaper.modules.epaper.bean.RecordSubmitPart;
import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class LswAnswer extends BaseBean {

	private static final long serialVersionUID = -2955626732915536861L;
	private RecordSubmitPart recordSubmitPart;
	
	private String versionId;
	/**
	 * Starts as the string "0", not null, so the getter returns "0" until a parent version is set.
	 */
	private String parentVersionId = "0";
	private float refScore;	
	private String workSaveUUid;	
	/**
	 * Initialised to FAIL (0). FAIL is declared further down, but as a compile-time constant it is
	 * usable here.
	 */
	private int uploadState = FAIL;
	private String mp3NetworkPath;
	private List<Object> answerContents;
	
	private int answerType;
	private long workLong;
	private int qtype;
	
	/**
	 * 是否为客观题
	 */
	private int is_objective = 1;
	/**
	 * Defaults to true; it is read through isAnswer() and written through setAnswer().
	 */
	private boolean isAnswer = true;

    /**
     * Equality depends only on versionId: two answers whose versionId strings are equal count as
     * equal, whatever their other fields hold.
     */
    public boolean equals(Object o){
        if (this == o){
            return true;
        }
        if (o == null){
            return false;
        }

        LswAnswer answer = (LswAnswer)o;

        if (getVersionId().equals(answer.getVersionId())){
            return true;
        }
        return false;
    }

    /**
     * Hashes the same single field that equals compares, returning 0 when versionId is null, so
     * equal answers share a hash.
     */
    public int hashCode(){
        return versionId == null ? 0 : versionId.hashCode();
    }

    public List<Object> getAnswerContents() {
        return answerContents;
    }

	public int getAnswerType() {
		return answerType;
	}

	public int getIs_objective() {
		return is_objective;
	}

	public String getMp3NetworkPath() {
        return mp3NetworkPath;
	}

	public String getParentVersionId() {
		return parentVersionId;
	}

	public int getQtype() {
		return qtype;
	}

	public RecordSubmitPart getRecordSubmitPart() {
        return recordSubmitPart;
	}

	public float getRefScore() {
        return refScore;
	}

	public int getUploadState() {
        return uploadState;
	}

	public String getVersionId() {
        return versionId;
	}

	public long getWorkLong() {
        return workLong;
	}

	public String getWorkSaveUUid() {
        return workSaveUUid;
	}

	public boolean isAnswer() {
        return isAnswer;
	}

	public void setAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
	}

    public void setAnswerContents(List<Object> answerContents) {
		this.answerContents = answerContents;
	}

	public void setAnswerType(int answerType) {
        this.answerType = answerType;
	}

	public void setIs_objective(int is_objective) {
        this.is_objective = is_objective;
	}

	public void setMp3NetworkPath(String mp3NetworkPath) {
        this.mp3NetworkPath = mp3NetworkPath;
	}

	public void setParentVersionId(String parentVersionId) {
        this.parentVersionId = parentVersionId;
	}

	public void setQtype(int qtype) {
        this.qtype = qtype;
	}

	public void setRecordSubmitPart(RecordSubmitPart recordSubmitPart) {
		this.recordSubmitPart = recordSubmitPart;
	}

	public void setRefScore(float refScore) {
        this.refScore = refScore;
	}

	/**
	 * Takes any int; the constants shown are UPLOADING 2, SUCCESS 1 and FAIL 0.
	 */
	public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
	}

	/**
	 * 正在上传
	 */
	public static final int UPLOADING = 2;
	/**
	 * 上传成功
	 */
	public static final int SUCCESS = 1;
	/**
	 * 上传失败
	 */
	public static final int FAIL = 0;
	
	public void setVersionId(String versionId) {
        this.versionId = versionId;
	}

	public void setWorkLong(long workLong) {
        this.workLong = workLong;
	}


	public void setWorkSaveUUid(String workSaveUUid) {
        this.workSaveUUid = workSaveUUid;
	}
}
