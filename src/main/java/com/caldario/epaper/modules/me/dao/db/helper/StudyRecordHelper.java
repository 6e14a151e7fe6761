/*
 * Opens the study record database under one SQLite file per user, named study_record followed by
 * the current login user id from shared preferences (0 when none is stored). onCreate runs the
 * table's create statement, and at schema version 1 onUpgrade does nothing.
 */
package com.caldario.epaper.modules.me.dao.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.epaper.modules.me.dao.db.table.StudyRecordTable;
import com.caldario.libs.utils.CWSys;

/**
 * 学习记录数据库帮助类，按当前登录用户分库
 */
public class StudyRecordHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "study_record";
    private static final int CUR_DB_VERSION = 1;

    public StudyRecordHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public StudyRecordHelper(Context context) {
        this(context, DB_NAME + CWSys.getSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0L),
                null, CUR_DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StudyRecordTable.getCreateSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
