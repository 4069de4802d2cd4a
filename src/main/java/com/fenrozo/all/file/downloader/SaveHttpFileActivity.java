/*
 * Takes an http URL from the launching intent, lets the user choose a destination folder, and
 * queues the URL with the downloads content provider. getHttpFile accepts only intents whose
 * scheme is http, in any case, and copies the data URI into fileUrl. showUI puts that URL in the
 * name field and sets up the same folder spinner and "Browse..." flow as SaveFileActivity. On
 * Save, the folder is stored in Config as the HTTP download folder, a row is inserted into
 * Downloads.CONTENT_URI and the screen closes without waiting for the download.
 */
package com.fenrozo.all.file.downloader;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.fenrozo.all.file.downloader.config.Config;
import com.fenrozo.all.file.downloader.download.Downloads;
import com.fenrozo.all.file.downloader.util.StorageHelper;

import java.io.File;

public class SaveHttpFileActivity extends CustomTitleActivity implements View.OnClickListener {

	private static final String TAG = SaveFileActivity.class.getSimpleName();

	public static final String CHOOSE_FOLDER = "choose_folder";

	private static final String DEFUALT_BROWSE = "Browse...";

	private static final int CHOOSE_FOLDER_REQUEST_CODE = 20;

	/**
	 * Matched with equalsIgnoreCase, so "HTTP" is accepted while "https" is rejected and the
	 * activity finishes.
	 */
	private static final String HTTP_FILE_SCHEME = "http";

	/**
	 * View Widgets
	 */
	Spinner mSpinner;
	EditText edtName;

	Button btnSave;
	Button btnCancel;

	/**
	 * Keeps its empty default when the intent is missing or rejected.
	 */
	private String fileUrl = "";

	private AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String selectItem = (String) mSpinner.getSelectedItem();
			if (DEFUALT_BROWSE.equals(selectItem)) {
				startActivityForResult((new Intent(SaveHttpFileActivity.this, ChooseFolderActivity.class)),
						CHOOSE_FOLDER_REQUEST_CODE);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_httpfile_activity);

		setupView();

		initContentData();

		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);

		// Create the adView
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

		// Add the adView to it
		layout.addView(adView);

		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());

	}

	private void setupView() {
		mSpinner = (Spinner) this.findViewById(R.id.folderNameSpinner);
		edtName = (EditText) this.findViewById(R.id.fileNameEditText);

		btnSave = (Button) findViewById(R.id.buttonSave);
		btnCancel = (Button) findViewById(R.id.buttonCancel);

	}

	private void initContentData() {
		if (StorageHelper.isExternalAvailable()) {
			getHttpFile();
			// showUI runs even when getHttpFile has called finish, so the spinner and buttons are
			// set up with an empty URL until the screen closes.
			showUI();

		} else {
			Toast.makeText(this, getText(R.string.external_wrong), Toast.LENGTH_SHORT).show();
		}

	}

	private void getHttpFile() {

		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else if (!checkIsHttpFile(intent)) {
			finish();
		} else {

			Log.i(TAG, " [getHttpFile] intent.getData()" + intent.getData());
			Log.i(TAG, " [getHttpFile] intent.getScheme()" + intent.getScheme());
			Log.i(TAG, " [getHttpFile] getType()" + intent.getType());

			// The whole data URI, query included, becomes the URL that is queued.
			fileUrl = intent.getData().toString();

		}
	}

	private boolean checkIsHttpFile(Intent intent) {

		String fileScheme = intent.getScheme();
		if (HTTP_FILE_SCHEME.equalsIgnoreCase(fileScheme)) {
			return true;
		}
		return false;
	}

	private void showUI() {

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.folders_array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(adapter);

		mSpinner.setSelection(0);

		mSpinner.setOnItemSelectedListener(mItemSelectedListener);

		// The URL is shown in the name field, but downloadFile inserts fileUrl and never reads the
		// field's text.
		edtName.setText(fileUrl);

		btnCancel.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK || data != null) {
			String chooseFolderPath = data.getStringExtra(CHOOSE_FOLDER);
			String[] defualtChooseFolder = this.getResources().getStringArray(R.array.folders_array2);
			// Same scheme as in SaveFileActivity: index 4 of folders_array2 receives the chosen
			// path, so the array needs at least five entries.
			defualtChooseFolder[4] = chooseFolderPath;
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
					android.R.layout.simple_spinner_item, defualtChooseFolder);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner.setAdapter(adapter);
			mSpinner.setSelection(4);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonSave:
			if (mSpinner.getSelectedItemPosition() == 3) {
				Toast.makeText(this, this.getResources().getString(R.string.error_choose_file), Toast.LENGTH_SHORT)
						.show();
			} else {
				String path = (String) mSpinner.getSelectedItem();

				if (mSpinner.getSelectedItemPosition() < 3) {
					// Entries below index 3 are joined onto the external storage root; the
					// chooser's path at index 4 is already absolute.
					path = StorageHelper.getExternalStorageDirectory() + File.separator + path;
				}
				// The folder is written to Config before the download row is inserted.
				Config.getInstance(this).setHttpFileDownloadFolder(path);
				downloadFile();
				// The screen closes right after the insert; the returned URI is not checked.
				finish();
			}
			break;
		case R.id.buttonCancel:
			finish();
			break;
		}
	}

	private void downloadFile() {
		ContentValues values = new ContentValues();
		// The row carries only the "uri" column, set from fileUrl.
		values.put("uri", fileUrl);
		getContentResolver().insert(Downloads.CONTENT_URI, values);
	}

}
