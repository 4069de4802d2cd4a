/*
 * Returns the app's download folder on external storage, creating missing parent folders too, or
 * null whenever the storage state is not mounted.
 */
package com.fenrozo.all.file.downloader.util;

import android.os.Environment;

import java.io.File;

/**
 * Root SD folders helpers
 */
public class FileUtils {
	private static final String DOWNLOAD_DIRECTORY = "MT File Downloader/http";
	private static final String HOME_DIR = "MT File Downloader";

	public static File getDownloadDirectory() {
		File dir = null;
		String storageState = StorageHelper.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			dir = new File(StorageHelper.getExternalStorageDirectory(),
					DOWNLOAD_DIRECTORY);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		// Callers must handle null here when storage is unavailable.
		return dir;
	}
}
