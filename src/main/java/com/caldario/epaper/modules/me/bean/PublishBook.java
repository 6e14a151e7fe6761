/*
 * Pairs an int cId with a list of Subject entries, each carrying a version id, resource name and
 * parent version id as strings.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class PublishBook extends BaseBean {

    private int cId;
    private List<Subject> subjectList;

    public List<Subject> getSubjectList() {
        return subjectList;
    }

    public int getcId() {
        return cId;
    }

    public void setSubjectList(List<Subject> subjectList) {
        this.subjectList = subjectList;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    /**
     * Not static, so every Subject holds a reference to an enclosing PublishBook, and code must
     * create it as outer.new Subject().
     */
    public class Subject extends BaseBean {

        /**
         * Kept as a string, like parentVersionId, so ids are compared with equals rather than ==.
         */
        private String versionId;
        private String resourceName;
        private String parentVersionId;

        public String getParentVersionId() {
            return parentVersionId;
        }

        public String getResourceName() {
            return resourceName;
        }

        public String getVersionId() {
            return versionId;
        }

        public void setParentVersionId(String parentVersionId) {
            this.parentVersionId = parentVersionId;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }
    }
}
