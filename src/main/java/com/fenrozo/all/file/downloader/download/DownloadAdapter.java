/*
 * Binds rows of a downloads cursor into an expandable, date-grouped list, one child view per
 * download. The constructor resolves the column indexes once. getChildView positions the shared
 * cursor on the requested child, reads those columns, and switches the row between two looks. A
 * finished row gets a file-type icon and failure text; a row still in progress gets a progress bar
 * and status text. A row with no title gets one derived from its file path, which is also written
 * back to the provider. getErrorText separately maps a status code to a string resource.
 */
package com.fenrozo.all.file.downloader.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrozo.all.file.downloader.R;
import com.fenrozo.all.file.downloader.util.FileSystemUtil;
import com.fenrozo.all.file.downloader.util.FileTypeThumbnail;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public class DownloadAdapter extends DateSortedExpandableListAdapter {
    
    /**
     * Column indexes are cached by the constructor so each bind reads by index instead of looking
     * names up.
     */
    private int mTitleColumnId;
    private int mDescColumnId;
    private int mStatusColumnId;
    private int mCurrentBytesColumnId;
    private int mTotalBytesColumnId;
    private int mFilenameColumnId;
    private int mMimetypeColumnId;
    private int mDateColumnId;
    private int mLinkColumnId;
    
    private Context mContext;
    
    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of these nine
     * columns, so the cursor passed in must project all of them.
     */
    public DownloadAdapter(Context context, Cursor cursor, int mode) {
        super(context, cursor, mode);

        mContext = context;
                
        mFilenameColumnId = cursor.getColumnIndexOrThrow("_data");
        mTitleColumnId = cursor.getColumnIndexOrThrow("title");
        mDescColumnId = cursor.getColumnIndexOrThrow("description");
        mStatusColumnId = cursor.getColumnIndexOrThrow("status");
        mTotalBytesColumnId = cursor.getColumnIndexOrThrow("total_bytes");
        mCurrentBytesColumnId = cursor.getColumnIndexOrThrow("current_bytes");
        mMimetypeColumnId = cursor.getColumnIndexOrThrow("mimetype");
        mDateColumnId = cursor.getColumnIndexOrThrow("lastmod");
        mLinkColumnId = cursor.getColumnIndexOrThrow("uri");
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        Context context = getContext();
        Resources res = context.getResources();
        
        // Recycled rows are reused and only a fresh row is inflated. Because rows are reused, each
        // branch below sets visibility explicitly on the views it touches.
        if (null == convertView)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_item, null);
        }
        
        // Set up the views
        if (moveCursorToChildPosition(groupPosition, childPosition))
        {
            // Title line
            TextView tv = (TextView)convertView.findViewById(R.id.download_title);
            String title = getString(mTitleColumnId);

            // Invent a name for the downloaded entry if it has no title, and store it.
            if (title == null) {
                String filename = getString(mFilenameColumnId);
                if (filename == null) {
                    title = res.getString(R.string.download_unknown_filename);
                } else {
                    File inferredFile = new File(filename);
                    title = inferredFile.getName();
                    ContentValues values = new ContentValues();
                    values.put("title", title);
                    context.getContentResolver().update(ContentUris.withAppendedId(
                            Downloads.CONTENT_URI, getLong(0)), values, null, null);
                }
            }
            tv.setText(title);

            // Url line
            tv = (TextView)convertView.findViewById(R.id.link);
            tv.setText(getString(mLinkColumnId));

            // Size line
            long totalBytes = getLong(mTotalBytesColumnId);
            int status = getInt(mStatusColumnId);

            ImageView icon = (ImageView)convertView.findViewById(R.id.download_icon);
            
            // Completed covers both success and failure; isStatusSuccess then tells them apart.
            if (Downloads.isStatusCompleted(status)) {
                TextView domainview = (TextView)convertView.findViewById(R.id.domain);
                domainview.setText(getString(mDescColumnId));
                domainview.setVisibility(View.VISIBLE);
                
                View progressView = convertView.findViewById(R.id.progress_text);
                progressView.setVisibility(View.GONE);
                
                progressView = convertView.findViewById(R.id.download_progress);
                progressView.setVisibility(View.GONE);

                TextView tv2 = (TextView) convertView.findViewById(R.id.complete_text);
                if (Downloads.isStatusSuccess(status)) {
                    tv2.setVisibility(View.GONE);
                } else {
                    tv2.setText("Download failed");
                    tv2.setVisibility(View.VISIBLE);
                }

                // The last-modified time is formatted as a short locale date, while the date view
                // itself stays hidden.
                long dateLong = getLong(mDateColumnId);
                Date date = new Date(dateLong);
                java.text.DateFormat df =
                    java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
                
                TextView complete_date = (TextView)convertView.findViewById(R.id.complete_date);
                complete_date.setVisibility(View.GONE);
                complete_date.setText(df.format(date));
                
                // A dot is prepended to the extension because the thumbnail lookup is called with
                // a dotted extension.
                String extension = FileSystemUtil.getExtension(getString(mFilenameColumnId));
                Drawable drawable  = FileTypeThumbnail.getFileTypeByExtension(mContext, "." + extension);
                icon.setBackgroundDrawable(drawable);
                
            } else {
                // Every status that is not completed gets the same downloading icon.
                icon.setBackgroundResource(R.drawable.ic_downloading);
                
                TextView domain_View = (TextView)convertView.findViewById(R.id.domain);
                domain_View.setVisibility(View.GONE);
                
                TextView progress_View = (TextView) convertView.findViewById(R.id.progress_text);
                progress_View.setVisibility(View.VISIBLE);

                View progressView = convertView.findViewById(R.id.download_progress);
                progressView.setVisibility(View.VISIBLE);
                
                View complete_text_View = convertView.findViewById(R.id.complete_date);
                complete_text_View.setVisibility(View.GONE);
                complete_text_View = convertView.findViewById(R.id.complete_text);
                complete_text_View.setVisibility(View.GONE);

                // Pending and waiting-for-network rows only show text; the progress bar is made
                // visible but keeps whatever state it last had.
                if (status == Downloads.STATUS_PENDING) {
                    progress_View.setText(res.getText(R.string.download_pending));
                } else if (status == Downloads.STATUS_WAITING_FOR_NETWORK) {
                    progress_View.setText(res.getText(R.string.download_pending_network));
                } else {
                    ProgressBar pb = (ProgressBar) progressView;
                    StringBuilder sb = new StringBuilder();
                    if (status == Downloads.STATUS_RUNNING) {
                        sb.append(res.getText(R.string.download_running));
                    } else {
                        sb.append(res.getText(R.string.download_running_paused));
                    }
                    // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                    // 512*100/2048 = 25, shown as "25% (" followed by both formatted sizes. The
                    // product is computed in long, so large byte counts do not overflow before the
                    // division.
                    if (totalBytes > 0) {
                        long currentBytes = getLong(mCurrentBytesColumnId);
                        int progress = (int)(currentBytes * 100 / totalBytes);
                        sb.append(' ').append(progress);
                        sb.append("% (");
                        sb.append(Formatter.formatFileSize(context, currentBytes)).append("/");
                        sb.append(Formatter.formatFileSize(context, totalBytes)).append(")");
                        pb.setIndeterminate(false);
                        pb.setProgress(progress);
                    } else {
                        pb.setIndeterminate(true);
                    }
                    progress_View.setText(sb.toString());
                }
            }
        }
        
        return convertView;
    }
    
    /**
     * Maps a final status code to the string resource id to display. Any code not listed falls
     * back to the generic download error string.
     */
    public static int getErrorText(int status) {
        int text;

        switch (status) {
            case Downloads.STATUS_FILE_ERROR:
                text = R.string.download_file_error;
                break;
            case 411:
                text = R.string.download_length_required;
                break;
            case 412:
                text = R.string.download_precondition_failed;
                break;
            case Downloads.STATUS_CANCELED:
                text = R.string.download_canceled;
                break;
            case 406:
                text = R.string.download_not_acceptable;
                break;
            default:
                text = R.string.download_error;
                break;
        }
        
        return text;
    }    
}
