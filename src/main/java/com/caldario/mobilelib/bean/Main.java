/*
 * Describes one content package: its cId and packageId, price, name and type, subject, grade and
 * period ids, creation time, team id and name, a JSON version string, and references to a QR code
 * file, cover and catalogue file. It extends BaseBean, so it also holds the inherited long _id,
 * which is separate from packageId. All accessors store and return values unchanged.
 */
package com.caldario.mobilelib.bean;

public class Main extends BaseBean {
	
	/**
	 * The accessors for this field are getcId and setcId, keeping the lowercase c as in the field
	 * name.
	 */
	private String cId;
	
	/**
	 * A plain int with no unit or range checks applied here.
	 */
	private int price;
	
	private String packageName;
	
	private int subjectId;
	
	/**
	 * Held as text and never parsed, so any format the caller supplies is kept as is.
	 */
	private String createTime;
	
	private String teamId;
	
	private int packageType;
	
	/**
	 * A string, so no ordering or comparison between versions is done here.
	 */
	private String jsonVersion;
	
	private int gradeId;
	
	private int periodId;
	
	private String packageId;
	
	/**
	 * These file fields are only strings; nothing in this class reads or checks the files they
	 * name.
	 */
	private String qrCodeFile;
	
	private String cover;
	
	private String catalogueFile;
	
	private String teamName;

	public String getCatalogueFile() {
		return catalogueFile;
	}

	public String getCover() {
		return cover;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getGradeId() {
		return gradeId;
	}

	public String getJsonVersion() {
		return jsonVersion;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getPackageType() {
		return packageType;
	}

	public int getPeriodId() {
		return periodId;
	}

	public int getPrice() {
		return price;
	}

	public String getQrCodeFile() {
		return qrCodeFile;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public String getTeamId() {
		return teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getcId() {
		return cId;
	}

	public void setCatalogueFile(String catalogueFile) {
		this.catalogueFile = catalogueFile;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public void setJsonVersion(String jsonVersion) {
		this.jsonVersion = jsonVersion;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public void setPeriodId(int periodId) {
		this.periodId = periodId;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setQrCodeFile(String qrCodeFile) {
		this.qrCodeFile = qrCodeFile;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

}
