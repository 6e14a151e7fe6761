/*
 * Models one question node that can hold children of the same type, which forms a tree. Each node
 * carries a stem, answer and end audio URLs, attachments, text modules, options, reference info, a
 * reference score and several ids. Some fields are typed Object or List<Object>, so their shape
 * depends on whatever fills them, and callers must inspect or cast. The class has no logic beyond
 * its accessors.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class ListenSpeakChildren extends BaseBean{

    /**
     * An int flag, not a boolean. The class places no limit on its values.
     */
    private int is_objective;

    private List<ListenSpeakAttachMents> attachments;

    private String answerAudioUrl;

    private List<ListenSpeakTextModule> textModule;

    /**
     * The type code is kept as an int. Nothing here maps it to a kind of question.
     */
    private int qtype;

    /**
     * id is a String, while sid and curriculum_id are ints. They are independent fields, and
     * nothing here checks them against each other.
     */
    private String id;

    private int sid;

    private int curriculum_id;

    private String difficultyDegree;

    /**
     * The element type is Object, so each element's class depends on the source data. Casting
     * without an instanceof check can throw ClassCastException.
     */
    private List<Object> knowledge_points;

    /**
     * skill_points, question_description, explains and tags are untyped Objects too, and their
     * getters return them unchanged.
     */
    private Object skill_points;

    private Object question_description;

    /**
     * The accessors follow the field name: getQuestion_ref_sorce and setQuestion_ref_sorce. A
     * float keeps about seven significant digits, so sums drift: adding 0.1f ten times does not
     * give exactly 1.0f.
     */
    private float question_ref_sorce;

    private ListenSpeakRefInfo ref_info;

    /**
     * parent_version and version_id are plain strings. Nothing here relates one to the other.
     */
    private String parent_version;

    private String stem;

    private String endAudioUrl;

    /**
     * The sort value is stored as given. This class never orders children or options by it.
     */
    private int sort;

    private Object explains;

    private Object tags;

    private String version_id;

    /**
     * Nested questions of the same type, so depth has no fixed limit. The field stays null until
     * setChildren is called, so a recursive walk needs a null check at every level.
     */
    private List<ListenSpeakChildren> children;

    private List<ListenSpeakOptions> options;

    public String getAnswerAudioUrl() {
        return answerAudioUrl;
    }

    public List<ListenSpeakAttachMents> getAttachments() {
        return attachments;
    }

    public List<ListenSpeakChildren> getChildren() {
        return children;
    }

    public int getCurriculum_id() {
        return curriculum_id;
    }

    public String getDifficultyDegree() {
        return difficultyDegree;
    }

    public String getEndAudioUrl() {
        return endAudioUrl;
    }

    public Object getExplains() {
        return explains;
    }

    public String getId() {
        return id;
    }

    public int getIs_objective() {
        return is_objective;
    }

    public List<Object> getKnowledge_points() {
        return knowledge_points;
    }

    public List<ListenSpeakOptions> getOptions() {
        return options;
    }

    public String getParent_version() {
        return parent_version;
    }

    public int getQtype() {
        return qtype;
    }

    public Object getQuestion_description() {
        return question_description;
    }

    public float getQuestion_ref_sorce() {
        return question_ref_sorce;
    }

    public ListenSpeakRefInfo getRef_info() {
        return ref_info;
    }

    public int getSid() {
        return sid;
    }

    public Object getSkill_points() {
        return skill_points;
    }

    public int getSort() {
        return sort;
    }

    public String getStem() {
        return stem;
    }

    public Object getTags() {
        return tags;
    }

    public List<ListenSpeakTextModule> getTextModule() {
        return textModule;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setAnswerAudioUrl(String answerAudioUrl) {
        this.answerAudioUrl = answerAudioUrl;
    }

    public void setAttachments(List<ListenSpeakAttachMents> attachments) {
        this.attachments = attachments;
    }

    public void setChildren(List<ListenSpeakChildren> children) {
        this.children = children;
    }

    public void setCurriculum_id(int curriculum_id) {
        this.curriculum_id = curriculum_id;
    }

    public void setDifficultyDegree(String difficultyDegree) {
        this.difficultyDegree = difficultyDegree;
    }

    public void setEndAudioUrl(String endAudioUrl) {
        this.endAudioUrl = endAudioUrl;
    }

    public void setExplains(Object explains) {
        this.explains = explains;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_objective(int is_objective) {
        this.is_objective = is_objective;
    }

    public void setKnowledge_points(List<Object> knowledge_points) {
        this.knowledge_points = knowledge_points;
    }

    public void setOptions(List<ListenSpeakOptions> options) {
        this.options = options;
    }

    public void setParent_version(String parent_version) {
        this.parent_version = parent_version;
    }

    public void setQtype(int qtype) {
        this.qtype = qtype;
    }

    public void setQuestion_description(Object question_description) {
        this.question_description = question_description;
    }

    public void setQuestion_ref_sorce(float question_ref_sorce) {
        this.question_ref_sorce = question_ref_sorce;
    }

    public void setRef_info(ListenSpeakRefInfo ref_info) {
        this.ref_info = ref_info;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSkill_points(Object skill_points) {
        this.skill_points = skill_points;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public void setTags(Object tags) {
        this.tags = tags;
    }

    public void setTextModule(List<ListenSpeakTextModule> textModule) {
        this.textModule = textModule;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }
}
