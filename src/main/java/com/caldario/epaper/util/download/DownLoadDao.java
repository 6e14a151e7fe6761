/*
 * Stores and reads download records in one SQLite table through static methods that share a single
 * helper and database handle. Each read method takes the SYNC_TAG monitor, opens the database,
 * turns every row into a DownLoadInfo through cursorToInfo, then closes the cursor and database
 * before it releases the lock. saveOrUpdate opens for writing and leaves the handle open
 * afterwards. init has to supply a Context before the first open, because the helper is built from
 * it lazily. The helper, and with it the database file, stays in place until reset discards it.
 */
package com.caldario.epaper.util.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DownLoadDao {

    /**
     * Reassigned by every open; after closeDb it still points at the closed handle, so each method
     * reopens before use.
     */
    private static SQLiteDatabase database;
    /**
     * Created on the first open and reused after closeDb; only reset clears it, so only then is a
     * new file name computed.
     */
    private static DownLoadDbHelper dbHelper;
    /**
     * Set by init and handed to each new helper.
     */
    private static Context context;
    /**
     * Monitor for the open, query and close sequence; openReadable, openWritable and closeDb lock
     * on the class as well, so a query holds both locks while it opens or closes.
     */
    private final static String SYNC_TAG = "SYNC_TAG";

    /**
     * Closes the helper as well as the handle, but the fields keep their references, so the next
     * open reuses the same helper and the same database file.
     */
    public static synchronized void closeDb() {
        if (database != null) {
            database.close();
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Every column except _ID is mapped, so an update through these values keeps the row id and an
     * insert gets a fresh autoincrement id. The keys must name columns created by
     * DownLoadTable.getCreateSql.
     */
    public static ContentValues toContentValues(DownLoadInfo info) {
        ContentValues values = new ContentValues();
        values.put(DownLoadTable.ICON_URL, info.getIconUrl());
        values.put(DownLoadTable.STATUS, info.getStatus());
        values.put(DownLoadTable.TYPE, info.getType());
        values.put(DownLoadTable.PROGRESS, info.getProgress());
        values.put(DownLoadTable.SAVE_PATH, info.getSavePath());
        values.put(DownLoadTable.URL, info.getUrl());
        values.put(DownLoadTable.LENGTH, info.getLength());
        values.put(DownLoadTable.KEY, info.getKey());
        values.put(DownLoadTable.SIZE, info.getSize());
        values.put(DownLoadTable.BOOK_ID, info.getBookId());
        values.put(DownLoadTable.MODULE_ID, info.getModuleId());
        values.put(DownLoadTable.VERSION_ID, info.getVersionId());
        values.put(DownLoadTable.BOOK_NAME, info.getBookName());
        values.put(DownLoadTable.CHAPTER_ID, info.getChapterId());
        values.put(DownLoadTable.CHAPTER_NAME, info.getChapterName());
        values.put(DownLoadTable.IS_FREE, info.getIsFree());
        values.put(DownLoadTable.IS_KAOSHI, info.getIsKaoShi());
        values.put(DownLoadTable.HASH, info.getHash());
        values.put(DownLoadTable.RESOURCENAME, info.getResourceName());
        values.put(DownLoadTable.RESOURCETYPE, info.getResourceType());
        values.put(DownLoadTable.SUBJECTID, info.getSubjectId());
        return values;
    }

    /**
     * Reads each column by name through getColumnIndex, so the cursor must come from a query whose
     * projection holds all of these columns, _ID included, as getProjection does.
     */
    private static DownLoadInfo cursorToInfo(Cursor cursor) {
        DownLoadInfo info = new DownLoadInfo();
        info.set_id(cursor.getLong(cursor.getColumnIndex(DownLoadTable._ID)));
        info.setUrl(cursor.getString(cursor.getColumnIndex(DownLoadTable.URL)));
        info.setIconUrl(cursor.getString(cursor.getColumnIndex(DownLoadTable.ICON_URL)));
        info.setStatus(cursor.getInt(cursor.getColumnIndex(DownLoadTable.STATUS)));
        info.setType(cursor.getInt(cursor.getColumnIndex(DownLoadTable.TYPE)));
        info.setProgress(cursor.getInt(cursor.getColumnIndex(DownLoadTable.PROGRESS)));
        info.setSavePath(cursor.getString(cursor.getColumnIndex(DownLoadTable.SAVE_PATH)));
        info.setLength(cursor.getLong(cursor.getColumnIndex(DownLoadTable.LENGTH)));
        info.setKey(cursor.getString(cursor.getColumnIndex(DownLoadTable.KEY)));
        info.setBookId(cursor.getString(cursor.getColumnIndex(DownLoadTable.BOOK_ID)));
        info.setChapterId(cursor.getString(cursor.getColumnIndex(DownLoadTable.CHAPTER_ID)));
        info.setModuleId(cursor.getString(cursor.getColumnIndex(DownLoadTable.MODULE_ID)));
        info.setVersionId(cursor.getString(cursor.getColumnIndex(DownLoadTable.VERSION_ID)));
        info.setBookName(cursor.getString(cursor.getColumnIndex(DownLoadTable.BOOK_NAME)));
        info.setChapterName(cursor.getString(cursor.getColumnIndex(DownLoadTable.CHAPTER_NAME)));
        info.setSize(cursor.getString(cursor.getColumnIndex(DownLoadTable.SIZE)));
        info.setIsFree(cursor.getInt(cursor.getColumnIndex(DownLoadTable.IS_FREE)));
        info.setIsKaoShi(cursor.getInt(cursor.getColumnIndex(DownLoadTable.IS_KAOSHI)));
        info.setHash(cursor.getString(cursor.getColumnIndex(DownLoadTable.HASH)));
        info.setResourceName(cursor.getString(cursor.getColumnIndex(DownLoadTable.RESOURCENAME)));
        info.setResourceType(cursor.getString(cursor.getColumnIndex(DownLoadTable.RESOURCETYPE)));
        info.setSubjectId(cursor.getInt(cursor.getColumnIndex(DownLoadTable.SUBJECTID)));
        return info;
    }

    /**
     * Synchronized on the class so two threads cannot both build a helper; the handle goes into
     * the shared field for the caller to use.
     */
    private static synchronized void openReadable() {
        if (dbHelper == null) {
            dbHelper = new DownLoadDbHelper(context);
        }
        database = dbHelper.getReadableDatabase();
    }

    /**
     * Same as openReadable but asks the helper for a writable handle.
     */
    private static synchronized void openWritable() {
        if (dbHelper == null) {
            dbHelper = new DownLoadDbHelper(context);
        }
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Looks up an existing row by a natural key and updates it, or inserts a new row, returning
     * the row id. Type 1 records are keyed by book, chapter, module and version; any other type by
     * book, chapter and type. For example a type 2 record for book "b1", chapter "c1" is matched
     * with the arguments {"b1", "c1", "2"}. On SQLException the trace is printed and the id
     * reached so far is returned, 0 if the failure came before it was read.
     */
    public static long saveOrUpdate(DownLoadInfo info) {
        long id = 0;
        try {
            synchronized (SYNC_TAG) {
                Cursor cursor;
                openWritable();
                String whereClause;
                String[] whereArgs;
                if (info.getType() == 1) {
                    whereClause = DownLoadTable.BOOK_ID + " = ? and "
                            + DownLoadTable.CHAPTER_ID + " = ? and "
                            + DownLoadTable.MODULE_ID + " = ? and "
                            + DownLoadTable.VERSION_ID + " = ?";

                    whereArgs = new String[]{info.getBookId(), info.getChapterId(),
                            info.getModuleId(), info.getVersionId()};
                    cursor = database.query(DownLoadTable.TABLE, new String[]{DownLoadTable._ID},
                            whereClause, whereArgs,
                            null, null, null);
                } else {
                    whereClause = DownLoadTable.BOOK_ID + " = ? and "
                            + DownLoadTable.CHAPTER_ID + " = ? and "
                            + DownLoadTable.TYPE + " = ?";
                    whereArgs = new String[]{info.getBookId(), info.getChapterId(),
                            info.getType() + ""};
                    // Passes the same condition text as whereClause, written out again; the update
                    // below reuses whereClause and whereArgs.
                    cursor = database.query(DownLoadTable.TABLE, new String[]{DownLoadTable._ID},
                            DownLoadTable.BOOK_ID + " = ? and "
                                    + DownLoadTable.CHAPTER_ID + " = ? and " + DownLoadTable.TYPE + " = ?", whereArgs,
                            null, null, null);
                }
                // When several rows match, the id of the first is returned and the update rewrites
                // all of them with the same values.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    id = cursor.getLong(0);
                    database.update(DownLoadTable.TABLE, toContentValues(info), whereClause, whereArgs);
                } else {
                    ContentValues values = toContentValues(info);
                    // insert returns the new row id, or -1 when SQLite rejects the row.
                    id = database.insert(DownLoadTable.TABLE, null, values);
                }
                // The database is not closed here, unlike in the read methods; the shared handle
                // stays open for later calls.
                cursor.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Closes and drops the references, so the next open builds a new helper and picks up
     * the current login user's file.
     */
    public static void reset() {
        synchronized (SYNC_TAG) {
            closeDb();
            database = null;
            dbHelper = null;
        }
    }

    /**
     * Returns records whose status is 3, the value the unzip step sets on success, ordered by
     * CHAPTER_ID. That column is declared varchar, so the order is textual: "10" sorts before "9".
     * Any exception is printed, and the rows read before it are returned.
     */
    public static List<DownLoadInfo> queryFinished() {
        List<DownLoadInfo> list = new ArrayList<DownLoadInfo>();
        try {
            synchronized (SYNC_TAG) {
                openReadable();
                Cursor cursor = database.query(DownLoadTable.TABLE, DownLoadTable.getProjection(), DownLoadTable.STATUS + " = ?", new String[]{"3"}, null, null, DownLoadTable.CHAPTER_ID);
                while (cursor.moveToNext()) {
                    list.add(cursorToInfo(cursor));
                }
                cursor.close();
                closeDb();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Every record for one chapter of a book with the given type; the list is empty when none
     * match or the query throws.
     */
    public static List<DownLoadInfo> queryByBookAndType(String bookId, String chapterId, int type) {
        List<DownLoadInfo> list = new ArrayList<DownLoadInfo>();
        try {
            synchronized (SYNC_TAG) {
                openReadable();
                Cursor cursor = database.query(DownLoadTable.TABLE, DownLoadTable.getProjection(), DownLoadTable.BOOK_ID + " = ? and "
                                + DownLoadTable.TYPE + " = ? and "
                                + DownLoadTable.CHAPTER_ID + " = ?",
                        new String[]{bookId, type + "",
                                chapterId}, null, null, null);
                while (cursor.moveToNext()) {
                    list.add(cursorToInfo(cursor));
                }
                cursor.close();
                closeDb();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The type is fixed to 1, matching how saveOrUpdate keys type 1 rows by module and version.
     * Only the first matching row is read; null means no match or a failed query.
     */
    public static DownLoadInfo queryByVersionAndChapter
            (String bookId, String chapterId, String moduleId, String versionId) {
        DownLoadInfo info = null;
        try {
            synchronized (SYNC_TAG) {
                openReadable();
                Cursor cursor = database.query(DownLoadTable.TABLE, DownLoadTable.getProjection(), DownLoadTable.BOOK_ID + " = ? and "
                                + DownLoadTable.TYPE + " = ? and "
                                + DownLoadTable.MODULE_ID + " = ? and "
                                + DownLoadTable.VERSION_ID + " = ? and "
                                + DownLoadTable.CHAPTER_ID + " = ?",
                        new String[]{bookId, "1",
                                moduleId, versionId, chapterId},
                        null, null, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    info = cursorToInfo(cursor);
                    Log.e("MyWorkFragment", "queryDownloadInfoByBookIdAndChapterId: " + cursor.getCount() + "   " + info.getUrl());
                }
                cursor.close();
                closeDb();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Same as queryByBookAndType without the chapter filter, so records from all chapters of the
     * book are returned.
     */
    public static List<DownLoadInfo> queryByBookAndTypeOnly(String bookId, int type) {
        List<DownLoadInfo> list = new ArrayList<DownLoadInfo>();
        try {
            synchronized (SYNC_TAG) {
                openReadable();
                Cursor cursor = database.query(DownLoadTable.TABLE, DownLoadTable.getProjection(), DownLoadTable.BOOK_ID + "= ?" +
                                "and " + DownLoadTable.TYPE + "=?",
                        new String[]{bookId, type + ""}, null, null, null);
                while (cursor.moveToNext()) {
                    list.add(cursorToInfo(cursor));
                }
                cursor.close();
                closeDb();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Statuses 1, 2, 4, 5 and 22 are returned: the values DownLoadManager sets for pending,
     * progressing, paused, failed download and started unzip. Only SQLException is caught here, so
     * any other exception from the query reaches the caller.
     */
    public static List<DownLoadInfo> queryUnfinished() {
        List<DownLoadInfo> list = new ArrayList<DownLoadInfo>();
        try {
            synchronized (SYNC_TAG) {
                openReadable();
                Cursor cursor = database.query(DownLoadTable.TABLE, DownLoadTable.getProjection(),
                        DownLoadTable.STATUS + "= ? or " + DownLoadTable.STATUS + " = ? or " + DownLoadTable.STATUS + " = ? or " + DownLoadTable.STATUS + "= ? or " + DownLoadTable.STATUS + "= ?",
                        new String[]{"1", "4", "5", "2", "22"}, null, null, null);
                while (cursor.moveToNext()) {
                    list.add(cursorToInfo(cursor));
                }
                cursor.close();
                closeDb();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps the Context for later helper construction; while a helper already exists, a new
     * Context only takes effect after reset.
     */
    public static void init(Context context) {
        DownLoadDao.context = context;
    }

}
