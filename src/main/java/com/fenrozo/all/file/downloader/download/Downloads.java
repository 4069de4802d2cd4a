package com.fenrozo.all.file.downloader.download;

import android.net.Uri;

/**
 * The download manager's table: its URI, columns and status numbers. Statuses below 200 are not
 * finished yet; 200 to 299 is success; 400 and up is an HTTP error or one of the download
 * manager's own errors.
 */
public final class Downloads {

    public static final Uri CONTENT_URI = Uri.parse("content://com.fenrozo.all.file.downloader.downloads/download");

    static final String DB_NAME = "downloads.db";
    static final String TABLE = "downloads";
    static final String CREATE_TABLE = "create table if not exists " + TABLE
            + "(_id integer primary key autoincrement, uri text, _data text, title text, description text,"
            + " status integer, total_bytes integer default -1, current_bytes integer default 0,"
            + " mimetype text, lastmod integer, visibility integer);";

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_WAITING_FOR_NETWORK = 191;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_CANCELED = 490;
    public static final int STATUS_UNKNOWN_ERROR = 491;
    public static final int STATUS_FILE_ERROR = 492;

    public static final int VISIBILITY_VISIBLE = 1;
    public static final int VISIBILITY_HIDDEN = 0;

    private Downloads() {
    }

    public static boolean isStatusCompleted(int status) {
        return status >= 200 && status < 600;
    }

    public static boolean isStatusSuccess(int status) {
        return status >= 200 && status < 300;
    }
}
