/*
 * Holds one question as text, option and attachment lists, ids and a score, each behind a plain
 * getter and setter. Its children list holds further QusetionBean objects, and ref_info points to
 * a RefViedoInfo whose sames list holds QusetionBean objects again, so the types allow nesting to
 * any depth. The soure field attaches one AddErrbookResponce record. Every list reads as null
 * until its setter runs, so code walking the nested lists should check for null and empty lists.
 */
package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class QusetionBean extends BaseBean {
    private String id;
    private String stem;
    private List<Options> options;
    private List<Attachments> attachments;
    private int is_objective;
    private String version_id;
    private int qtype;
    private String parent_version;
    /**
     * The list uses this same class, so a question may hold sub-questions, and each of those may
     * have children of its own.
     */
    private List<QusetionBean> children;
    private int sid;
    private int curriculum_id;
    private String createtime;
    private float question_ref_sorce;

    private List<Knowledge_point> knowledge_points;
    private RefViedoInfo ref_info;
    private AddErrbookResponce soure;

    public List<Attachments> getAttachments() {
        return attachments;
    }

    public List<QusetionBean> getChildren() {
        return children;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getCurriculum_id() {
        return curriculum_id;
    }

    public String getId() {
        return id;
    }

    public int getIs_objective() {
        return is_objective;
    }

    public List<Knowledge_point> getKnowledge_points() {
        return knowledge_points;
    }

    public List<Options> getOptions() {
        return options;
    }

    public String getParent_version() {
        return parent_version;
    }

    public int getQtype() {
        return qtype;
    }

    public RefViedoInfo getRef_info() {
        return ref_info;
    }

    public int getSid() {
        return sid;
    }

    public AddErrbookResponce getSoure() {
        return soure;
    }

    public String getStem() {
        return stem;
    }


    public String getVersion_id() {
        return version_id;
    }

    public void setAttachments(List<Attachments> attachments) {
        this.attachments = attachments;
    }

    public void setChildren(List<QusetionBean> children) {
        this.children = children;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setCurriculum_id(int curriculum_id) {
        this.curriculum_id = curriculum_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_objective(int is_objective) {
        this.is_objective = is_objective;
    }

    public void setKnowledge_points(List<Knowledge_point> knowledge_points) {
        this.knowledge_points = knowledge_points;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public void setParent_version(String parent_version) {
        this.parent_version = parent_version;
    }

    public void setQtype(int qtype) {
        this.qtype = qtype;
    }

    /**
     * Overload for int input: a call with an int argument picks this method and one with a float
     * argument picks the next, and both write the same float field. The int widens to float on
     * assignment, which is exact only up to 16777216; for example 16777217 is stored as
     * 16777216.0.
     */
    public void setQuestion_ref_sorce(int question_ref_sorce) {
        this.question_ref_sorce = question_ref_sorce;
    }

    public void setQuestion_ref_sorce(float question_ref_sorce) {
        this.question_ref_sorce = question_ref_sorce;
    }

    public float getQuestion_ref_sorce() {
        return question_ref_sorce;
    }

    public void setRef_info(RefViedoInfo ref_info) {
        this.ref_info = ref_info;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSoure(AddErrbookResponce soure) {
        this.soure = soure;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }
}
