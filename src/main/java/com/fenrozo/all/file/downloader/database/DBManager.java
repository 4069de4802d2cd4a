/*
 * Process-wide singleton that stores and reads the download history through FileDownloaderProvider
 * rather than through SQLite directly. init must run once before getInstance. Its constructor
 * resolves the provider's authority from the manifest and hands it to FileDownloaderProvider.init
 * before any query uses sFileDownloadUri. Entries are keyed by file path: saving skips a path
 * already present, and deleting removes every row with that path.
 */
package com.fenrozo.all.file.downloader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenrozo.all.file.downloader.datastruct.AttachmentHistory;
import com.fenrozo.all.file.downloader.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBManager extends AbstractDataManager {

    /**
     * Created once by init and kept for the life of the process.
     */
    private static DBManager sManager;
    private final static String TAG = DBManager.class.getSimpleName();

    /**
     * The authority is handed to FileDownloaderProvider here, before any method below queries
     * sFileDownloadUri.
     */
    protected DBManager(Context context) {
        super(context);
        String authority = AbstractDataManager.getAuthority(context,
                FileDownloaderProvider.class);
        FileDownloaderProvider.init(authority);

    }

    /**
     * Throws instead of creating the instance, because no Context is available here to build one.
     */
    public static DBManager getInstance() {
        if (sManager == null) {
            throw new IllegalArgumentException("Please call init first.");
        }
        return sManager;
    }

    /**
     * Only the first call's Context is kept: init(a) followed by init(b) returns the manager built
     * with a.
     */
    public static DBManager init(Context context) {
        if (sManager == null) {
            sManager = new DBManager(context);
        }
        return sManager;
    }

    /**
     * Reads every row and copies only name, path and size into each AttachmentHistory. A null
     * cursor yields an empty list, never null.
     */
    public List<AttachmentHistory> getAllAttachmentHistory() {
        List<AttachmentHistory> resultList = new ArrayList<AttachmentHistory>();
        Cursor cursor = getContext().getContentResolver().query(FileDownloaderProvider.sFileDownloadUri,
                null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AttachmentHistory history = new AttachmentHistory();

                String name = cursor.getString(cursor.getColumnIndex(DBConstant.COLUMN_FILE_NAME));
                String path = cursor.getString(cursor.getColumnIndex(DBConstant.COLUMN_FILE_PATH));
                long size = cursor.getLong(cursor.getColumnIndex(DBConstant.COLUMN_FILE_SIZE));
                history.setName(name);
                history.setPath(path);
                history.setSize(size);
                resultList.add(history);
            }
            // Close failures are swallowed so the list already built is still returned.
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
        return resultList;
    }

    /**
     * Deduplicates by path: a second save with the same path logs and returns without inserting.
     * Only size, name and path are written.
     */
    public void saveAttachmentHistory(AttachmentHistory attachmentHistory) {
        if (isAttachmentExist(attachmentHistory)) {
            Log.d(TAG, " [saveAttachmentHistory] the attachment already exsit in db");
            return;
        }
        ContentValues values = new ContentValues();
        values.put(DBConstant.COLUMN_FILE_SIZE, attachmentHistory.getSize());
        values.put(DBConstant.COLUMN_FILE_NAME, attachmentHistory.getName());
        values.put(DBConstant.COLUMN_FILE_PATH, attachmentHistory.getPath());
        getContext().getContentResolver().insert(
                FileDownloaderProvider.sFileDownloadUri, values);
    }

    /**
     * Queries for rows with an equal path and returns true only when at least one row comes back.
     * The cursor is closed on both branches.
     */
    private boolean isAttachmentExist(AttachmentHistory attachmentHistory) {
        boolean result = false;
        String path = attachmentHistory.getPath();
        Cursor cusor = getContext().getContentResolver().query(
                FileDownloaderProvider.sFileDownloadUri, null,
                DBConstant.COLUMN_FILE_PATH + " = ? ", new String[] {path}, null);
        if (cusor == null || cusor.getCount() == 0) {
            if (cusor != null) {
                cusor.close();
            }
            return result;
        } else {
            result = true;
            cusor.close();
            return result;
        }
    }

    /**
     * Deletes by path, so every row sharing that path goes. The logged result is the row count the
     * resolver reports.
     */
    public void deleteAttachmentHistory(AttachmentHistory attachmentHistory) {
        Log.d(TAG, " [deleteAttachmentHistory] attachmentHistory.getPath() = "
                + attachmentHistory.getPath());
        int result = getContext().getContentResolver().delete(
                FileDownloaderProvider.sFileDownloadUri,
                DBConstant.COLUMN_FILE_PATH + " = ? ", new String[] {
                    attachmentHistory.getPath()
                });
        Log.d(TAG, " [deleteAttachmentHistory] result = " + result);
    }

}
