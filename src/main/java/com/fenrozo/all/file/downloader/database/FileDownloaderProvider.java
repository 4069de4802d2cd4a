/*
 * Exposes one SQLite table through a content provider, with the database opened lazily through
 * SQLiteOpenHelper and the table made by the given CREATE statement. Query, update and delete
 * accept either the table URI or a row URI, and rowSelection with rowArgs turns a row URI into an
 * extra _id condition. Successful inserts, and every update and delete, notify the URI, so cursors
 * handed out by query, which watch that URI, can refresh.
 */
package com.fenrozo.all.file.downloader.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps one SQLite table behind a content URI. The URI of a single row ends with its _id. This
 * class serves the attachment history; a subclass passes its own database and table.
 */
public class FileDownloaderProvider extends ContentProvider {

    /**
     * The history table's URI, set by init from the authority in the manifest.
     */
    public static Uri sFileDownloadUri;

    private final String mDbName;
    private final String mTable;
    private final String mCreateTable;
    private SQLiteOpenHelper mOpenHelper;

    public FileDownloaderProvider() {
        this(DBConstant.DB_NAME, DBConstant.TABLE_FILE_DOWNLOADER, DBConstant.CREATE_TABLE_FILE_DOWNLOADER);
    }

    protected FileDownloaderProvider(String dbName, String table, String createTable) {
        mDbName = dbName;
        mTable = table;
        mCreateTable = createTable;
    }

    /**
     * Must run before anything reads sFileDownloadUri; until then it stays null.
     */
    public static void init(String authority) {
        sFileDownloadUri = Uri.parse("content://" + authority + "/" + DBConstant.TABLE_FILE_DOWNLOADER);
    }

    @Override
    public boolean onCreate() {
        // The create statement runs only when the database file does not exist yet.
        mOpenHelper = new SQLiteOpenHelper(getContext(), mDbName, null, DBConstant.DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(mCreateTable);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * A row's URI narrows the selection to that _id.
     */
    private String rowSelection(Uri uri, String selection) {
        // Example: selection "status < ?" on .../table/5 becomes "(status < ?) AND (_id = ?)", and
        // rowArgs adds "5" after the caller's arguments so the placeholders line up.
        return isRow(uri) ? DatabaseUtils.concatenateWhere(selection, DBConstant.COLUMN_ID + " = ?") : selection;
    }

    private String[] rowArgs(Uri uri, String[] selectionArgs) {
        return isRow(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs,
                new String[] { uri.getLastPathSegment() }) : selectionArgs;
    }

    private static boolean isRow(Uri uri) {
        return uri.getPathSegments().size() > 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = mOpenHelper.getReadableDatabase().query(mTable, projection,
                rowSelection(uri, selection), rowArgs(uri, selectionArgs), null, null, sortOrder);
        // Lets the cursor's content observers fire when the writes below notify this URI or one
        // under it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mOpenHelper.getWritableDatabase().insert(mTable, null, values);
        // A failed insert gives -1: the caller gets null and no change is announced.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().update(mTable, values,
                rowSelection(uri, selection), rowArgs(uri, selectionArgs));
        // Notifies even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().delete(mTable,
                rowSelection(uri, selection), rowArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
