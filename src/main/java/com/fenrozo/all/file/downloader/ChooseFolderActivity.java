/*
 * Lets the user pick a directory under external storage and returns its path to the caller. A
 * FolderAdater lists the subdirectories of one folder and keeps a selected row that starts at 0
 * and is reset on each rescan. Tapping a row selects it when it has no subfolders and opens it
 * otherwise. Confirm sends the selected folder's path back as the "choose_folder" extra with
 * RESULT_OK, and Cancel returns RESULT_CANCELED. The inherited title button is turned into an "up
 * one level" control, and a banner ad is added to the linearLayout container.
 */
package com.fenrozo.all.file.downloader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.fenrozo.all.file.downloader.util.Log;
import com.fenrozo.all.file.downloader.util.StorageHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class ChooseFolderActivity extends CustomTitleActivity {
    static final String TAG = ChooseFolderActivity.class.getSimpleName();
    private ListView folderList;
    private TextView txtEmptyView;
    private Button btnConfirm;
    private Button btnCancel;

    private FolderAdater mFolderAdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through CustomTitleActivity's override, so the layout is inflated inside the
        // titled frame; setupView must come after it because its views only exist once this
        // inflate has run.
        setContentView(R.layout.choose_file_activity);
        setupView();
        initContentData();
        
        LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        layout.addView(adView);  
        adView.loadAd(new AdRequest());  
    }
    
    

    private void setupView() {
        folderList = (ListView) findViewById(R.id.folderList);
        folderList.setCacheColorHint(0);
        txtEmptyView = (TextView) findViewById(R.id.empty);
        folderList.setEmptyView(txtEmptyView);
        // Swaps the title button's image for a back icon to match the doRating override below,
        // which moves up the folder tree.
        setCustomButtonBackground(R.drawable.btn_back);
        btnConfirm = (Button) findViewById(R.id.buttonCanfirm);
        btnCancel = (Button) findViewById(R.id.buttonCancel);
    }

    private void initContentData() {
        mFolderAdater = new FolderAdater(this);
        folderList.setAdapter(mFolderAdater);
        folderList.setOnItemClickListener(mOnItemClickListener);
        btnConfirm.setOnClickListener(mClickListener);
        btnCancel.setOnClickListener(mClickListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d(TAG, " [onItemClick] click the item : " + position);
            File clickFile = mFolderAdater.getItem(position);
            // Only subdirectories are counted. File.list gives null when the folder cannot be
            // read, and that case is treated like a folder with no children.
            String[] childFile = clickFile.list(new FolderFileNameFilter());
            // A folder with no subfolders cannot be entered, so clicking it just selects it.
            // Otherwise the list is replaced by that folder's children and the selection goes back
            // to row 0.
            if (childFile == null || childFile.length == 0) {
                mFolderAdater.setSlectedPostion(position);
            } else {
                mFolderAdater.scanFolder(mFolderAdater.getItem(position));
            }
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.buttonCanfirm:
                // With no folder listed there is nothing to select, so the user is asked to choose.
                if (mFolderAdater.getCount() == 0) {
                    Toast.makeText(ChooseFolderActivity.this, R.string.error_choose_file, Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent();
                // This is the highlighted row's folder, which is row 0 unless the user picked
                // another.
                intent.putExtra("choose_folder", mFolderAdater.getSelectedFolder().getPath());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.buttonCancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            }
        }
    };

    public static class FolderAdater extends BaseAdapter {
        private List<File> folderList = new ArrayList<File>();
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        /**
         * Index of the highlighted row; it defaults to the first row, so a non-empty list always
         * has a folder selected.
         */
        int currentSelectPostion = 0;

        public FolderAdater(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
            Log.d(TAG, " [FolderAdater] StorageHelper.getExternalStorageDirectory() = " + StorageHelper.getExternalStorageDirectory());
            // Starts at the external storage root, so the first screen shows its top-level
            // folders.
            initFolder(StorageHelper.getExternalStorageDirectory());
        }

        private void initFolder(final File folder) {
            // Clearing first means an unreadable folder, which gives a null listing, leaves an
            // empty list rather than the previous rows.
            folderList.clear();
            String[] filese = folder.list(new FolderFileNameFilter());
            if (filese == null) {
                return;
            }
            // Example: scanning /sdcard with subfolders DCIM and Music adds File(/sdcard, "DCIM")
            // and File(/sdcard, "Music"), in the order File.list returns them.
            for (int i = 0; i < filese.length; i++) {
                folderList.add(new File(folder, filese[i]));
            }
        }

        @Override
        public int getCount() {
            return folderList.size();
        }

        @Override
        public File getItem(int position) {
            return folderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled: a view and holder are built only when the list offers none to
            // reuse, and the holder is then read back from the tag either way.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.choose_file_activity_item, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.folder);
                viewHolder.checkBox = (Button) convertView.findViewById(R.id.checkBox);
                convertView.setTag(viewHolder);
            }
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.textView.setText(folderList.get(position).getName());
            if (currentSelectPostion == position) {
                viewHolder.checkBox.setBackgroundResource(R.drawable.btn_radio_on);
            } else {
                viewHolder.checkBox.setBackgroundResource(R.drawable.btn_radio_off);
            }
            // A fresh listener is attached on every bind, so a recycled radio button reports the
            // row it currently shows, not the one it was created for.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(TAG, " [onClick] position = " + position);
                    if (position != currentSelectPostion) {
                        setSlectedPostion(position);
                    }

                }
            });
            return convertView;
        }

        public void setSlectedPostion(int postion) {
            currentSelectPostion = postion;
            notifyDataSetChanged();
        }

        public void scanFolder(File file) {
            Log.d(TAG, " [scanFolder]  file = " + file);
            // Reset before the rebuild so the old index cannot point past the end of a shorter new
            // list.
            currentSelectPostion = 0;
            initFolder(file);
            notifyDataSetChanged();
        }

        public File getSelectedFolder() {
            // Throws on an empty list; both callers check getCount first.
            return getItem(currentSelectPostion);

        }
    }

    static class FolderFileNameFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String filename) {
            // The name is joined to dir here because File.list passes only the bare entry name.
            File file = new File(dir, filename);
            return file.isDirectory();
        }

    }

    static class ViewHolder {
        TextView textView;
        Button checkBox;
    }

    // The title button acts as "back" here: go up one folder level unless already at the storage root.
    // An empty list is only shown at the storage root, so there is nowhere to go up to.
    @Override
    public void doRating() {
        if (mFolderAdater.getCount() == 0) {
            return;
        }
        Log.d(TAG, " [doRating] mFolderAdater.getSelectedFolder().getParentFile() = " + mFolderAdater.getSelectedFolder().getParentFile());
        Log.d(TAG, " [doRating] StorageHelper.getExternalStorageDirectory() = " + StorageHelper.getExternalStorageDirectory());
        // The selected folder's parent is the folder being shown, and the list moves up only when
        // that folder is not the storage root. Example: showing /sdcard/DCIM with
        // /sdcard/DCIM/Camera selected rescans /sdcard.
        if (!mFolderAdater.getSelectedFolder().getParentFile().equals(StorageHelper.getExternalStorageDirectory())) {
            mFolderAdater.scanFolder(mFolderAdater.getSelectedFolder().getParentFile().getParentFile());
        }
    }

}
