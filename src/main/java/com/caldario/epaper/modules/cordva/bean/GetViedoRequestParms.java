/*
 * Bundles six request values set through its only constructor and replaceable later through
 * setters. Unlike the sibling beans it does not extend BaseBean, and it has no no-argument
 * constructor.
 */
package com.caldario.epaper.modules.cordva.bean;

public class GetViedoRequestParms {

    private int brandId;
    private String cId;
    private String packageId;
    private String classId;
    private int subjectId;
    private String userId;

    /**
     * packageId comes before cId in the parameter list, and both are Strings, so swapping the two
     * arguments still compiles and silently stores each value in the other field.
     */
    public GetViedoRequestParms(int brandId, String packageId, String cId, String classId, int subjectId, String userId) {
        this.brandId = brandId;
        this.cId = cId;
        this.packageId = packageId;
        this.classId = classId;
        this.subjectId = subjectId;
        this.userId = userId;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getClassId() {
        return classId;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getUserId() {
        return userId;
    }

    public String getcId() {
        return cId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
