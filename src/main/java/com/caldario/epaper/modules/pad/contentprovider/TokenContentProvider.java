/*
 * Content provider over the single SQLite table tokeninfo in epaperhdtoken.db, where LoginToken
 * keeps the login row. The UriMatcher splits URIs into the whole table and one row by numeric _id;
 * delete, query and update narrow to that id, while insert always writes to the table. The
 * database is opened once in onCreate and shared by every call. Changes are announced through
 * notifyChange, so cursors registered on the URI are told about them.
 */
package com.caldario.epaper.modules.pad.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class TokenContentProvider extends ContentProvider
{
    private TokenDatabaseHelper dbHelper;
    
    private SQLiteDatabase database;
    
    /**
     * tokeninfo maps to PRODUCT_DIR and tokeninfo/<digits> maps to PRODUCTS_ITEM; any other URI
     * yields NO_MATCH.
     */
    private static final UriMatcher uriMatcher;
    
    private static final int PRODUCT_DIR = 1;
    
    private static final int PRODUCTS_ITEM = 2;
	
    static
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        
        uriMatcher.addURI(LoginToken.AUTHORITY, LoginToken.PATH_MULTIPLE,
                PRODUCT_DIR);
        uriMatcher.addURI(LoginToken.AUTHORITY, LoginToken.PATH_SINGLE,
                PRODUCTS_ITEM);
    }
    
    @Override
    public int delete(Uri uri, String where, String[] whereArgs)
    {
        int count = 0;
        try
        {
            switch (uriMatcher.match(uri))
            {
                case PRODUCT_DIR:
                    count = database.delete(LoginToken.PATH_MULTIPLE, where,
                            whereArgs);
                    break;
                case PRODUCTS_ITEM:
                    // The path segments of tokeninfo/3 are [tokeninfo, 3], so index 1 is the id,
                    // and the # pattern ensures it is digits; the caller's where clause is
                    // replaced by this id condition.
                    String segment = uri.getPathSegments().get(1);
                    count = database.delete(LoginToken.PATH_MULTIPLE,
                            LoginToken.KEY_ID + "=" + segment, whereArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported URI:" + uri);
            }
            // Reached only when the delete succeeds; any error, including an unmatched URI, is
            // caught and 0 is returned.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        catch (Exception e)
        {
        }
        return count;
    }
    
    @Override
    public String getType(Uri uri)
    {
        switch (uriMatcher.match(uri))
        {
            case PRODUCT_DIR:
                return LoginToken.MIME_TYPE_MULTIPLE;
            case PRODUCTS_ITEM:
                return LoginToken.MIME_TYPE_SINGLE;
            default:
                throw new IllegalArgumentException("Unkown uro:" + uri);
        }
    }
    
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        try
        {
            // Writes to tokeninfo whatever URI was passed; rowId is -1 on failure, for example
            // when a not-null column is missing.
            long rowId = database.insert(LoginToken.PATH_MULTIPLE, null, values);
            if (rowId > 0)
            {
                // AUTOINCREMENT never reuses ids, so after a delete-all the next login row gets a
                // higher id, such as 2 after 1.
                Uri movieUri = ContentUris.withAppendedId(
                        LoginToken.CONTENT_URI, rowId);
                getContext().getContentResolver().notifyChange(movieUri, null);
                return movieUri;
            }
            // On failure the caller gets its own URI back rather than null.
            return uri;
        }
        catch (Exception e)
        {
            return uri;
        }
    }
    
    @Override
    public boolean onCreate()
    {
        Context context = getContext();
        // Opening the writable database here runs the helper's onCreate for a new file, or its
        // onUpgrade when the stored version is older than the 4 passed in.
        dbHelper = new TokenDatabaseHelper(context, "epaperhdtoken.db", null, 4);
        database = dbHelper.getWritableDatabase();
        return (database == null) ? false : true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder)
    {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        
        builder.setTables(LoginToken.PATH_MULTIPLE);
        
        switch (uriMatcher.match(uri))
        {
            case PRODUCTS_ITEM:
                // Only single-row URIs add the id filter; any other URI, even an unmatched one,
                // queries the whole table because the switch has no default.
                builder.appendWhere(LoginToken.KEY_ID + "="
                        + uri.getPathSegments().get(1));
        }
        Cursor c = null;
        try
        {
            c = builder.query(database, projection, selection, selectionArgs,
                    null, null, sortOrder);
            // Registers the cursor for change notices on the requested URI, which the notifyChange
            // calls in delete, insert and update set off.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        catch (Exception e)
        {
            return null;
        }
        return c;
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs)
    {
        int count = 0;
        // Unlike delete, update is not wrapped in a try: an unknown URI throws
        // IllegalArgumentException to the caller, and LoginToken's update methods catch it.
        switch (uriMatcher.match(uri))
        {
            case PRODUCT_DIR:
                count = database.update(LoginToken.PATH_MULTIPLE, values,
                        where, whereArgs);
                break;
            case PRODUCTS_ITEM:
                String segment = uri.getPathSegments().get(1);
                count = database.update(LoginToken.PATH_MULTIPLE, values,
                        LoginToken.KEY_ID + "=" + segment, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }
        // Sends the notification even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
 
    private static class TokenDatabaseHelper extends SQLiteOpenHelper
    {
        
        public TokenDatabaseHelper(Context context, String name,
                SQLiteDatabase.CursorFactory factory, int version)
        {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // reftoken, token, userid and expresin are not null, so inserts lacking them fail; the
            // role, school and class ids are declared text and hold whatever ContentValues
            // supplies.
            db.execSQL("create table tokeninfo(" 
            		+ LoginToken.KEY_ID+ " integer primary key autoincrement, "
                    + LoginToken.KEY_REFTOKEN+ " text not null, " 
            		+ LoginToken.KEY_TOKEN+ " text not null, "
                    + LoginToken.KEY_USER_ID + " text not null, " 
            		+ LoginToken.KEY_AVATAR + " text, "
                    + LoginToken.KEY_REAL_NAME + " text, " 
            		+ LoginToken.KEY_NICK_NAME + " text, "
                    + LoginToken.KEY_MOBILE + " text, " 
            		+ LoginToken.KEY_USER_ROLE	+ " text, "
            		+ LoginToken.KEY_EXPIRESIN + " text not null,"
            		+ LoginToken.KEY_SCHOOL_ID + " text ,"
            		+ LoginToken.KEY_SCHOOL_NAME + " text ,"
            		+ LoginToken.KEY_SCHOOL_AREA + " text ,"
            		+ LoginToken.KEY_SCHOOL_AREA_NAME + " text ,"
            		+ LoginToken.KEY_CLASS_ID + " text ,"
            		+ LoginToken.KEY_CLASS_NAME + " text )");
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Any version change drops the table together with its stored login and recreates it
            // empty.
            db.execSQL("DROP TABLE IF EXISTS tokeninfo");
            onCreate(db);
        }
    }
}
