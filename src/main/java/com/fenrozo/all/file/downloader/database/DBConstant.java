/*
 * Names and schema for the local download-history table, plus a projection list of MediaStore
 * audio columns. DBManager builds its ContentValues and selections from the COLUMN_ constants.
 * CREATE_TABLE_FILE_DOWNLOADER builds its statement from the same names, so renaming a constant
 * changes the schema and the queries together.
 */
package com.fenrozo.all.file.downloader.database;

import android.provider.MediaStore.Audio;

public class DBConstant {
    static final String DB_NAME = "file_download.db";
    static final int DB_VERSION = 1;
    static final String TABLE_FILE_DOWNLOADER = "downloaded_files";
    /**
     * "if not exists" makes the statement do nothing when the table is already there. _id is an
     * autoincrement integer key, and the other columns are filled only with what callers put into
     * ContentValues.
     */
    static final String CREATE_TABLE_FILE_DOWNLOADER =
            "create table if not exists " + TABLE_FILE_DOWNLOADER
                    + "(" + DBConstant.COLUMN_ID + " integer primary key autoincrement, "
                    + DBConstant.COLUMN_FILE_NAME + " text,"
                    + DBConstant.COLUMN_FILE_SIZE + " integer,"
                    + DBConstant.COLUMN_FILE_PATH + " text,"
                    + DBConstant.COLUMN_IS_IMPORT + " integer,"
                    + DBConstant.COLUMN_RESERVE_ONE + " text,"
                    + DBConstant.COLUMN_RESERV_TWO + " text,"
                    + DBConstant.COLUMN_RESERV_THREE + " long);";
    /**
     * "_id" is the key column name that Android's cursor adapters expect to find.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_FILE_NAME = "name";
    public static final String COLUMN_FILE_SIZE = "size";
    public static final String COLUMN_FILE_PATH = "path";
    public static final String COLUMN_IS_IMPORT = "is_import";
    public static final String COLUMN_RESERVE_ONE = "resever_one";
    public static final String COLUMN_RESERV_TWO = "reveser_two";
    public static final String COLUMN_RESERV_THREE = "reveser_three";

    /**
     * Fixed-order projection over MediaStore audio columns. A cursor queried with it holds these
     * thirteen columns at indexes 0 to 12, in the order listed.
     */
    public static final String[] ALL_EXTERNAL_DB_COLUMN = new String[] {
            Audio.AudioColumns.TITLE,
            Audio.AudioColumns.ARTIST,
            Audio.AudioColumns.ALBUM,
            Audio.AudioColumns.DATA,
            Audio.AudioColumns.SIZE,
            Audio.AudioColumns.DURATION,
            Audio.AudioColumns.MIME_TYPE,
            Audio.AudioColumns.IS_MUSIC,
            Audio.AudioColumns.IS_RINGTONE,
            Audio.AudioColumns.IS_ALARM,
            Audio.AudioColumns.IS_NOTIFICATION,
            Audio.AudioColumns.DATE_ADDED,
            Audio.AudioColumns.DATE_MODIFIED
    };
}
