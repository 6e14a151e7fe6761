/*
 * Holds one listening-and-speaking exam record as a plain bean with a getter and setter per field
 * and no logic of its own. Its parts list leads to ListenSpeakParts, each of which holds its own
 * list of question children, and ListenSpeakExaminBean wraps one instance together with a check
 * count. The getters return the stored references as they are, so a list obtained from getParts or
 * getTestItems is the same object the bean keeps.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class ListenSpeakExAminAtion extends BaseBean {

    private int curriculum_id;
    private String difficultyDegree;
    private String id;
    /**
     * Null until setParts is called, so code walking the exam through its parts must check for
     * null first.
     */
    private List<ListenSpeakParts> parts;
    private int ref_answer_time;
    private String ref_score;
    /**
     * Typed as Object, and testItems as a list of Object, so any value stored here is kept without
     * conversion and readers must cast it themselves.
     */
    private Object tags;
    private List<Object> testItems;
    private String title;
    private String version_id;
    private ListenSpeakVideoReview videoReview;

    public int getCurriculum_id() {
        return curriculum_id;
    }

    public String getDifficultyDegree() {
        return difficultyDegree;
    }

    public String getId() {
        return id;
    }

    public List<ListenSpeakParts> getParts() {
        return parts;
    }

    public int getRef_answer_time() {
        return ref_answer_time;
    }

    public String getRef_score() {
        return ref_score;
    }

    public Object getTags() {
        return tags;
    }

    public List<Object> getTestItems() {
        return testItems;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion_id() {
        return version_id;
    }

    public ListenSpeakVideoReview getVideoReview() {
        return videoReview;
    }

    public void setCurriculum_id(int curriculum_id) {
        this.curriculum_id = curriculum_id;
    }

    public void setDifficultyDegree(String difficultyDegree) {
        this.difficultyDegree = difficultyDegree;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParts(List<ListenSpeakParts> parts) {
        this.parts = parts;
    }

    public void setRef_answer_time(int ref_answer_time) {
        this.ref_answer_time = ref_answer_time;
    }

    public void setRef_score(String ref_score) {
        this.ref_score = ref_score;
    }

    public void setTags(Object tags) {
        this.tags = tags;
    }

    public void setTestItems(List<Object> testItems) {
        this.testItems = testItems;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public void setVideoReview(ListenSpeakVideoReview videoReview) {
        this.videoReview = videoReview;
    }

}
