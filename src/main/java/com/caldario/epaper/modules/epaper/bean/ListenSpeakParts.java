/*
 * Describes one part of a listening-and-speaking exam: its child questions, difficulty, answer
 * time, description, type name and link, a reference score, an sid and a checked flag.
 * ListenSpeakExAminAtion holds a list of these, and each instance holds its own
 * ListenSpeakChildren list. The accessors only store and return values.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class ListenSpeakParts extends BaseBean{

    /**
     * Has no access modifier, so classes in the same package can read and assign it directly, not
     * only through getChildren and setChildren.
     */
    List<ListenSpeakChildren> children;
    private String difficultyDegree;
    private int module_anwser_time;
    private String module_description;
    private String module_type_name;
    private String module_type_url;
    private float question_ref_sorce;
    private int sid;
    /**
     * A boxed Boolean, so getChecked returns null until setChecked runs, and unboxing that result
     * into a boolean before then throws NullPointerException. The accessor names drop the "is"
     * prefix of the field.
     */
    private Boolean  isChecked;

    public Boolean getChecked() {
        return isChecked;
    }

    public List<ListenSpeakChildren> getChildren() {
        return children;
    }

    public String getDifficultyDegree() {
        return difficultyDegree;
    }

    public int getModule_anwser_time() {
        return module_anwser_time;
    }

    public String getModule_description() {
        return module_description;
    }

    public String getModule_type_name() {
        return module_type_name;
    }

    public String getModule_type_url() {
        return module_type_url;
    }

    public float getQuestion_ref_sorce() {
        return question_ref_sorce;
    }

    public int getSid() {
        return sid;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public void setChildren(List<ListenSpeakChildren> children) {
        this.children = children;
    }

    public void setDifficultyDegree(String difficultyDegree) {
        this.difficultyDegree = difficultyDegree;
    }

    public void setModule_anwser_time(int module_anwser_time) {
        this.module_anwser_time = module_anwser_time;
    }

    public void setModule_description(String module_description) {
        this.module_description = module_description;
    }

    public void setModule_type_name(String module_type_name) {
        this.module_type_name = module_type_name;
    }

    public void setModule_type_url(String module_type_url) {
        this.module_type_url = module_type_url;
    }

    public void setQuestion_ref_sorce(float question_ref_sorce) {
        this.question_ref_sorce = question_ref_sorce;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
