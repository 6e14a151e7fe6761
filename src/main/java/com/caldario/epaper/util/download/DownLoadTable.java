/*
 * Defines the download table's column names, the CREATE TABLE statement built once when the class
 * loads, and the projection the read queries pass so that cursorToInfo finds every column. TABLE
 * also serves as the database file name prefix in DownLoadDbHelper.
 */
package com.caldario.epaper.util.download;

import android.provider.BaseColumns;
import android.util.Log;

public class DownLoadTable implements BaseColumns {

    /**
     * Not final, yet createTableSql captures its value once at class initialization, while queries
     * read it on each call.
     */
    public static String TABLE = "downLoad";
    public static final String ICON_URL = "ICON_URL";
    public static final String STATUS = "STATUS";
    public static final String TYPE = "TYPE";
    public static final String PROGRESS = "PROGRESS";
    public static final String SAVE_PATH = "SAVE_PATH";
    public static final String URL = "URL";
    public static final String LENGTH = "LENGTH";
    public static final String KEY = "KEY";
    public static final String SIZE = "SIZE";

    public static final String BOOK_ID = "BOOK_ID";
    public static final String MODULE_ID = "MODULE_ID";
    public static final String VERSION_ID = "VERSION_ID";
    public static final String BOOK_NAME = "BOOK_NAME";
    public static final String CHAPTER_ID = "CHAPTER_ID";
    public static final String CHAPTER_NAME = "CHAPTER_NAME";

    public static final String IS_FREE = "IS_FREE";
    public static final String IS_KAOSHI = "IS_KAOSHI";
    public static final String HASH = "HASH";
    public static final String RESOURCENAME = "RESOURCENAME";//装包资源的名称
    public static final String RESOURCETYPE = "RESOURCETYPE";//装包资源的类型
    public static final String SUBJECTID = "SUBJECTID";


    /**
     * Built once during static initialization from the constants above, in the order written here.
     * SQLite does not enforce varchar lengths, and the type name long contains no INT, so under
     * SQLite's affinity rules LENGTH gets NUMERIC affinity.
     */
    private static String createTableSql = new StringBuffer()
            .append("create table ")
            .append(TABLE)
            .append("(")

            .append(_ID)
            .append(" integer primary key autoincrement,")

            .append(ICON_URL)
            .append(" varchar(500),")

            .append(STATUS)
            .append(" integer,")

            .append(TYPE)
            .append(" integer,")

            .append(PROGRESS)
            .append(" integer,")

            .append(SAVE_PATH)
            .append(" varchar(200),")

            .append(LENGTH)
            .append(" long,")
            .append(SIZE)
            .append(" varchar(50),")

            .append(URL)
            .append(" varchar(500),")

            .append(BOOK_ID)
            .append(" varchar(50),")

            .append(CHAPTER_ID)
            .append(" varchar(50),")

            .append(MODULE_ID)
            .append(" varchar(50),")

            .append(VERSION_ID)
            .append(" varchar(50),")

            .append(BOOK_NAME)
            .append(" varchar(50),")

            .append(CHAPTER_NAME)
            .append(" varchar(50),")

            .append(KEY)
            .append(" text,")
            .append(IS_FREE)
            .append(" integer,")
            .append(IS_KAOSHI)
            .append(" integer,")
            .append(HASH)
            .append(" varchar(200),")
            .append(RESOURCENAME)
            .append(" varchar(200),")
            .append(RESOURCETYPE)
            .append(" varchar(50),")
            .append(SUBJECTID)
            .append(" integer)")

            .toString();

    static {
        // Logs the statement once, when the class is initialized.
        Log.d("xixin", "数据库---" + createTableSql);
    }

    /**
     * Returns a new array on each call, naming every column the create statement defines;
     * cursorToInfo reads columns by name, so the order here does not affect it.
     */
    public static String[] getProjection() {
        return new String[]{
                _ID,
                ICON_URL,
                STATUS,
                TYPE,
                PROGRESS,
                SAVE_PATH,
                LENGTH,
                SIZE,
                URL,
                BOOK_ID,
                CHAPTER_ID,
                MODULE_ID,
                VERSION_ID,
                BOOK_NAME,
                CHAPTER_NAME,
                KEY,
                IS_FREE,
                IS_KAOSHI,
                HASH,
                RESOURCENAME,
                RESOURCETYPE,
                SUBJECTID};
    }

    /**
     * Returns the same string on each call; DownLoadDbHelper runs it on create, and again after
     * dropping the table on upgrade.
     */
    public static String getCreateSql() {
        return createTableSql;
    }
}
