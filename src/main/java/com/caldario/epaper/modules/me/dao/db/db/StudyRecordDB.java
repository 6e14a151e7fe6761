/*
 * Keeps each study record (an Answer) in the table study_record_table and reads it back:
 * getContentValues turns an Answer into column values for insert and update, and getMyWork
 * rebuilds an Answer from the current cursor row. Every query, insert, update and delete method
 * takes the SYNC_TAG lock and opens the database through the shared helper, then calls dispose to
 * close it again before returning. The helper is built lazily from the context passed to
 * setContext, so setContext must be called before the first database call. logOut drops the
 * helper, so the next call builds a fresh one.
 */
package com.caldario.epaper.modules.me.dao.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.me.dao.db.helper.StudyRecordHelper;
import com.caldario.epaper.modules.me.dao.db.table.StudyRecordTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 学习记录数据库
 */
public class StudyRecordDB {
    public static final String TAG = "StudyRecordDB";
    /**
     * String literals are interned, so every method that synchronizes on this constant shares one
     * lock, and only one database operation runs at a time.
     */
    private static final String SYNC_TAG = "SYNC_TAG";
    /**
     * Holds the handle opened by the most recent getReadableDB or getWritableDB call; it is shared
     * by all methods, which is why they run under the lock.
     */
    private static SQLiteDatabase db;
    /**
     * Created on first use and kept after dispose, so later calls reopen the database through the
     * same helper until logOut clears it.
     */
    private static StudyRecordHelper helper;
    private static Context mContext;

    /**
     * 查询提交失败的答案
     *
     * @param workId 作业ID
     * @return 提交失败的答案，不存在时返回null
     */
    public static Answer answerIsExistFail(String workId) {
        synchronized (SYNC_TAG) {
            Answer myWork = null;
            getReadableDB();
            // Only rows with submitStatus 4 for this workId are matched; if several match, only
            // the first row the cursor returns is turned into an Answer.
            Cursor c = db.query("study_record_table",
                    StudyRecordTable.getColumns(),
                    "submitStatus = ? and workId = ?",
                    new String[]{"4", workId},
                    null, null, null);
            if (c != null && c.getCount() > 0 && c.moveToNext()) {
                myWork = getMyWork(c);
            }
            c.close();
            // dispose closes both the database and the helper after every call, so each call opens
            // the database again.
            dispose();
            return myWork;
        }
    }

    /**
     * 判断答案是否存在 提交失败和待提交
     *
     * @param id 主键ID
     * @return 提交失败或待提交的答案，不存在时返回null
     */
    public static Answer answerIsExistFailById(String id) {
        synchronized (SYNC_TAG) {
            Answer work = null;
            getReadableDB();
            // A row with submitStatus 4 takes priority. Example: if id 7 has status 2, this query
            // finds nothing, and the fallback below returns that row instead.
            Cursor c = db.query("study_record_table",
                    StudyRecordTable.getColumns(),
                    "submitStatus = ? and _id = ?",
                    new String[]{"4", id},
                    null, null, null);
            if (c != null && c.getCount() > 0) {
                if (c.moveToNext()) {
                    work = getMyWork(c);
                }
            } else {
                if (c != null) {
                    c.close();
                }
                // The fallback runs only when the status-4 query returned no rows; the first
                // cursor is closed before it is replaced.
                c = db.query("study_record_table",
                        StudyRecordTable.getColumns(), "submitStatus = ? and _id = ?",
                        new String[]{"2", id},
                        null, null, null);
                if (c != null && c.getCount() > 0) {
                    if (c.moveToNext()) {
                        work = getMyWork(c);
                    }
                }
            }
            c.close();
            dispose();
            return work;
        }
    }

    /**
     * 清空已完成的列表
     */
    public static void deleteAllCompleted(int moduleId) {
        synchronized (SYNC_TAG) {
            getWritableDB();
            // When moduleId is 0, this deletes rows with submitStatus 101 and moduledId equal to
            // 5. For any other moduleId, it deletes rows with submitStatus 101 and moduledId not
            // equal to 5. The value of moduleId itself is never bound.
            db.delete("study_record_table",
                    "submitStatus = ? and moduledId" + ((moduleId == 0) ? " = ?"
                            : "!= ?"),
                    new String[]{"101", "5"});
            dispose();
        }
    }

    /**
     * 删除单个学习信息
     */
    public static void deleteDataByDoWorkId(int doworkId) {
        synchronized (SYNC_TAG) {
            getWritableDB();
            db.delete("study_record_table", "doWorkId = ?",
                    new String[]{doworkId + ""});
            dispose();
        }

    }

    /**
     * 通过主键ID删除整条记录
     */
    public static void deleteDataById(String id) {
        synchronized (SYNC_TAG) {
            getWritableDB();
            db.delete("study_record_table", "_id = ?", new String[]{id});
            dispose();
        }
    }

    /**
     * Closes the current handles but keeps the references. It takes no lock itself, so it is meant
     * to be called from inside the locked methods after their cursor is closed.
     */
    public static void dispose() {
        if (db != null) {
            db.close();
        }

        if (helper != null) {
            helper.close();
        }
    }

    /**
     * 根据学习数据获取插入需要的ContentValues
     *
     * @param work 答案
     * @return 各列对应的值
     */
    private static ContentValues getContentValues(Answer work) {
        // _id is not put, so an insert leaves the key to the table and an update keeps the row's
        // existing key. The cId value goes into the column named cld.
        ContentValues values = new ContentValues();
        values.put("userId", work.getUserId());
        values.put("userName", work.getUserName());
        values.put("packageId", work.getPackageId());
        values.put("cld", work.getcId());
        values.put("moduledId", work.getModuleId());
        values.put("versionId", work.getVersionId());
        values.put("resourceName", work.getResourceName());
        values.put("parentVersionId", work.getParentVersionId());
        values.put("resourceType", work.getResourceType());
        values.put("workId", work.getWorkId());
        values.put("workAnswers", work.getWorkAnswers());
        values.put("actualScore", work.getActualScore());
        values.put("workLong", work.getWorkLong());
        values.put("doWorkPackageUrl",
                work.getDoWorkPackageUrl());
        values.put("doWorkLocalPath",
                work.getDoWorkLocalPath());
        values.put("workStatus", work.getWorkStatus());
        values.put("submitDate", work.getSubmitDate());
        values.put("submitStatus", work.getSubmitStatus());
        values.put("createTime", work.getCreateTime());
        values.put("codeId", work.getCodeId());
        values.put("logInfo", work.getLogInfo());
        values.put("comment", work.getComment());
        values.put("workScore", work.getWorkScore());
        values.put("classId", work.getClassId());
        values.put("oldDoWorkId", work.getOldDoWorkId());
        values.put("brandId", work.getBrandId());
        values.put("checkedResource", work.getCheckedResource());
        return values;
    }

    /**
     * 根据游标返回值
     *
     * @param c 已定位到当前行的游标
     * @return 当前行对应的答案
     */
    private static Answer getMyWork(Cursor c) {
        // Columns are looked up by name, so the cursor must include every column read here; the
        // callers pass StudyRecordTable.getColumns() or use select *.
        Answer work = new Answer();
        work.set_id(c.getLong(c.getColumnIndex("_id")));
        work.setUserId(c.getLong(c.getColumnIndex("userId")));
        work.setUserName(c.getString(c.getColumnIndex("userName")));
        work.setPackageId(c.getString(c
                .getColumnIndex("packageId")));
        work.setcId(c.getString(c.getColumnIndex("cld")));
        work.setModuleId(c.getInt(c.getColumnIndex("moduledId")));
        work.setVersionId(c.getString(c
                .getColumnIndex("versionId")));
        work.setResourceName(c.getString(c
                .getColumnIndex("resourceName")));
        work.setParentVersionId(c.getString(c
                .getColumnIndex("parentVersionId")));
        work.setResourceType(c.getString(c
                .getColumnIndex("resourceType")));
        work.setWorkId(c.getString(c.getColumnIndex("workId")));
        work.setWorkAnswers(c
                .getString(c.getColumnIndex("workAnswers")));
        work.setActualScore(c.getFloat(c
                .getColumnIndex("actualScore")));
        work.setWorkLong(c.getInt(c.getColumnIndex("workLong")));
        work.setDoWorkPackageUrl(c.getString(c
                .getColumnIndex("doWorkPackageUrl")));
        work.setDoWorkLocalPath(c.getString(c
                .getColumnIndex("doWorkLocalPath")));
        work.setWorkStatus(c
                .getInt(c.getColumnIndex("workStatus")));
        work.setSubmitDate(c
                .getLong(c.getColumnIndex("submitDate")));
        work.setSubmitStatus(c.getInt(c
                .getColumnIndex("submitStatus")));
        work.setCreateTime(c
                .getLong(c.getColumnIndex("createTime")));
        work.setCodeId(c.getLong(c.getColumnIndex("codeId")));
        work.setLogInfo(c.getString(c.getColumnIndex("logInfo")));
        work.setComment(c.getString(c.getColumnIndex("comment")));
        work.setClassId(c.getString(c.getColumnIndex("classId")));
        work.setWorkScore(c.getFloat(c
                .getColumnIndex("workScore")));
        work.setOldDoWorkId(c.getString(c
                .getColumnIndex("oldDoWorkId")));
        work.setBrandId(c.getInt(c.getColumnIndex("brandId")));
        work.setCheckedResource(c.getString(c
                .getColumnIndex("checkedResource")));
        return work;
    }

    /**
     * 获得可以读的数据库
     */
    private static void getReadableDB() {
        // On first use the helper is built from mContext, and its constructor chooses the database
        // file for the user who is logged in at that moment.
        if (helper == null) {
            helper = new StudyRecordHelper(mContext);
        }
        db = helper.getReadableDatabase();
    }

    /**
     * 获得可写的数据库
     */
    private static void getWritableDB() {
        if (helper == null) {
            helper = new StudyRecordHelper(mContext);
        }
        // This replaces db with a writable handle. Some read-only queries also use it.
        db = helper.getWritableDatabase();
    }

    /**
     * 插入答案数据记录，已存在时更新
     *
     * @param work 答案
     * @return 已存在时为原记录ID，否则为新插入的行ID
     */
    public static long insertWorkData(Answer work) {
        // The key is read before the lock. If no row has this _id, for example a new Answer whose
        // key is 0, the record is inserted instead.
        String id = work.get_id() + "";
        synchronized (SYNC_TAG) {
            long result;
            getWritableDB();
            Cursor c = db.query("study_record_table",
                    new String[]{"_id"}, "_id" + " = ?",
                    new String[]{id}, null, null, null);
            // When the row exists, the result is its existing _id read from the cursor, not the
            // count of updated rows.
            if (c.getCount() > 0) {
                c.moveToFirst();
                result = c.getLong(0);
                db.update("study_record_table", getContentValues(work),
                        "_id" + " = ?",
                        new String[]{id});
            } else {
                ContentValues cv = getContentValues(work);
                // The result is the new row id from SQLiteDatabase.insert, which is -1 if the
                // insert fails.
                result = db.insert("study_record_table", null, cv);
            }
            c.close();
            dispose();
            return result;
        }
    }

    /**
     * 退出 置空数据库引用
     */
    public static void logOut() {
        // Nothing is closed here; the references are only nulled. The next call builds a new
        // helper, which reads the current login user id again and so can open a different user's
        // database file.
        db = null;
        helper = null;
    }

    /**
     * 根据模块类型查询答案
     *
     * @param moduleId 为0时查询听说模块，否则查询其它模块
     * @return 答案列表
     */
    public static ArrayList<Answer> queryAllWorkList(int moduleId) {
        synchronized (SYNC_TAG) {
            ArrayList<Answer> listWork = new ArrayList<Answer>();
            getReadableDB();
            Cursor c = db.query("study_record_table",
                    StudyRecordTable.getColumns(),
                    "moduledId" + ((moduleId == 0) ? " = ?" : "!= ?"),
                    new String[]{"5"}, null, null,
                    null);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    listWork.add(getMyWork(c));
                }
            }
            c.close();
            dispose();
            return listWork;
        }
    }

    /**
     * 按提交时间倒序查询全部记录
     *
     * @param startSubimtDate 暂不使用
     * @param limit 最大条数
     */
    public synchronized static ArrayList<Answer> queryMyWorkListByPage(
            long startSubimtDate, int limit) {
        synchronized (SYNC_TAG) {
            ArrayList<Answer> listWork = new ArrayList<Answer>();
            // 获取数据库操作实例
            getWritableDB();
            // limit is bound as text in the LIMIT clause, and the newest submitDate comes first.
            // Example: with limit 20, at most the 20 most recently submitted records are returned.
            Cursor c = db.rawQuery("select * from study_record_table order by submitDate desc limit 0, ? ",
                    new String[]{limit + ""});
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    listWork.add(getMyWork(c));
                }
            }
            c.close();
            dispose();
            return listWork;
        }
    }

    /**
     * 根据submitstate分页查询
     *
     * @param subimtStatus 提交状态
     * @param page 暂不使用
     * @param limit 最大条数
     * @return 答案列表
     */
    public static ArrayList<Answer> queryMyWorkListBySumbit(int subimtStatus, int page,
                                                            int limit) {
        synchronized (SYNC_TAG) {
            ArrayList<Answer> listWork = new ArrayList<Answer>();
            getWritableDB();
            // This is the same as the query above, but it keeps only rows with the given
            // submitStatus; the page argument is not used.
            Cursor c = db.rawQuery(
                    "select * from study_record_table where submitStatus = ?  order by submitDate desc limit 0, ? ",
                    new String[]{subimtStatus +
                            "", limit + ""});
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    listWork.add(getMyWork(c));
                }
            }
            c.close();
            dispose();
            return listWork;
        }
    }

    /**
     * 重新填充已完成的列表
     */
    public static void reFillCompeletedList(int moduleId, List<Answer> list) {
        synchronized (SYNC_TAG) {
            // The nested synchronized block is allowed because Java monitors are reentrant.
            // deleteAllCompleted disposes the database itself, so each insert below reopens and
            // closes it.
            deleteAllCompleted(moduleId);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Answer work = list.get(i);
                    // Null entries are skipped. Each Answer is inserted as a new row without its
                    // _id, so the table assigns new keys.
                    if (work != null) {
                        getWritableDB();
                        ContentValues cv = getContentValues(work);
                        db.insert("study_record_table", null, cv);
                        dispose();
                    }
                }
            }
        }
    }

    /**
     * 设置创建数据库所用的上下文
     *
     * @param context 上下文
     */
    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * 根据主键ID更新答案状态
     *
     * @param workStatus 答案状态
     * @param workId 主键ID
     */
    public static synchronized void updateWorkStatus(int workStatus,
                                                     long workId) {
        synchronized (SYNC_TAG) {
            getWritableDB();
            // If no row has this _id, the table stays unchanged. This method holds both the class
            // monitor and SYNC_TAG.
            db.execSQL("update study_record_table set workStatus = " + workStatus
                    + " where _id = " + workId);
            dispose();
        }
    }

    /**
     * 根据主键ID更新提交状态
     *
     * @param submitStatus 提交状态
     * @param workId 主键ID
     */
    public static void updateWorkSubmitStatus(int submitStatus, long workId) {
        synchronized (SYNC_TAG) {
            getWritableDB();
            // For example, setting submitStatus to 4 makes the row visible to answerIsExistFail
            // and answerIsExistFailById.
            db.execSQL("update study_record_table set submitStatus = " + submitStatus
                    + " where _id = " + workId);
            dispose();
        }
    }

}
