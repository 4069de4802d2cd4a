/*
 * Wraps the app's default SharedPreferences in a single process-wide instance that holds the
 * download settings: save folder, overwrite flag, HTTP download folder name and first-launch flag.
 * Each getter reads the stored value live, falling back to a built-in default, and each setter
 * writes through commit(), which saves synchronously before returning.
 */
package com.fenrozo.all.file.downloader.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenrozo.all.file.downloader.util.StorageHelper;

public class Config {

	private final static String DEFEAULT_HTTP_FILE_PAHT = "Download";
	/**
	 * Built once when the class loads, from the external storage root plus "/test/", and returned
	 * only while no folder has been saved.
	 */
	private final static String DEFAULT_SAVE_FILE_PATH = StorageHelper.getExternalStorageDirectory()
			+  "/test/";
	private final static boolean DEFAULT_OVERWRITE_FILE = false;
	private final static boolean DEFAULT_IS_FIRST_TIME_LAUNCH = true;
	private final static String OVERWRITE_FILE = "over_write_file";
	private final static String IS_FIRST_TIME_LAUNCH = "is_first_time_launch";
	private final static String SAVE_FILE_PATH = "save_file_path";
	private final static String HTTP_FILE_PATH = "http_file_path";

	private static Config sConfig;

	private Config(Context context) {
		mContext = context;
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	/**
	 * The application context of the first call's context is kept for the life of the process;
	 * later contexts are ignored.
	 */
	public static Config getInstance(Context context) {
		if (sConfig == null) {
			sConfig = new Config(context.getApplicationContext());
		}
		return sConfig;
	}

	private Context mContext;

	private SharedPreferences mSharedPreferences;

	public String getSaveFilePath() {
		return mSharedPreferences.getString(SAVE_FILE_PATH, DEFAULT_SAVE_FILE_PATH);
	}

	public void changeSaveFilePath(String dir) {
		// A null dir is ignored, so the stored folder, or the default, stays in place.
		if (dir != null)
		{
			mSharedPreferences.edit().putString(SAVE_FILE_PATH, dir).commit();
		}
	}

	public boolean isOverWriteFileEnable() {
		return mSharedPreferences.getBoolean(OVERWRITE_FILE, DEFAULT_OVERWRITE_FILE);
	}

	public void enableOverWrite(boolean isEnable) {
		mSharedPreferences.edit().putBoolean(OVERWRITE_FILE, isEnable).commit();

	}

	public String getHttpFileDownloadFolder() {
		return mSharedPreferences.getString(HTTP_FILE_PATH, DEFEAULT_HTTP_FILE_PAHT);
	}

	/**
	 * Passing null removes the key in SharedPreferences, so the getter falls back to "Download".
	 */
	public void setHttpFileDownloadFolder(String httpFilePathFolder) {
		mSharedPreferences.edit().putString(HTTP_FILE_PATH, httpFilePathFolder).commit();
	}
	
	public boolean isFirstTimeLaunch() {
		return mSharedPreferences.getBoolean(IS_FIRST_TIME_LAUNCH, DEFAULT_IS_FIRST_TIME_LAUNCH);
	}
	
	/**
	 * Nothing in this class sets the flag back to true, so once called, isFirstTimeLaunch stays
	 * false unless the preferences are cleared.
	 */
	public void changeIsFirstTimeLaunchStatus() {
		mSharedPreferences.edit().putBoolean(IS_FIRST_TIME_LAUNCH, false).commit();
	}
}
