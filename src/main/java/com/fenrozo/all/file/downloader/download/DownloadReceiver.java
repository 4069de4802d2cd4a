/*
 * Reacts to download-related broadcasts. List and open requests both open the download page for
 * the URI carried in the intent, and hide requests mark a finished download hidden. Connectivity
 * and wakeup broadcasts start DownloadService. Both openDownloadPage and hideCompleted read the
 * download's row through the content resolver using the intent's data URI, so those actions need a
 * URI that names a single download.
 */
package com.fenrozo.all.file.downloader.download;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.fenrozo.all.file.downloader.util.Log;

public class DownloadReceiver extends BroadcastReceiver {
    private static final String TAG = DownloadReceiver.class.getSimpleName();
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	
        String action = intent.getAction();
        Uri uri = intent.getData();
        
        // List and open are handled identically.
        if ("android.intent.action.DOWNLOAD_LIST".equals(action)) {
            Log.v(TAG, "onReceive::Constants.ACTION_LIST");
            openDownloadPage(context, uri);
        }
        else if ("android.intent.action.DOWNLOAD_OPEN".equals(action)) {
            Log.v(TAG, "onReceive::Constants.ACTION_OPEN");
            openDownloadPage(context, uri);
        }
        else if ("android.intent.action.DOWNLOAD_HIDE".equals(action)) {
            Log.v(TAG, "Receiver hide for " + intent.getData());
            hideCompleted(context, uri);
        }  
        
        else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Log.v(TAG, "Receiver onConnectivity");
            if (Helpers.isNetworkAvailable(context)) {
                Log.i(TAG, "Broadcast: Network Up");
                context.startService(new Intent(context, DownloadService.class));
            } else {
                Log.i(TAG, "Broadcast: Network Down");
            }
        } 

        else if ("android.intent.action.DOWNLOAD_WAKEUP".equals(action)) {
            Log.v(TAG, "Receiver retry");
            context.startService(new Intent(context, DownloadService.class));
        } 
    }
    
    /**
     * Opens the download page for the given download and cancels its notification.
     * 
     * @param context
     * @param uri
     */
    private void openDownloadPage(Context context, Uri uri) {

        // Hiding first means that opening a finished download also clears its visible flag. The
        // notification id is the numeric last segment of the URI: a URI ending in /42 cancels
        // notification 42. parseId throws if that segment is not a number.
        hideCompleted(context, uri);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel((int)ContentUris.parseId(uri));
        }
        Intent intent = new Intent(context, DownloadPage.class);
        // NEW_TASK is needed because a receiver's Context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        context.startActivity(intent);
    }
    
    /**
     * Only the first row is examined, and it is hidden only when it is completed and currently
     * visible. Running downloads and already-hidden rows are left as they are, and a null or empty
     * result changes nothing.
     */
    private void hideCompleted(Context context, Uri uri) {
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                int statusColumnId = c.getColumnIndexOrThrow("status");
                int status = c.getInt(statusColumnId);
                int visibilityColumnId = c.getColumnIndexOrThrow("visibility");
                int visibility = c.getInt(visibilityColumnId);
                if (Downloads.isStatusCompleted(status) &&
                    visibility == Downloads.VISIBILITY_VISIBLE) {        
                    ContentValues values = new ContentValues();
                    values.put("visibility", Downloads.VISIBILITY_HIDDEN);
                    context.getContentResolver().update(uri, values, null, null);
                }
            }
            c.close();
        }
    }
}
