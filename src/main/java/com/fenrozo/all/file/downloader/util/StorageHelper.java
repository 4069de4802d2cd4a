package com.fenrozo.all.file.downloader.util;

import android.os.Environment;

import java.io.File;

/**
 * External storage, as android.os.Environment reports it.
 */
public class StorageHelper {

	public static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	public static String getExternalStorageState() {
		return Environment.getExternalStorageState();
	}

	/**
	 * True only while the storage is mounted for reading and writing.
	 */
	public static boolean isExternalAvailable() {
		return Environment.MEDIA_MOUNTED.equals(getExternalStorageState());
	}
}
