/*
 * Reuses the generic single-table provider for the download table and fills in defaults on insert
 * before starting DownloadService to fetch the new row.
 */
package com.fenrozo.all.file.downloader.download;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.fenrozo.all.file.downloader.database.FileDownloaderProvider;

/**
 * Serves Downloads.CONTENT_URI. A new row is pending, visible and stamped now, and starts
 * DownloadService.
 */
public class DownloadProvider extends FileDownloaderProvider {

    public DownloadProvider() {
        super(Downloads.DB_NAME, Downloads.TABLE, Downloads.CREATE_TABLE);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues();
        row.put("status", Downloads.STATUS_PENDING);
        row.put("visibility", Downloads.VISIBILITY_VISIBLE);
        row.put("lastmod", System.currentTimeMillis());
        // Caller values are added last and so override the defaults; for example, a visibility
        // passed in replaces VISIBILITY_VISIBLE.
        row.putAll(values);
        Uri rowUri = super.insert(uri, row);
        getContext().startService(new Intent(getContext(), DownloadService.class));
        return rowUri;
    }
}
