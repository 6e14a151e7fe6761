/*
 * Holds one school's id, period, name, head, phone and area code, on top of the inherited _id.
 * Identity is defined by schoolId alone: equals and hashCode both use it, and toString returns the
 * school name.
 */
package com.caldario.mobilelib.bean;

public class SchoolDetail extends BaseBean {
	
	private int schoolId;
	private int period;
	private String schoolName;
	private String schoolMaster;
	private String phone;
	private String areaCode;

	public String getAreaCode() {
		return areaCode;
	}

	public int getPeriod() {
		return period;
	}

	public String getPhone() {
		return phone;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public String getSchoolMaster() {
		return schoolMaster;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public void setSchoolMaster(String schoolMaster) {
		this.schoolMaster = schoolMaster;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	private String schoolAvatar;
	
	/**
	 * Only schoolId is compared, so two entries with the same id but different names are equal;
	 * instanceof also lets a subclass instance equal one of this class.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof SchoolDetail){
			return schoolId == ((SchoolDetail) o).getSchoolId();
		}
		return false;
	}
	
	/**
	 * Returns the id itself, e.g. school 42 hashes to 42, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		return schoolId;
	}
	
	/**
	 * Returns null when no name has been set, which string concatenation prints as null.
	 */
	@Override
	public String toString() {
		return getSchoolName();
	}
	

}
