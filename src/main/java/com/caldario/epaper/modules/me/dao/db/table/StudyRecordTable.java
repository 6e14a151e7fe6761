/*
 * Holds the column names and the create-table statement for one table of study records, so that
 * schema creation and queries share the same strings. getColumns returns a new array each call, in
 * the same order the columns appear in the statement. getCreateSql returns the statement text held
 * in a static field, which setCreateSql can replace for every later caller.
 */
package com.caldario.epaper.modules.me.dao.db.table;

public class StudyRecordTable {
	public final static String TABLE_NAME = "study_record_table";
	public final static String _ID = "_id";
	public final static String DO_WORK_ID = "doWorkId";  
	public final static String USER_ID = "userId";
	public final static String USER_NAME = "userName";
	public final static String PACKAGE_ID = "packageId"; 
	/**
	 * The stored column name is the constant's value, not its identifier; this also holds for
	 * MODULE_ID below. Code should always refer to the constant rather than a typed literal, or it
	 * will name a column that does not exist.
	 */
	public final static String CID = "cld";
	public final static String MODULE_ID = "moduledId";
	public final static String VERSION_ID = "versionId";
	public final static String RESOURCE_NAME = "resourceName";
	public final static String PARENT_VERSION_ID = "parentVersionId";
	public final static String RESOURCE_TYPE = "resourceType";
	public final static String WORK_ID = "workId";
	public final static String WORK_ANSWERS = "workAnswers"; 
	public final static String ACTUAL_SCORE = "actualScore";
	public final static String WORK_LONG = "workLong";
	public final static String DO_WORK_PACKAGE_URL = "doWorkPackageUrl";
	public final static String DO_WORK_LOCAL_PATH = "doWorkLocalPath";
	public final static String WORK_STATUS = "workStatus";
	public final static String  SUBMIT_DATE = "submitDate";
	public final static String  SUBMIT_STATUS = "submitStatus";
	public final static String  CREATE_TIME = "createTime";
	public final static String CODE_ID = "codeId";
	public final static String LOG_INFO = "logInfo";
	public final static String COMMENT = "comment";
	public final static String WORK_SCORE = "workScore"; 
	public final static String CLASS_ID = "classId"; 
	public final static String OLD_DO_WORK_ID = "oldDoWorkId";
	public final static String BRAND_ID = "brandId"; 
	public final static String CHECKED_RESOURCE = "checkedResource"; 

	/**
	 * Built once when the class loads by joining one fragment per column. Every fragment ends in a
	 * comma except the last, so adding a column means adding a comma to the previous last one.
	 * Adding it to getColumns too keeps the two lists matching.
	 */
	private static String createSql = new StringBuffer()
			.append("create table " + TABLE_NAME + " (")
			.append(_ID + " integer primary key autoincrement,")
			.append(DO_WORK_ID + " varchar(128),")
			.append(USER_ID + " long,")
			.append(USER_NAME + " varchar(128),")
			.append(PACKAGE_ID + " varchar(128),")
			.append(CID + " varchar(128),")
			.append(MODULE_ID + " integer,")
			.append(VERSION_ID + " varchar(128),")
			.append(RESOURCE_NAME + " text,")
			.append(PARENT_VERSION_ID + " varchar(128),")
			.append(RESOURCE_TYPE + " integer,")
			.append(WORK_ID + " varchar(128),")
			.append(WORK_ANSWERS + " varchar(512),")
			.append(ACTUAL_SCORE + " real,")
			.append(WORK_LONG + " integer,")
			.append(DO_WORK_PACKAGE_URL + " varchar(512),")
			.append(DO_WORK_LOCAL_PATH + " varchar(512),")
			.append(WORK_STATUS + " integer,")
			.append(SUBMIT_DATE + " long,")
			.append(SUBMIT_STATUS + " integer,")
			.append(CREATE_TIME + " long,")
			.append(CODE_ID + " long,")
			.append(LOG_INFO + " varchar(512),")
			.append(COMMENT + " text,")
			.append(WORK_SCORE + " real,")
			.append(CLASS_ID + " varchar(128),")
			.append(OLD_DO_WORK_ID + " varchar(128),")
			.append(BRAND_ID + " integer,")
			.append(CHECKED_RESOURCE + " varchar(512)")
			.append(")")
			.toString();


	public static String[] getColumns()
	{
		// The array is new on each call, so a caller may change it without affecting others. It
		// lists all 29 columns in declaration order, so a cursor queried with it has _ID at index
		// 0 and CHECKED_RESOURCE at index 28.
		String[] columns = new String[] {
				_ID,
				DO_WORK_ID,
				USER_ID,
				USER_NAME,
				PACKAGE_ID,
				CID,
				MODULE_ID,
				VERSION_ID,
				RESOURCE_NAME,
				PARENT_VERSION_ID,
				RESOURCE_TYPE,
				WORK_ID,
				WORK_ANSWERS,
				ACTUAL_SCORE,
				WORK_LONG,
				DO_WORK_PACKAGE_URL,
				DO_WORK_LOCAL_PATH,
				WORK_STATUS,
				SUBMIT_DATE,
				SUBMIT_STATUS,
				CREATE_TIME,
				CODE_ID,
				LOG_INFO,
				COMMENT,
				WORK_SCORE,
				CLASS_ID,
				OLD_DO_WORK_ID,
				BRAND_ID,
				CHECKED_RESOURCE
		};
		return columns;
	}

	public static String getCreateSql() {
		return createSql;
	}

	/**
	 * Replaces the shared statement for every later call to getCreateSql. It only changes what is
	 * returned from then on.
	 */
	public static void setCreateSql(String createSql) {
		StudyRecordTable.createSql = createSql;
	}
}
