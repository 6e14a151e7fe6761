/*
 * Opens the download database in a file named after the table plus the current login user id, so
 * each user has a separate file. Raising the schema version drops and recreates the table, which
 * discards all stored records.
 */
package com.caldario.epaper.util.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.libs.utils.CWSys;

public class DownLoadDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = DownLoadTable.TABLE;
    private static final int DB_VERSION = 13;//数据库升级一定要加1
    private static final String SHARE_PRE_CURR_LOGIN_USER = "SHARE_PRE_CURR_LOGIN_USER";

    public DownLoadDbHelper(Context mContext) {
        // With a stored user id of 42 the file is "downLoad42"; with none, the default 0 gives
        // "downLoad0".
        this(mContext, DB_NAME+ CWSys.getSharedLong(SHARE_PRE_CURR_LOGIN_USER, 0L), null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DownLoadTable.getCreateSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            db.execSQL("drop table if exists " + DownLoadTable.TABLE);
            db.execSQL(DownLoadTable.getCreateSql());
        }
    }

    public DownLoadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

}
