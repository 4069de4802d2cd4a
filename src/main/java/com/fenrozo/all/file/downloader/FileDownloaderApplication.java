package com.fenrozo.all.file.downloader;

import android.app.Application;

import com.fenrozo.all.file.downloader.database.DBManager;

/**
 * Starts the history database before any screen, whichever way the app is entered.
 */
public class FileDownloaderApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DBManager.init(this);
	}
}
