package com.fenrozo.all.file.downloader.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import com.fenrozo.all.file.downloader.R;
import com.fenrozo.all.file.downloader.config.Config;
import com.fenrozo.all.file.downloader.datastruct.AttachmentType;
import com.fenrozo.all.file.downloader.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fetches every unfinished download over HTTP on a worker thread, into the folder from Config,
 * writing its progress and status to its row and to a notification.
 */
public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getSimpleName();

    /** How often, at most, a running download writes its progress and looks for a cancel. */
    private static final long PROGRESS_INTERVAL = 500;

    /** Rows that a worker of this service has taken, so that a new start doesn't take them twice. */
    private final Set<Long> mTaken = Collections.synchronizedSet(new HashSet<Long>());

    /** Rows that a worker is fetching now; a start without network leaves them as they are. */
    private final Set<Long> mFetching = Collections.synchronizedSet(new HashSet<Long>());

    /** The newest start: only stopping with it stops the service. */
    private int mLastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        mLastStartId = startId;
        boolean networkAvailable = Helpers.isNetworkAvailable(this);
        final List<long[]> ids = new ArrayList<long[]>();
        final List<String> urls = new ArrayList<String>();
        Cursor c = getContentResolver().query(Downloads.CONTENT_URI,
                new String[] { "_id", "uri", "visibility" }, "status < ?", new String[] { "200" }, null);
        while (c.moveToNext()) {
            long id = c.getLong(0);
            if (!networkAvailable && !mFetching.contains(id)) {
                // DownloadReceiver starts the service again when the network comes back.
                ContentValues values = new ContentValues();
                values.put("status", Downloads.STATUS_WAITING_FOR_NETWORK);
                getContentResolver().update(rowUri(id), values, null, null);
            } else if (networkAvailable && mTaken.add(id)) {
                ids.add(new long[] { id, c.getInt(2) });
                urls.add(c.getString(1));
            }
        }
        c.close();
        if (ids.isEmpty()) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        new Thread(TAG) {
            @Override
            public void run() {
                for (int i = 0; i < ids.size(); i++) {
                    mFetching.add(ids.get(i)[0]);
                    download(ids.get(i)[0], urls.get(i), ids.get(i)[1] == Downloads.VISIBILITY_VISIBLE);
                    mFetching.remove(ids.get(i)[0]);
                    mTaken.remove(ids.get(i)[0]);
                }
                stopIfIdle();
            }
        }.start();
        return START_NOT_STICKY;
    }

    /** Stops the service once no worker runs, so that a start meanwhile doesn't stop a running one. */
    private synchronized void stopIfIdle() {
        if (mTaken.isEmpty()) {
            stopSelf(mLastStartId);
        }
    }

    private static Uri rowUri(long id) {
        return ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
    }

    private void download(long id, String url, boolean visible) {
        ContentResolver resolver = getContentResolver();
        Uri row = rowUri(id);
        ContentValues values = new ContentValues();
        HttpURLConnection connection = null;
        File file = null;
        int status;
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.length() == 0) {
            name = AttachmentType.DEFUALT_NETWORK_ATTACHMENT_NAME + id;
        }
        int queued = status(row);
        if (queued == 0 || Downloads.isStatusCompleted(queued)) {
            // Canceled, ended or deleted while it waited for its turn: it stays as it is.
            return;
        }
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(code >= 400 ? code : Downloads.STATUS_UNKNOWN_ERROR);
            }
            long total = connection.getContentLengthLong();
            values.put("status", Downloads.STATUS_RUNNING);
            values.put("total_bytes", total);
            if (resolver.update(row, values, "status != ?",
                    new String[] { String.valueOf(Downloads.STATUS_CANCELED) }) == 0) {
                throw new HttpStatusException(Downloads.STATUS_CANCELED);
            }
            showNotification(id, name, Downloads.STATUS_RUNNING, 0, total, visible);

            File folder = new File(Config.getInstance(this).getHttpFileDownloadFolder());
            folder.mkdirs();
            file = new File(folder, name);
            // Overwrite follows the setting, as for saved attachments.
            if (file.exists() && !(Config.getInstance(this).isOverWriteFileEnable() && file.delete())) {
                file = null;
                throw new HttpStatusException(Downloads.STATUS_FILE_ERROR);
            }
            status = copy(connection.getInputStream(), file, row, name, total, visible);
            values.clear();
            if (Downloads.isStatusSuccess(status)) {
                String mimeType = connection.getContentType();
                values.put("_data", file.getPath());
                values.put("mimetype", mimeType == null ? null : mimeType.split(";")[0].trim());
                values.put("current_bytes", file.length());
                values.put("lastmod", System.currentTimeMillis());
            } else if (status == Downloads.STATUS_UNKNOWN_ERROR) {
                // Cut short: the partial file goes, so that a retry writes it anew.
                file.delete();
            }
        } catch (HttpStatusException e) {
            status = e.status;
        } catch (IOException e) {
            Log.i(TAG, "download " + url + " failed: " + e);
            status = Downloads.STATUS_UNKNOWN_ERROR;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (status == Downloads.STATUS_CANCELED) {
            // The row was set to canceled while running: its partial file goes, its status stays.
            if (file != null) {
                file.delete();
            }
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel((int) id);
            return;
        }
        values.put("status", status);
        values.put("title", name);
        resolver.update(row, values, null, null);
        showNotification(id, name, status, 0, 0, visible);
    }

    /**
     * Copies the response into the file, writing the progress to the row as it goes. Returns
     * success, canceled when the row was set to canceled meanwhile, a file error, or an unknown
     * error when fewer bytes arrived than the response announced.
     */
    private int copy(InputStream in, File file, Uri row, String name, long total, boolean visible)
            throws IOException {
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            in.close();
            return Downloads.STATUS_FILE_ERROR;
        }
        try {
            byte[] buffer = new byte[8192];
            long current = 0;
            long lastProgress = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                try {
                    out.write(buffer, 0, count);
                } catch (IOException e) {
                    return Downloads.STATUS_FILE_ERROR;
                }
                current += count;
                if (System.currentTimeMillis() - lastProgress >= PROGRESS_INTERVAL) {
                    lastProgress = System.currentTimeMillis();
                    if (isCanceled(row)) {
                        return Downloads.STATUS_CANCELED;
                    }
                    ContentValues values = new ContentValues();
                    values.put("current_bytes", current);
                    getContentResolver().update(row, values, null, null);
                    showNotification(ContentUris.parseId(row), name, Downloads.STATUS_RUNNING, current, total,
                            visible);
                }
            }
            if (isCanceled(row)) {
                return Downloads.STATUS_CANCELED;
            }
            return total > 0 && current < total ? Downloads.STATUS_UNKNOWN_ERROR : Downloads.STATUS_SUCCESS;
        } finally {
            out.close();
            in.close();
        }
    }

    private boolean isCanceled(Uri row) {
        return status(row) == Downloads.STATUS_CANCELED;
    }

    /** The row's status, or 0 when the row is gone. */
    private int status(Uri row) {
        Cursor c = getContentResolver().query(row, new String[] { "status" }, null, null, null);
        int status = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return status;
    }

    /**
     * A running download gets an ongoing progress notification, a finished one tells complete or
     * failed; each has the row's id as its notification id. Hidden downloads get none.
     */
    private void showNotification(long id, String title, int status, long current, long total,
            boolean visible) {
        if (!visible) {
            return;
        }
        Notification.Builder builder = new Notification.Builder(this).setContentTitle(title);
        if (!Downloads.isStatusCompleted(status)) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download).setOngoing(true)
                    .setProgress(100, total > 0 ? (int) (current * 100 / total) : 0, total <= 0)
                    .setContentIntent(broadcast("android.intent.action.DOWNLOAD_LIST", id));
        } else {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setAutoCancel(true)
                    .setContentText(getText(Downloads.isStatusSuccess(status)
                            ? R.string.notification_download_complete
                            : R.string.notification_download_failed))
                    .setContentIntent(broadcast("android.intent.action.DOWNLOAD_OPEN", id))
                    .setDeleteIntent(broadcast("android.intent.action.DOWNLOAD_HIDE", id));
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify((int) id, builder.build());
    }

    private PendingIntent broadcast(String action, long id) {
        Intent intent = new Intent(action, rowUri(id), this, DownloadReceiver.class);
        return PendingIntent.getBroadcast(this, (int) id, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /** Ends a download with the given status. */
    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            this.status = status;
        }
    }
}
