/*
 * Lets the user choose a destination folder and file name for an attachment named by the launching
 * intent's data URI, then saves it in the background. onCreate fills the view fields, loads the
 * attachment through AttachmentUtil, and shows its name, formatted size and a folder spinner.
 * Picking the "Browse..." entry opens ChooseFolderActivity, and the returned path becomes entry 4
 * of the spinner. Save turns the selected entry into a folder path, checks the name and starts a
 * Gmail or mail download task by attachment type. One listener shows the outcome, records
 * successes in the history database and closes the screen.
 */
package com.fenrozo.all.file.downloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.fenrozo.all.file.downloader.attachment.util.AttachmentUtil;
import com.fenrozo.all.file.downloader.attachment.util.GmailAttachmentDownloadAsy;
import com.fenrozo.all.file.downloader.attachment.util.MailAttachmentDownloadAsy;
import com.fenrozo.all.file.downloader.database.DBManager;
import com.fenrozo.all.file.downloader.datastruct.AttachmentHistory;
import com.fenrozo.all.file.downloader.datastruct.AttachmentType;
import com.fenrozo.all.file.downloader.datastruct.IAttachment;
import com.fenrozo.all.file.downloader.datastruct.MailAttachment;
import com.fenrozo.all.file.downloader.util.FileSystemUtil;
import com.fenrozo.all.file.downloader.util.Log;
import com.fenrozo.all.file.downloader.util.StorageHelper;

import java.io.File;

public class SaveFileActivity extends CustomTitleActivity implements View.OnClickListener {

	private static final String TAG = SaveFileActivity.class.getSimpleName();

	/**
	 * Extra key under which the folder chooser returns the picked path; SaveHttpFileActivity reads
	 * the same key.
	 */
	public static final String CHOOSE_FOLDER = "choose_folder";

	/**
	 * Compared with equals against the spinner text, so it must match the entry text in the folder
	 * array resources exactly.
	 */
	private static final String DEFUALT_BROWSE = "Browse...";

	/**
	 * Passed to startActivityForResult; onActivityResult handles any result without checking it.
	 */
	private static final int CHOOSE_FOLDER_REQUEST_CODE = 20;

	/**
	 * attachment that will be saved
	 */
	private IAttachment mIAttachment;
	/**
	 * View Widgets
	 */
	Spinner mSpinner;
	EditText edtName;
	TextView txtSize;
	Button btnSave;
	Button btnCancel;

	private AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The chooser opens only while the selected text is exactly "Browse..."; once a folder
			// is chosen, entry 4 holds that path, so selecting it does not reopen the chooser.
			String selectItem = (String) mSpinner.getSelectedItem();
			if (DEFUALT_BROWSE.equals(selectItem)) {
				startActivityForResult((new Intent(SaveFileActivity.this, ChooseFolderActivity.class)),
						CHOOSE_FOLDER_REQUEST_CODE);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_file_activity);

		// setupView must come first because showUI, reached from initContentData, uses the view
		// fields it assigns.
		setupView();

		initContentData();
		
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);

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
		txtSize = (TextView) this.findViewById(R.id.size);

		btnSave = (Button) findViewById(R.id.buttonSave);
		btnCancel = (Button) findViewById(R.id.buttonCancel);

	}

	private void initContentData() {
		// Without external storage only a toast is shown: showUI never runs, so the fields stay
		// empty and the buttons get no click listeners.
		if (StorageHelper.isExternalAvailable()) {
			getAttachment();
			// The attachment is null when the intent has no data URI (getAttachment has already
			// called finish) or when AttachmentUtil finds none; either way the screen closes.
			if (mIAttachment == null) {
				finish();
			} else {
				showUI();
			}

		} else {
			Toast.makeText(this, getText(R.string.external_wrong), Toast.LENGTH_SHORT).show();
		}

	}

	private void showUI() {

		// The first spinner load uses folders_array; after browsing, onActivityResult replaces it
		// with folders_array2.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.folders_array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(adapter);

		mSpinner.setSelection(0);

		mSpinner.setOnItemSelectedListener(mItemSelectedListener);

		edtName.setText(mIAttachment.getName());
		// The size shown is the attachment's reported size, formatted by FileSystemUtil; the name
		// field starts with the attachment's own name.
		txtSize.setText(FileSystemUtil.formateSize(mIAttachment.getSize()));

		btnCancel.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Rebuilds the spinner from folders_array2 with index 4 overwritten by the chosen path and
		// selects that entry. onClick adds the storage root only to indices below 3, so the
		// absolute path at index 4 is used as it is.
		if (resultCode == Activity.RESULT_OK || data != null) {
			String chooseFolderPath =  data.getStringExtra(CHOOSE_FOLDER);
			String [] defualtChooseFolder = this.getResources().getStringArray(R.array.folders_array2);
			// folders_array2 must have at least five entries, or this assignment throws.
			defualtChooseFolder[4] = chooseFolderPath; 
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item, defualtChooseFolder);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner.setAdapter(adapter);
			mSpinner.setSelection(4);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getAttachment() {
		// With no intent or data URI, the activity finishes here and mIAttachment stays null for
		// the caller to check.
		if (isLegalAttachmentUri()) {
			
			mIAttachment = AttachmentUtil.getAttachment(this, getIntent().getData());

		} else {
			finish();
		}
	}
	
	private void downloadFile(String deString) {

		if (mIAttachment == null) {
			finish();
			return;
		}

		if (deString != null) {
			// deString is a full folder path, either the storage root joined to a spinner entry or
			// the path picked in the chooser.
			File desFolder = new File(deString);

			// The folder is created before the name is checked, so a rejected name still leaves
			// the folder in place; the result of mkdirs is not checked.
			if (!desFolder.exists()) {
				desFolder.mkdirs();
			}

			// The name is trimmed before the emptiness test, so a name of only spaces gets the
			// empty-name error and nothing is saved.
			if (edtName.getText() == null || "".equals(edtName.getText().toString().trim())
					|| edtName.getText().toString().trim().length() == 0) {
				edtName.setError(this.getText(R.string.error_filename_cannot_empty));
			} else if (!FileSystemUtil.isFileLagal(edtName.getText().toString())) {
				edtName.setError(this.getText(R.string.error_filename_illegal));
			} else {

				// The name is stored untrimmed. saveSaveAttachmentHistory later builds the history
				// path from this name.
				mIAttachment.setName(edtName.getText().toString());
				saveAttachment(mIAttachment, deString);

			}
		}

	}

	/**
	 * Whether the intent carries an attachment uri or not
	 */
	private boolean isLegalAttachmentUri() {
		return getIntent() != null && getIntent().getData() != null;
	}

	/**
	 * save the Intent data to local path
	 * 
	 * @param desPath
	 */
	private void saveAttachment(IAttachment iAttachment, String desPath) {
		// Both handled types are cast to MailAttachment; any other type matches no case, so
		// nothing is saved and the screen stays open.
		switch (iAttachment.getType()) {

		case AttachmentType.TYPE_GMAIL:
			saveGmailAttachment((MailAttachment) iAttachment, desPath);
			break;

		case AttachmentType.TYPE_FILE:
			saveFileAttachment((MailAttachment) iAttachment, desPath);
			break;
		}

	}

	/**
	 * save file attachments
	 * 
	 * @param mailAttachment
	 * @param desPath
	 */
	private void saveFileAttachment(final MailAttachment mailAttachment, String desPath) {
		MailAttachmentDownloadAsy mailAttachmentDownloadAsy = new MailAttachmentDownloadAsy(this, mailAttachment, desPath);

		mailAttachmentDownloadAsy.execute();
		mailAttachmentDownloadAsy.setOnMailAttachmentDownloadListener(newSaveListener(mailAttachment, desPath));
	}

	/**
	 * save files attached from Gmail
	 * 
	 * @param mailAttachment
	 * @param desPath
	 */
	public void saveGmailAttachment(final MailAttachment mailAttachment, String desPath) {
		GmailAttachmentDownloadAsy mailAttachmentDownloadAsy = new GmailAttachmentDownloadAsy(this, mailAttachment, desPath);

		mailAttachmentDownloadAsy.execute();
		mailAttachmentDownloadAsy.setOnMailAttachmentDownloadListener(newSaveListener(mailAttachment, desPath));
	}

	/**
	 * Both savers report through this listener: the result is shown, a success is recorded, and the
	 * screen closes unless the file already exists.
	 */
	private MailAttachmentDownloadAsy.OnMailAttachmentDownloadListener newSaveListener(final MailAttachment mailAttachment,
			final String desPath) {
		return new MailAttachmentDownloadAsy.OnMailAttachmentDownloadListener() {

			@Override
			public void onDownloadCancel() {
				// A cancelled task closes the screen with no toast and no history entry.
				Log.d(TAG, " [onDownloadCancel] ");
				finish();
			}

			@Override
			public void onDownloadBegin() {
				Log.d(TAG, " [onDownloadBegin] ");
			}

			@Override
			public void onDownloadFinish(Integer stateCode) {
				Log.d(TAG, " [onDownloadFinish] stateCode = " + stateCode);
				showStatusToast(stateCode);
				// Only a successful save is written to history; IO failures just show their toast
				// before the screen closes.
				if (stateCode == MailAttachmentDownloadAsy.STATUS_CODE_SUCCESSFULLY) {
					saveSaveAttachmentHistory(mailAttachment, desPath);
				}
				// The screen stays open behind the already-exists dialog, so another name can be tried.
				if (stateCode != MailAttachmentDownloadAsy.STATUS_CODE_FILE_EXSIT_FAILD) {
					finish();
				}
			}

		};
	}

	/**
	 * The stored path is the folder the file was saved to + attachment name, e.g.
	 * "<storage>/Download/a.pdf" when the selected entry reads "Download".
	 */
	private void saveSaveAttachmentHistory(MailAttachment iAttachment, String desPath) {
		AttachmentHistory attachmentHistory = new AttachmentHistory();
		// The history name is read from the field when the task finishes, while the path uses the
		// attachment name set in downloadFile.
		attachmentHistory.setName(edtName.getText().toString());
		String filePath = desPath + File.separator + iAttachment.getName();
		attachmentHistory.setPath(filePath);
		File attachment = new File(filePath);
		// If nothing is found at the built path, the history entry is saved without a size.
		if (attachment.exists()) {
			attachmentHistory.setSize(attachment.length());
		}
		DBManager.getInstance().saveAttachmentHistory(attachmentHistory);
	}

	/**
	 * Status codes other than the three handled ones show nothing.
	 */
	public void showStatusToast(int status) {
		switch (status) {
		case MailAttachmentDownloadAsy.STATUS_CODE_IO_FAILED:
			Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
			break;
			
		case MailAttachmentDownloadAsy.STATUS_CODE_FILE_EXSIT_FAILD:
            showFileAlreadyExsit();
            break;
            
		case MailAttachmentDownloadAsy.STATUS_CODE_SUCCESSFULLY:
			Toast.makeText(this, R.string.save_successfully, Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**
	 * the file already exsit (have the same name)
	 */
	private void showFileAlreadyExsit(){
		// OK only dismisses the dialog; Settings opens SettingsActivity. The screen stays open in
		// both cases, because the save listener skips finish for this status.
		new AlertDialog.Builder(SaveFileActivity.this)
        .setTitle(this.getText(R.string.app_name))
        .setMessage(this.getText(R.string.error_file_already_exsit))
        .setPositiveButton(getText(R.string.button_ok),
            new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .setNegativeButton(getText(R.string.button_settings),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        	startActivity(new Intent(SaveFileActivity.this, SettingsActivity.class));
                        }
                    })
        .show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonSave:
			// Position 3 is refused with a toast, so no download starts from that entry.
			if (mSpinner.getSelectedItemPosition() == 3) {
				Toast.makeText(this, this.getResources().getString(R.string.error_choose_file), Toast.LENGTH_SHORT)
						.show();
			} else {
				String path = (String) mSpinner.getSelectedItem();

				// Entries 0 to 2 are names relative to external storage: an entry reading "Music"
				// becomes the storage root + "/Music". Entry 4 holds an absolute path from the
				// chooser and is passed unchanged.
				if (mSpinner.getSelectedItemPosition() < 3) {
					path = StorageHelper.getExternalStorageDirectory() + File.separator + path;
				}

				// The activity finishes when the save ends, not when it starts; it stays open when
				// downloadFile only set an error on the name field.
				downloadFile(path);
			}
			break;
		case R.id.buttonCancel:
			finish();
			break;
		}
	}

}
