/*
 * Shows the stored history of downloaded attachments in a list, loaded once from the database at
 * creation, and lets the user open, remove, delete, share or sort the entries. The activity and
 * its adapter hold the same list object, so removals and sorts through either one change what both
 * see, and each change ends with a data-set notification that redraws the rows. A long press opens
 * a quick-action popup whose entries lead to the remove, delete and share helpers. Pressing back
 * twice within a short window exits, using a flag that a delayed handler message resets.
 */
package com.fenrozo.all.file.downloader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.fenrozo.all.file.downloader.database.DBManager;
import com.fenrozo.all.file.downloader.datastruct.AttachmentHistory;
import com.fenrozo.all.file.downloader.download.DownloadPage;
import com.fenrozo.all.file.downloader.util.FileSystemUtil;
import com.fenrozo.all.file.downloader.util.FileTypeThumbnail;
import com.fenrozo.all.file.downloader.util.ShareUtil;
import com.fenrozo.all.file.downloader.view.QuickActionWindow;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import umeng.game.recommend.china.UmDataLoadManager;

public class Team_Admob_AllFileDownloadActivity extends CustomTitleActivity {

	private static final String TAG = Team_Admob_AllFileDownloadActivity.class
			.getSimpleName();

	/**
	 * Length in milliseconds of the double-back window: a second back press within 3000 ms of the
	 * first closes the activity.
	 */
	private static final long MIN_EXIT_TIME = 3000;

	/**
	 * Message code posted after the exit window to clear the pending-exit flag.
	 */
	private static final int MSG_CHANGE_EXIT_STATUS = 20;

	private ListView historyList;

	/**
	 * The same list instance is handed to the adapter, so the adapter's in-place sorts also
	 * reorder this list.
	 */
	private List<AttachmentHistory> attachmentHistories;

	private HistoryAdatper mHistoryAdatper;

	private TextView emptyView;

	private static final int MENU_SORT = 0;

	private static final int MENU_HELP = 1;

	private static final int MENU_SETTINGS = 2;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setupView must run before initContentData, because the latter attaches the adapter and
		// empty view to the views found by setupView.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		setupView();
		initContentData();
		// The banner is added at the end of the container found by this id and requests its first
		// ad straight away.
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		// 创建一个AdView并添加到ViewGroup中
		AdView adView = new AdView(this, AdSize.BANNER,
				"YOUR_ADMOB_PUBLISHER_ID");
		layout.addView(adView);
		// 启动一般性请求并在其中加载广告
		adView.loadAd(new AdRequest());
		
		// Registers the activity with the analytics agent and asks it to check for updates over
		// any network, not only Wi-Fi.
		MobclickAgent.onError(this);
		MobclickAgent.update(this);
		MobclickAgent.setUpdateOnlyWifi(false);   
		
		UmDataLoadManager.getInstance().recommendApps(this);  
	}

	@SuppressWarnings("unused")
	private void testDownloadPage() {
		Intent intent = new Intent(this, DownloadPage.class);
		startActivity(intent);
	}

	private void setupView() {
		historyList = (ListView) findViewById(R.id.histroyList);
		historyList.setCacheColorHint(0);
		emptyView = (TextView) findViewById(R.id.emptyView);
	}

	/**
	 * The empty view is shown by the list whenever the adapter's count is zero, for example when
	 * the database returns no histories.
	 */
	private void initContentData() {
		attachmentHistories = DBManager.getInstance().getAllAttachmentHistory();
		mHistoryAdatper = new HistoryAdatper(this);
		historyList.setAdapter(mHistoryAdatper);
		historyList.setEmptyView(emptyView);
		mHistoryAdatper.setAttachmentHistory(attachmentHistories);
		historyList.setOnItemLongClickListener(mOnItemLongClickListener);
		historyList.setOnItemClickListener(mOnItemClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each item gets its own group and order (0, 1, 2), so they appear as sort, help,
		// settings.
		menu.add(0, MENU_SORT, 0, R.string.menu_sort).setIcon(
				R.drawable.ic_menu_sort);
		menu.add(1, MENU_HELP, 1, R.string.menu_help).setIcon(
				R.drawable.ic_menu_help);
		menu.add(2, MENU_SETTINGS, 2, R.string.menu_setting).setIcon(
				R.drawable.ic_menu_setting);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SORT:
			showSortDialog();
			break;
		case MENU_HELP:
			Intent helpIntent = new Intent(this, HelpActivity.class);
			startActivity(helpIntent);
			break;
		case MENU_SETTINGS:
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A normal tap asks the file helper to open the file at the stored path.
	 */
	private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AttachmentHistory attachmentHistory = mHistoryAdatper
					.getSelectedAttachmentHistory(position);
			FileSystemUtil.tryOpenFile(Team_Admob_AllFileDownloadActivity.this,
					new File(attachmentHistory.getPath()));
		}
	};

	private final AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			AttachmentHistory attachmentHistory = mHistoryAdatper
					.getSelectedAttachmentHistory(position);
			showLongClickAction(view, attachmentHistory);
			// Consumed, so releasing the press does not also open the file.
			return true;
		}
	};

	private void showLongClickAction(View clickedView,
			final AttachmentHistory attachmentHistory) {
		// Every action in the popup dismisses it first, so the window is already closed when the
		// action runs or fails.
		final QuickActionWindow qa = new QuickActionWindow(Team_Admob_AllFileDownloadActivity.this,
				clickedView);

		qa.addItem(getResources()
				.getDrawable(R.drawable.ic_remove), R.string.action_remove,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						qa.dismiss();
						doRemove(attachmentHistory);
					}
				});
		qa.addItem(getResources()
				.getDrawable(R.drawable.ic_delete), R.string.action_delete,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						qa.dismiss();
						doDelete(attachmentHistory);
					}
				});
		qa.addItem(getResources()
				.getDrawable(R.drawable.ic_share), R.string.action_share, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						qa.dismiss();
						doShare(attachmentHistory);
					}
				});

		qa.show();
	}

	private void doShare(AttachmentHistory attachmentHistory) {
		String attachmentPath = attachmentHistory.getPath();
		ShareUtil.shareAttachment(this, attachmentPath);
	}

	/**
	 * Drops the record from the database, removes it from the shared list with List.remove, which
	 * matches by equals, then passes the list back to the adapter to trigger a redraw.
	 */
	private void doRemove(AttachmentHistory attachmentHistory) {
		DBManager.getInstance().deleteAttachmentHistory(attachmentHistory);
		attachmentHistories.remove(attachmentHistory);
		mHistoryAdatper.setAttachmentHistory(attachmentHistories);
	}

	/**
	 * Deletes the file on disk when it exists, then always removes the history record, even if the
	 * file was missing or could not be deleted.
	 */
	private void doDelete(AttachmentHistory attachmentHistory) {
		File attachmentFile = new File(attachmentHistory.getPath());
		if (attachmentFile.exists()) {
			try {
				attachmentFile.delete();
			} catch (Exception e) {

			}
		}
		doRemove(attachmentHistory);
	}

	private void showSortDialog() {
		// The index chosen in the sort_by array is passed straight to doSort, so the array order
		// must match the constants 0 to 3 in AttachmentSort.
		new AlertDialog.Builder(this).setTitle("Choose").setItems(
				this.getResources().getStringArray(R.array.sort_by),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mHistoryAdatper.doSort(which);
					}
				}).show();
	}

	/**
	 * Presents the attachment list to the ListView; it holds no copy, only a reference to the list
	 * given in setAttachmentHistory.
	 */
	static class HistoryAdatper extends BaseAdapter {

		private final Context mContext;

		private List<AttachmentHistory> attachmentHistories = new ArrayList<AttachmentHistory>();

		LayoutInflater mLayoutInflater;

		public HistoryAdatper(Context context) {
			this.mContext = context;
			this.mLayoutInflater = LayoutInflater.from(this.mContext);
		}

		public int getCount() {
			return attachmentHistories.size();
		}

		@Override
		public AttachmentHistory getItem(int position) {
			return attachmentHistories.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so an id no longer refers to the same entry after a sort
			// or removal.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated only when there is no recycled view to reuse; its ViewHolder
			// is stored in the tag so that recycled rows skip the findViewById lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.attachment_history_item, null);
				viewHolder.fileLogo = (ImageView) convertView
						.findViewById(R.id.fileLogo);
				viewHolder.fileName = (TextView) convertView
						.findViewById(R.id.fileName);
				viewHolder.filePath = (TextView) convertView
						.findViewById(R.id.fileFolder);
				viewHolder.fileSize = (TextView) convertView
						.findViewById(R.id.fileSize);
				convertView.setTag(viewHolder);
			}
			viewHolder = (ViewHolder) convertView.getTag();
			AttachmentHistory attachmentHistory = attachmentHistories
					.get(position);
			viewHolder.fileName.setText(attachmentHistory.getName());
			viewHolder.filePath.setText(attachmentHistory.getPath());
			// Size and icon are read from the file on disk each time the row is drawn, so they
			// show its current state; File.length gives 0 for a missing file.
			File file = new File(attachmentHistory.getPath());
			viewHolder.fileSize.setText(FileSystemUtil.formateSize(file
					.length()));
			String extension = FileSystemUtil.getExtension(file);
			// The extension is prefixed with a dot before the icon lookup, so a file "a.pdf" is
			// looked up as ".pdf".
			viewHolder.fileLogo.setBackgroundDrawable(FileTypeThumbnail
					.getFileTypeByExtension(this.mContext, "." + extension));
			return convertView;
		}

		public void setAttachmentHistory(
				List<AttachmentHistory> attachmentHistories) {
			this.attachmentHistories = attachmentHistories;
			this.notifyDataSetChanged();
		}

		public AttachmentHistory getSelectedAttachmentHistory(int position) {
			// Accepts only 0 to getCount()-1; with an empty list every position throws
			// IllegalArgumentException.
			if (position < 0 || position > getCount() - 1) {
				throw new IllegalArgumentException(
						"the position is illegal ");
			} else {
				return getItem(position);
			}
		}

		class AttachmentSort {
			public static final int SORT_NAME = 0;

			public static final int SORT_TIME = 1;

			public static final int SORT_PATH = 2;

			public static final int SORT_SIZE = 3;
		}

		/**
		 * Sorts the shared list in place in ascending order and then redraws; an unknown index
		 * leaves the order as it is but still notifies.
		 */
		public void doSort(int sort) {
			switch (sort) {
			case AttachmentSort.SORT_NAME:
				Collections.sort(attachmentHistories, new Comparator() {
					@Override
					public int compare(Object object1, Object object2) {
						AttachmentHistory attachmentHistory1 = (AttachmentHistory) object1;
						AttachmentHistory attachmentHistory2 = (AttachmentHistory) object2;
						// Both names are lowercased first, so "A.pdf" sorts before "b.txt" even
						// though 'b' is lower-case.
						return attachmentHistory1.getName().toLowerCase()
								.compareTo(attachmentHistory2.getName().toLowerCase());
					}
				});
				break;
			case AttachmentSort.SORT_TIME:
				Collections.sort(attachmentHistories, new Comparator() {
					@Override
					public int compare(Object object1, Object object2) {
						AttachmentHistory attachmentHistory1 = (AttachmentHistory) object1;
						AttachmentHistory attachmentHistory2 = (AttachmentHistory) object2;
						File file1 = new File(attachmentHistory1.getPath());
						File file2 = new File(attachmentHistory2.getPath());
						// File.lastModified returns 0 for a missing file, so missing files come
						// first in time order.
						Long lastModified1 = file1.lastModified();
						Long lastModified2 = file2.lastModified();
						return lastModified1.compareTo(lastModified2);
					}
				});
				break;
			case AttachmentSort.SORT_PATH:
				Collections.sort(attachmentHistories, new Comparator() {
					@Override
					public int compare(Object object1, Object object2) {
						AttachmentHistory attachmentHistory1 = (AttachmentHistory) object1;
						AttachmentHistory attachmentHistory2 = (AttachmentHistory) object2;
						File file1 = new File(attachmentHistory1.getPath());
						File file2 = new File(attachmentHistory2.getPath());
						// Compares only the parent folders, so files in the same folder keep their
						// relative order because Collections.sort is stable.
						String path1 = file1.getParent();
						String path2 = file2.getParent();
						return path1.compareTo(path2);
					}
				});
				break;
			case AttachmentSort.SORT_SIZE:
				Collections.sort(attachmentHistories, new Comparator() {
					@Override
					public int compare(Object object1, Object object2) {
						AttachmentHistory attachmentHistory1 = (AttachmentHistory) object1;
						AttachmentHistory attachmentHistory2 = (AttachmentHistory) object2;
						File file1 = new File(attachmentHistory1.getPath());
						File file2 = new File(attachmentHistory2.getPath());
						// Missing files have length 0 and sort first by size.
						Long size1 = file1.length();
						Long size2 = file2.length();
						return size1.compareTo(size2);
					}
				});
				break;
			default:
				break;
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * True between a first back press and the handler message sent MIN_EXIT_TIME later.
	 */
	private boolean isExist = false;
	@Override
	protected void onResume() {
	 super.onResume();
	 MobclickAgent.onResume(this);
	 }
	@Override
	protected void onPause() {
	 super.onPause();
	 MobclickAgent.onPause(this);
	 }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Example: back at 0 s shows the toast and arms the flag; back again at 2 s finishes the
		// activity; at 4 s instead, the flag has been cleared at 3 s and the toast shows again.
		// Other keys go to the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			if (isExist) {
				finish();
			} else {
				isExist = true;
				Toast.makeText(Team_Admob_AllFileDownloadActivity.this,
						R.string.pree_again_to_exit, Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessageDelayed(MSG_CHANGE_EXIT_STATUS,
						MIN_EXIT_TIME);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;

	}

	/**
	 * Created on the thread that builds the activity, so the reset of isExist runs on the UI
	 * thread that reads the flag.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MSG_CHANGE_EXIT_STATUS: {
				isExist = false;
			}
				break;
			}

		}
	};

	/**
	 * Caches a row's child views so that recycled rows are rebound without looking up their
	 * children again.
	 */
	static class ViewHolder {
		ImageView fileLogo;

		TextView fileName;

		TextView filePath;

		TextView fileSize;

		TextView fileCreateTime;

	}

}
