/*
 * Adapts a cursor to an expandable list whose groups are day bins from DateSorter and whose
 * children are the rows falling in each bin. buildGroups walks the whole cursor once and records,
 * for each non-empty bin, the cursor positions of its rows. Later calls map a group and child back
 * to a cursor position through moveCursorToChildPosition, and subclasses then read the row through
 * getString, getLong and getInt. A content change requeries the cursor, and the requery's data-set
 * change rebuilds the groups and notifies the list.
 */
package com.fenrozo.all.file.downloader.download;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DateSorter;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the cursor's rows by day (today, yesterday, ... older, as DateSorter bins them) on the
 * date column, and follows the cursor's changes. Subclasses draw the rows.
 */
public abstract class DateSortedExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    private final Cursor mCursor;
    private final int mDateIndex;
    private final int mIdIndex;
    private final DateSorter mDateSorter;
    /** The DateSorter bin of each group, and the cursor positions of the group's rows. */
    private final List<Integer> mGroupBins = new ArrayList<Integer>();
    /**
     * Parallel to mGroupBins: index g in both lists describes the same group.
     */
    private final List<List<Integer>> mGroupPositions = new ArrayList<List<Integer>>();

    public DateSortedExpandableListAdapter(Context context, Cursor cursor, int dateIndex) {
        mContext = context;
        mCursor = cursor;
        mDateIndex = dateIndex;
        mIdIndex = cursor.getColumnIndexOrThrow("_id");
        mDateSorter = new DateSorter(context);
        // The Handler binds to the constructing thread's looper, so the adapter must be built on a
        // thread that has one, such as the UI thread.
        cursor.registerContentObserver(new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                // The owner may have closed the cursor while a change was still pending.
                if (!mCursor.isClosed()) {
                    mCursor.requery();
                }
            }
        });
        cursor.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Groups are rebuilt before listeners hear of the change, so they never read the
                // old positions.
                buildGroups();
                notifyDataSetChanged();
            }
        });
        buildGroups();
    }

    private void buildGroups() {
        List<List<Integer>> bins = new ArrayList<List<Integer>>();
        for (int bin = 0; bin < DateSorter.DAY_COUNT; bin++) {
            bins.add(new ArrayList<Integer>());
        }
        // Rows keep cursor order within a bin. For example, dates today, older, today give bin 0
        // the positions [0, 2] and the last bin [1]; empty bins become no group.
        for (int position = 0; mCursor.moveToPosition(position); position++) {
            bins.get(mDateSorter.getIndex(mCursor.getLong(mDateIndex))).add(position);
        }
        mGroupBins.clear();
        mGroupPositions.clear();
        for (int bin = 0; bin < DateSorter.DAY_COUNT; bin++) {
            if (!bins.get(bin).isEmpty()) {
                mGroupBins.add(bin);
                mGroupPositions.add(bins.get(bin));
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Moves the cursor to the row shown at that place; false when there is none.
     */
    public boolean moveCursorToChildPosition(int groupPosition, int childPosition) {
        // An index past the last group or child returns false before the cursor is touched.
        return groupPosition < mGroupPositions.size()
                && childPosition < mGroupPositions.get(groupPosition).size()
                && mCursor.moveToPosition(mGroupPositions.get(groupPosition).get(childPosition));
    }

    public String getString(int columnIndex) {
        return mCursor.getString(columnIndex);
    }

    public long getLong(int columnIndex) {
        return mCursor.getLong(columnIndex);
    }

    public int getInt(int columnIndex) {
        return mCursor.getInt(columnIndex);
    }

    @Override
    public int getGroupCount() {
        return mGroupBins.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroupPositions.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDateSorter.getLabel(mGroupBins.get(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are bin numbers and child ids are row _ids, which is what hasStableIds
        // reports.
        return mGroupBins.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Leaves the cursor on that row as a side effect; returns 0 when the place holds no row.
        return moveCursorToChildPosition(groupPosition, childPosition) ? mCursor.getLong(mIdIndex) : 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView header = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        header.setText((CharSequence) getGroup(groupPosition));
        return header;
    }
}
