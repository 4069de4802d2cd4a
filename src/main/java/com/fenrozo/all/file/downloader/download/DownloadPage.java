/*
 * Shows the download table in an expandable list grouped by day, newest first, and acts on its
 * rows. The list, the click handler and both menus share one cursor: each handler first moves it
 * to the touched row through the adapter, then reads status and _data from it. Actions only write
 * to the provider or start DownloadService. The provider's change notices make the adapter requery
 * and regroup, and the observer here re-expands the groups.
 */
package com.fenrozo.all.file.downloader.download;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenrozo.all.file.downloader.CustomTitleActivity;
import com.fenrozo.all.file.downloader.R;
import com.fenrozo.all.file.downloader.util.FileSystemUtil;
import com.fenrozo.all.file.downloader.util.ShareUtil;

import java.io.File;

/**
 * Lists every download by day through DownloadAdapter, live as DownloadService writes the rows.
 */
public class DownloadPage extends CustomTitleActivity {
    private ExpandableListView mListView;
    private Cursor mCursor;
    private DownloadAdapter mAdapter;
    private int mStatusColumnId;
    private int mFilenameColumnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloads_page);
        setCustomTitle(R.string.title_download_tasks);

        // Ordered by lastmod descending, so within each day the adapter keeps the newest row
        // first.
        mCursor = getContentResolver().query(Downloads.CONTENT_URI, null, null, null, "lastmod DESC");
        mStatusColumnId = mCursor.getColumnIndexOrThrow("status");
        mFilenameColumnId = mCursor.getColumnIndexOrThrow("_data");
        mAdapter = new DownloadAdapter(this, mCursor, mCursor.getColumnIndexOrThrow("lastmod"));

        mListView = (ExpandableListView) findViewById(R.id.list);
        mListView.setEmptyView(findViewById(R.id.empty));
        mListView.setAdapter(mAdapter);
        // Opens every day group before the first draw.
        expandGroups();
        // A day that appears while the page is shown opens too.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Also reopens any day the user collapsed, since every group is expanded again.
                expandGroups();
            }
        });
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                // A stale position can point past the rebuilt groups; the click is then not
                // handled.
                if (!mAdapter.moveCursorToChildPosition(groupPosition, childPosition)) {
                    return false;
                }
                int status = mCursor.getInt(mStatusColumnId);
                // A successful row opens its file, and any other completed row explains its status
                // in a dialog. Rows still in progress ignore the click but still consume it.
                if (Downloads.isStatusSuccess(status)) {
                    FileSystemUtil.tryOpenFile(DownloadPage.this, new File(mCursor.getString(mFilenameColumnId)));
                } else if (Downloads.isStatusCompleted(status)) {
                    new AlertDialog.Builder(DownloadPage.this).setMessage(DownloadAdapter.getErrorText(status))
                            .setPositiveButton(R.string.button_ok, null).show();
                }
                return true;
            }
        });
        registerForContextMenu(mListView);
    }

    private void expandGroups() {
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter's content observer checks isClosed, so changes that arrive after this are
        // ignored rather than requerying a closed cursor.
        mCursor.close();
        super.onDestroy();
    }

    /**
     * Moves the cursor to the download that the context menu was opened on; false for a day.
     */
    private boolean moveToMenuRow(ContextMenu.ContextMenuInfo menuInfo) {
        long position = ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).packedPosition;
        // Day headers have the group type and get no menu; for a download row the packed position
        // is split into group and child.
        return ExpandableListView.getPackedPositionType(position) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
                && mAdapter.moveCursorToChildPosition(ExpandableListView.getPackedPositionGroup(position),
                        ExpandableListView.getPackedPositionChild(position));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (!moveToMenuRow(menuInfo)) {
            return;
        }
        int status = mCursor.getInt(mStatusColumnId);
        if (!Downloads.isStatusCompleted(status)) {
            // A row that is not completed gets the running menu, a completed success gets the
            // finished menu, and any other completed status gets the failed menu.
            getMenuInflater().inflate(R.menu.downloadhistorycontextrunning, menu);
        } else if (Downloads.isStatusSuccess(status)) {
            getMenuInflater().inflate(R.menu.downloadhistorycontextfinished, menu);
        } else {
            getMenuInflater().inflate(R.menu.downloadhistorycontextfailed, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The shared cursor may have moved since the menu was built, so it is moved to the row
        // again before it is read.
        if (!moveToMenuRow(item.getMenuInfo())) {
            return false;
        }
        Uri row = ContentUris.withAppendedId(Downloads.CONTENT_URI, mCursor.getLong(0));
        String filename = mCursor.getString(mFilenameColumnId);
        ContentValues values = new ContentValues();
        switch (item.getItemId()) {
        case R.id.download_menu_cancel:
            // Only the row changes here; DownloadService sees the canceled status while copying
            // and removes the partial file and the notification itself.
            values.put("status", Downloads.STATUS_CANCELED);
            getContentResolver().update(row, values, null, null);
            return true;
        case R.id.download_menu_open:
            FileSystemUtil.tryOpenFile(this, new File(filename));
            return true;
        case R.id.download_menu_email:
            ShareUtil.shareAttachment(this, filename);
            return true;
        case R.id.download_menu_delete:
            // Delete removes the file and the row, while clear below drops only the row and leaves
            // the file on disk.
            new File(filename).delete();
            getContentResolver().delete(row, null, null);
            return true;
        case R.id.download_menu_clear:
            getContentResolver().delete(row, null, null);
            return true;
        case R.id.download_menu_retry:
            // Pending with zero bytes puts the row back below status 200, where DownloadService's
            // query picks it up on the start that follows.
            values.put("status", Downloads.STATUS_PENDING);
            values.put("current_bytes", 0);
            getContentResolver().update(row, values, null, null);
            startService(new Intent(this, DownloadService.class));
            return true;
        default:
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.downloadhistory, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.download_menu_clear_all:
            // Codes from 200 up are finished rows; running and pending ones stay.
            getContentResolver().delete(Downloads.CONTENT_URI, "status >= ?", new String[] { "200" });
            return true;
        case R.id.download_menu_cancel_all:
            ContentValues values = new ContentValues();
            values.put("status", Downloads.STATUS_CANCELED);
            // Marks every row below 200, which are the ones DownloadService still treats as
            // unfinished.
            getContentResolver().update(Downloads.CONTENT_URI, values, "status < ?", new String[] { "200" });
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
