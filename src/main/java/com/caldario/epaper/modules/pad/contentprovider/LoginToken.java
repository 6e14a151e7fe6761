/*
 * Stores the signed-in user's token and profile as a row of the token content provider and
 * converts between that row and LoginToken objects. saveTokenInfoToContentProividerByPad clears
 * the table and inserts a row built from LoginInfo and an optional DetailUserInfo.
 * queryTokenAndUserInfo reads the first row back, and the two update methods rewrite columns of
 * the row named by the id that query returned. userid and mobile pass through AesCryptoUtil in
 * both directions. The static URI, path, column and action constants are shared with
 * TokenContentProvider and the grade widget, so both sides must agree on them.
 */
package com.caldario.epaper.modules.pad.contentprovider;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.LoginInfo;
import com.caldario.epaper.modules.pad.ui.PadLoginDialogActivity;
import com.caldario.epaper.ui.NewLoginActivity;
import com.caldario.epaper.util.AesCryptoUtil;
import com.caldario.mobilelib.bean.DetailUserInfo;
import com.caldario.mobilelib.utils.ThreadPoolManager;

import java.io.Serializable;

public class LoginToken implements Serializable
{
    private static final String TAG = "LoginToken";
    
    /**
     * Primary-key value of the stored row as read by queryTokenAndUserInfo; the update methods
     * append it to the content URI to address that row.
     */
    private String id;
    
    private String reftoken;
    
    private String token;
    
    private String userid;
    
    private String avatar;
    
    private String realName;
    
    private String nickName;
    
    private String mobile;
    
    private int userRole;
    
    /**
     * Copied as stored text from the expresin column; nothing here parses it.
     */
    private String expresin;
    
    public static final String LOGIN_FROM = "LOGIN_FROM";
    
    public static final String LOGIN_FROM_HD = "LOGIN_FROM_HD";
    
    public static final String LOGIN_FROM_APPMARKET = "LOGIN_FROM_APPMARKET";
    
    private int schoolId;
    
    private  String schoolName;
    
    private String schoolArea;
    
    private String schoolAreaName;
    
    private int classId;
    
    private String className;
    
    /**
     * Set as a side effect of the CONTENT_URI initializer below, so it holds the table URI; the
     * update methods append "/<id>" to it.
     */
    public static String CONTENT_URI_STRING;
    
    public static final String MIME_ITEM_PREFIX = "vnd.android.cursor.item";
    
    public static final String MIME_DIR_PREFIX = "vnd.android.cursor.dir";
    
    public static final String MIME_ITEM = "vnd.caldario.sqlite";
    
    /**
     * Authority under which TokenContentProvider registers its UriMatcher paths; it is not final,
     * so it must stay declared above CONTENT_URI, which reads it during class initialization.
     */
    public static String AUTHORITY = "com.caldario.newspaperhd.login.contentprovider.sqlite";
    
    /**
     * Returned by TokenContentProvider.getType for a single-row URI; MIME_TYPE_MULTIPLE is its
     * answer for the whole table.
     */
    public static final String MIME_TYPE_SINGLE = MIME_ITEM_PREFIX + "/"
            + MIME_ITEM;
    
    public static final String MIME_TYPE_MULTIPLE = MIME_DIR_PREFIX + "/"
            + MIME_ITEM;
    
    /**
     * Matched by TokenContentProvider as one row: the # wildcard accepts only a numeric segment,
     * which becomes the _id.
     */
    public static final String PATH_SINGLE = "tokeninfo/#";
    
    /**
     * Serves both as the URI path for the whole table and as the SQLite table name in
     * TokenContentProvider, which also uses the literal tokeninfo in its create and drop
     * statements, so changing it alone breaks every provider call.
     */
    public static final String PATH_MULTIPLE = "tokeninfo";
    
    public static Uri CONTENT_URI = Uri.parse(CONTENT_URI_STRING = "content://" + AUTHORITY + "/"
            + PATH_MULTIPLE);
    
    /**
     * Column names used both in the projections here and in the tokeninfo schema; _id is the
     * autoincrement primary key.
     */
    public static final String KEY_ID = "_id";
    
    public static final String KEY_TOKEN = "token";
    
    public static final String KEY_REFTOKEN = "reftoken";
    
    public static final String KEY_USER_ID = "userid";
    
    public static final String KEY_AVATAR = "avatar";
    
    public static final String KEY_REAL_NAME = "realName";
    
    public static final String KEY_NICK_NAME = "nickName";
    
    public static final String KEY_MOBILE = "mobile";
    
    public static final String KEY_USER_ROLE = "userRole";
    
    public static final String KEY_EXPIRESIN = "expresin";
    
    public static final String KEY_SCHOOL_ID = "schoolId";
    
    public static final String KEY_SCHOOL_NAME = "schoolName";
    
    public static final String KEY_SCHOOL_AREA = "schoolArea";
    
    public static final String KEY_SCHOOL_AREA_NAME = "schoolAreaName";
    
    public static final String KEY_CLASS_ID = "classId";
    
    public static final String KEY_CLASS_NAME = "className";
    
    /**
     * Request code passed to startActivityForResult by goToUnifiedLogin; the calling activity gets
     * it back in its result callback.
     */
    public static final int REQUEST_CODE_TO_LAUNCHER_LOGIN = 1018;
    
    public static final int REQUEST_CODE_TO_LAUNCHER_LOGIN_OUT = 1019;
    
    /**
     * These broadcast actions and the IS_BIND_PHONE extra are what MyGradeWidgetProvider switches
     * on; ACTION_EXIT_LOGIN is sent by exitLogin.
     */
    public static String ACTION_LOGIN_SUCCESS = "ACTION_LOGIN_SUCCESS";
    
    public static String ACTION_BIND_PHONE_SUCCESS = "ACTION_BIND_PHONE_SUCCESS";
    
    public static final String ACTION_KEY_RELOGIN = "ACTION_KEY_RELOGIN";
    
    public static String IS_BIND_PHONE = "IS_BIND_PHONE";
    
    public static String ACTION_EXIT_LOGIN = "ACTION_EXIT_LOGIN";
    
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }
    
    public String getReftoken()
    {
        return reftoken;
    }

    public void setReftoken(String reftoken)
    {
        this.reftoken = reftoken;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public String getRealName()
    {
        return realName;
    }

    public void setRealName(String realName)
    {
        this.realName = realName;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public int getUserRole()
    {
        return userRole;
    }

    public void setUserRole(int userRole)
    {
        this.userRole = userRole;
    }

    public String getExpresin()
    {
        return expresin;
    }

    public void setExpresin(String expresin)
    {
        this.expresin = expresin;
    }

    public int getSchoolId()
    {
        return schoolId;
    }

    public void setSchoolId(int schoolId)
    {
        this.schoolId = schoolId;
    }

    public String getSchoolName()
    {
        return schoolName;
    }

    public void setSchoolName(String schoolName)
    {
        this.schoolName = schoolName;
    }

    public String getSchoolArea()
    {
        return schoolArea;
    }

    public void setSchoolArea(String schoolArea)
    {
        this.schoolArea = schoolArea;
    }

    public String getSchoolAreaName()
    {
        return schoolAreaName;
    }

    public void setSchoolAreaName(String schoolAreaName)
    {
        this.schoolAreaName = schoolAreaName;
    }

    public int getClassId()
    {
        return classId;
    }

    public void setClassId(int classId)
    {
        this.classId = classId;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    /**
     * Deletes every stored token row on a ThreadPoolManager worker, so the method returns before
     * the delete happens and callers cannot rely on the table being empty afterwards.
     */
    public static void cleanLocalToken(final ContentResolver resolver)
    {
        ThreadPoolManager.getInstance().executeSmall(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // A null cursor or any provider failure lands in the catch below, which only
                    // prints the stack trace, and the delete then does not run.
                    Cursor mCursor = resolver.query(CONTENT_URI, new String[] {
                            LoginToken.KEY_ID, LoginToken.KEY_REFTOKEN, LoginToken.KEY_TOKEN }, null, null, null);
                    
                    Log.d(TAG, "数据库：" + String.valueOf(mCursor.getCount()) + "条记录");
                    
                    // The delete uses the table URI with no selection, so once any row exists it
                    // removes all of them.
                    if (mCursor.getCount() > 0)
                    {
                        Log.d(TAG, "删除全部重新添加");
                        resolver.delete(CONTENT_URI, null, null);
                    }
                    mCursor.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, 5);
    }
    
    /**
     * 注销登陆: the stored token is deleted at once, since log-out shuts the thread pools down
     * right after and would drop a queued cleanLocalToken.
     * @param context
     */
    public static void exitLogin(Context context)
    {
        // The delete runs on the calling thread before the broadcast, so receivers such as the
        // grade widget already find no stored token when they handle ACTION_EXIT_LOGIN.
        context.getContentResolver().delete(CONTENT_URI, null, null);
        context.sendBroadcast(new Intent(ACTION_EXIT_LOGIN));
    }
    
    /**
     * 去登陆
     * @param context
     */
    public static void goToUnifiedLogin(Activity context)
    {
        // Targets the login dialog in the com.caldario.newspaperhd package by explicit component,
        // so it can be started from another app's activity; if that package or activity is absent,
        // the exception is swallowed and nothing happens.
        try
        {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.caldario.newspaperhd", "com.caldario.epaper.modules.pad.ui.PadLoginDialogActivity");
            intent.setComponent(cn);
            
            intent.putExtra("INTENT_FLAG_TYPE", 1001);
            // Uses startActivityForResult so the outcome comes back to this activity tagged with
            // REQUEST_CODE_TO_LAUNCHER_LOGIN.
            context.startActivityForResult(intent, REQUEST_CODE_TO_LAUNCHER_LOGIN);
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * Chooses the login screen by the running package: PadLoginDialogActivity inside
     * com.caldario.newspaperhd, NewLoginActivity in any other package; errors are swallowed as in
     * goToUnifiedLogin.
     */
    public static void goToUnifiedLogin2(Context context)
    {
        try
        {
            Intent intent;
            if ("com.caldario.newspaperhd".equals(context.getPackageName()))
            {
                intent = new Intent(context,PadLoginDialogActivity.class);
            }
            else
            {
                intent = new Intent(context,NewLoginActivity.class);
            }
            intent.putExtra("INTENT_FLAG_TYPE", 1001);
            // FLAG_ACTIVITY_NEW_TASK is needed because callers such as the widget pass a
            // non-activity context, from which Android will not start an activity without it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns the first stored row as a LoginToken, or null when the query throws or gives no
     * cursor, when the table is empty, or when reading any column fails; rows after the first are
     * ignored.
     */
    public static LoginToken queryTokenAndUserInfo(ContentResolver resolver)
    {
        Cursor cursor = null;
        LoginToken token = null;
        try
        {
            cursor = resolver.query(LoginToken.CONTENT_URI, new String[] {
                    LoginToken.KEY_ID, LoginToken.KEY_REFTOKEN, LoginToken.KEY_TOKEN,
                    LoginToken.KEY_USER_ID, LoginToken.KEY_AVATAR,
                    LoginToken.KEY_REAL_NAME, LoginToken.KEY_NICK_NAME,
                    LoginToken.KEY_MOBILE, LoginToken.KEY_USER_ROLE,
                    LoginToken.KEY_EXPIRESIN,LoginToken.KEY_SCHOOL_ID,
                    LoginToken.KEY_SCHOOL_NAME,LoginToken.KEY_SCHOOL_AREA,
                    LoginToken.KEY_SCHOOL_AREA_NAME,LoginToken.KEY_CLASS_ID,
                    LoginToken.KEY_CLASS_NAME }, null, null, null);
        }
        catch (Exception e)
        {

        }
        // Reached with null both when the provider returned null and when the query threw.
        if (cursor == null)
        {
            return null;
        }
        
        if (cursor.getCount() <= 0)
        {
            cursor.close();
            return null;
        }
        
        try
        {
            // Only the first row is read; the save path clears the table before inserting, so
            // normally there is just one.
            cursor.moveToFirst();
            token = new LoginToken();
            
            token.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
            
            token.setReftoken(cursor.getString(cursor.getColumnIndex(KEY_REFTOKEN)));
            
            token.setToken(cursor.getString(cursor.getColumnIndex(KEY_TOKEN)));
            
            // userid and mobile were stored through AesCryptoUtil.encrypt with "hex", so they are
            // decoded with the same argument; the other strings come back exactly as stored.
            token.setUserid(AesCryptoUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)),"hex"));
            
            token.setAvatar(cursor.getString(cursor.getColumnIndex(KEY_AVATAR)));
            
            token.setRealName(cursor.getString(cursor.getColumnIndex(KEY_REAL_NAME)));
            
            token.setNickName(cursor.getString(cursor.getColumnIndex(KEY_NICK_NAME)));
            
            token.setMobile(AesCryptoUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_MOBILE)),"hex"));
            
            // These columns are declared text but read with getInt; a NULL, such as schoolId and
            // classId saved without a DetailUserInfo, comes back as 0.
            token.setUserRole(cursor.getInt(cursor.getColumnIndex(KEY_USER_ROLE)));
            
            token.setExpresin(cursor.getString(cursor.getColumnIndex(KEY_EXPIRESIN)));
            
            token.setSchoolId(cursor.getInt(cursor.getColumnIndex(KEY_SCHOOL_ID)));
            
            token.setSchoolName(cursor.getString(cursor.getColumnIndex(KEY_SCHOOL_NAME)));
            
            token.setSchoolArea(cursor.getString(cursor.getColumnIndex(KEY_SCHOOL_AREA)));
            
            token.setSchoolAreaName(cursor.getString(cursor.getColumnIndex(KEY_SCHOOL_AREA_NAME)));
            
            token.setClassId(cursor.getInt(cursor.getColumnIndex(KEY_CLASS_ID)));
            
            token.setClassName(cursor.getString(cursor.getColumnIndex(KEY_CLASS_NAME)));
        }
        catch (Exception e)
        {
            // Any read or decrypt failure discards the partly filled object, so the caller gets
            // null rather than a half-set token.
            Log.e(TAG, "#####queryTokenAndUserInfo########" + " 异常==" + e.getMessage());
            token = null;
        }
        finally
        {
            // Once a cursor exists it is closed on every path, including the empty-table return
            // above.
            cursor.close();
        }
        return token;
    }
    
    /**
     * 保存pad环境下的Token，and 用户dto信息
     * @param application
     * @param info
     * @param dto
     */
    public static void saveTokenInfoToContentProividerByPad(EApplication application,LoginInfo info,DetailUserInfo dto)
    {
        // Runs synchronously on the caller's thread: it clears the table first, so that when the
        // delete succeeds the new row is the only one and queryTokenAndUserInfo returns this
        // login.
        ContentResolver resolver = application.getBaseContext().getContentResolver();
        
        Cursor mCursor = null;
        try
        {
            mCursor = resolver.query(LoginToken.CONTENT_URI, new String[] {
                    LoginToken.KEY_ID, LoginToken.KEY_REFTOKEN, LoginToken.KEY_TOKEN }, null, null, null);
        }
        catch (Exception e)
        {

        }
        if (mCursor != null)
        {
            Log.d(TAG, "数据库：" + String.valueOf(mCursor.getCount()) + "条记录");
            
            if (mCursor.getCount() > 0)
            {
                // Delete failures are ignored and the insert below still runs.
                try
                {
                    resolver.delete(LoginToken.CONTENT_URI, null, null);
                }
                catch (Exception e)
                {

                }
            }
            mCursor.close();
        }
        
        ContentValues newValues = new ContentValues();
        newValues.put(KEY_REFTOKEN, info.getRefreshToken());
        newValues.put(KEY_TOKEN, info.getAccessToken());
        // userid and mobile go through AesCryptoUtil.encrypt with "hex"; queryTokenAndUserInfo
        // reverses this with decrypt and the same argument.
        newValues.put(KEY_USER_ID, AesCryptoUtil.encrypt(info.getUserId(),"hex"));
        newValues.put(KEY_AVATAR, info.getAvatar());
        newValues.put(KEY_REAL_NAME, info.getRealName());
        newValues.put(KEY_MOBILE, AesCryptoUtil.encrypt(info.getMobile(),"hex"));
        // Without a DetailUserInfo the role is written as 2, and the school and class columns are
        // left out, so they are stored as NULL.
        if (dto!=null){
        	newValues.put(KEY_USER_ROLE, dto.getUserRole());
        }else{
        	newValues.put(KEY_USER_ROLE, 2);
        }
        
        newValues.put(KEY_EXPIRESIN, info.getExpiresIn());
        
        if (dto!=null){
	        newValues.put(KEY_SCHOOL_ID, dto.getSchoolId());
	        
	        newValues.put(KEY_SCHOOL_NAME,dto.getSchoolName());
	        
	        newValues.put(KEY_SCHOOL_AREA,dto.getSchoolArea());
	        
	        newValues.put(KEY_SCHOOL_AREA_NAME, dto.getSchoolAreaName());
	        
	        newValues.put(KEY_CLASS_ID, dto.getClassId());
	        
	        newValues.put(KEY_CLASS_NAME, dto.getClassName());
	    }
        
        Uri uri;
        try
        {
            // The provider returns the row URI on success, for example .../tokeninfo/5, and hands
            // back the table URI unchanged when the insert fails, such as when token or expresin
            // is null against its not-null column; either way the result is only logged.
            uri = resolver.insert(LoginToken.CONTENT_URI, newValues);
            Log.d(TAG, "添加成功，URI:" + uri);
        }
        catch (Exception e)
        {
            Log.e(TAG, "#####saveTokenInfoToContentProividerByPad########" + " 异常==" + e.getMessage());
        }
    }
    
    /**
     * Writes the token and refresh token onto the row whose id came from queryTokenAndUserInfo,
     * addressing tokeninfo/<id> instead of the whole table; the outcome is only logged.
     */
    public static void updateProviderToken(ContentResolver resolver,LoginToken loginToken)
    {
        int updateNum = 0;
        try
        {
            ContentValues values = new ContentValues();
            values.put(KEY_TOKEN, loginToken.getToken());
            values.put(KEY_REFTOKEN, loginToken.getReftoken());
            
            // For id "3" this gives .../tokeninfo/3, which the provider matches as a single row; a
            // null or non-numeric id matches no path, so the provider throws and the catch below
            // logs it.
            Uri newUri = Uri.parse(CONTENT_URI_STRING + "/" +loginToken.getId());
            updateNum = resolver.update(newUri, values, null, null);
            // updateNum stays 0 when no row has that id, which selects the failure text; the line
            // goes to the error log either way.
            String log = "更新ID为" + loginToken.getId() + "的数据" + (updateNum > 0 ? "成功" : "失败");
            Log.e(TAG, "#####updateProviderToken########" + log);
        }
        catch (Exception e)
        {
            Log.e(TAG, "#####updateProviderToken########" + " 异常==" + e.getMessage());
        }
    }
    
    /**
     * Uses the same row addressing as updateProviderToken but writes only the school id, leaving
     * every other column unchanged.
     */
    public static void updateSchoolId(ContentResolver resolver,LoginToken loginToken) {
        int updateNum = 0;
        try
        {
            ContentValues values = new ContentValues();
            values.put(KEY_SCHOOL_ID, loginToken.getSchoolId());
            
            Uri newUri = Uri.parse(CONTENT_URI_STRING + "/" +loginToken.getId());
            updateNum = resolver.update(newUri, values, null, null);
            String log = "更新ID为" + loginToken.getId() + "的数据" + (updateNum > 0 ? "成功" : "失败");
            Log.e(TAG, "#####updateSchoolId########" + log);
        }
        catch (Exception e)
        {
            Log.e(TAG,"#####updateSchoolId########" + " 异常==" + e.getMessage());
        }
    }
}
