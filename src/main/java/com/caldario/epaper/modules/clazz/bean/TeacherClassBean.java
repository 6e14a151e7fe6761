/*
 * Holds one class as Serializable data: id, name, type, grade, head count and avatar, the user's
 * role, and the school's id, name and area. A checked value and VIP and check counts are also
 * held. The constructor fills ten fields, while checked, vipCount and checkCount keep their
 * initial values until their setters run. Every field is a String or an int, so the whole object
 * can go through Java serialization.
 */
package com.caldario.epaper.modules.clazz.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping fields changes it, and previously serialized instances then fail to read back.
 */
public class TeacherClassBean implements Serializable{

    private String classAvatar; //班级头像
    private int classId;	//班级ID
    private int classType;	//班级Type
    private int gradeId;	//班级年级ID
    private String className;	//班级className
    private int studentSize;	//班级人数
    private int userRole;

    /**
     * SchoolID and SchoolName start with capitals, unlike the other fields; their accessors are
     * getSchoolID and getSchoolName, so name-based mapping sees the capitalized forms.
     */
    private int SchoolID;
    private String SchoolName;	//学校名字
    private String schoolArea;	//学校区域
    /**
     * Every new instance starts at 2, because the constructor takes no checked argument; only
     * setChecked changes it.
     */
    private int checked = 2;
    /**
     * Neither count is a constructor argument, so both stay 0 until setVipCount or setCheckCount
     * is called.
     */
    private int vipCount;
    private int checkCount;


    /**
     * Several int arguments sit next to each other (classType, userRole, gradeId), so passing them
     * in the wrong order still compiles and silently swaps the values. The constructor does not
     * set checked, vipCount or checkCount.
     */
    public TeacherClassBean(int classId, String className, int studentSize, String classAvatar,int classType,int userRole,int gradeId, String schoolArea, int schoolID, String schoolName) {
        this.classId = classId;
        this.className = className;
        this.studentSize = studentSize;
        this.classAvatar=classAvatar;
        this.classType = classType;
        this.userRole = userRole;
        this.gradeId = gradeId;
        this.schoolArea = schoolArea;
        this.SchoolID = schoolID;
        this.SchoolName = schoolName;
    }

    public int getCheckCount() {
        return checkCount;
    }

    public int getChecked() {
        return checked;
    }

    public String getClassAvatar() {
        return classAvatar;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getClassType() {
        return classType;
    }

    public int getGradeId() {
        return gradeId;
    }

    public String getSchoolArea() {
        return schoolArea;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public int getStudentSize() {
        return studentSize;
    }

    public int getUserRole() {
        return userRole;
    }

    public int getVipCount() {
        return vipCount;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setClassAvatar(String classAvatar) {
        this.classAvatar = classAvatar;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setSchoolArea(String schoolArea) {
        this.schoolArea = schoolArea;
    }

    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
    }

    public void setStudentSize(int studentSize) {
        this.studentSize = studentSize;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public void setVipCount(int vipCount) {
        this.vipCount = vipCount;
    }
}
