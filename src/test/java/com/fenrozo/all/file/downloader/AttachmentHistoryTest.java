/*
 * Robolectric tests for the attachment-history screen of Team_Admob_AllFileDownloadActivity. Rows
 * saved through DBManager before the activity is built show up in its list. Tapping, long-pressing
 * with the quick-action popup, the options menu, the sort dialog and the back key are each used to
 * drive the screen. Each test writes files under external storage, records them with saved, builds
 * the activity, then checks views, the database and started intents. tearDown hands cleanup to
 * TestSupport.reset after every test.
 */
package com.fenrozo.all.file.downloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrozo.all.file.downloader.database.DBManager;
import com.fenrozo.all.file.downloader.datastruct.AttachmentHistory;
import com.fenrozo.all.file.downloader.util.FileSystemUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttachmentHistoryTest {

    private final File storage = Environment.getExternalStorageDirectory();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * Writes the content to a file under external storage, then saves a history row with its file
     * name, full path and actual byte length. A five-character string therefore gives a size of 5.
     */
    private File saved(String path, String content) throws Exception {
        File file = TestSupport.write(new File(storage, path), content.getBytes());
        AttachmentHistory history = new AttachmentHistory();
        history.setName(file.getName());
        history.setPath(file.getPath());
        history.setSize(file.length());
        DBManager.getInstance().saveAttachmentHistory(history);
        return file;
    }

    /**
     * Names are read through the adapter rather than from child views, so they follow the
     * adapter's current order.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((AttachmentHistory) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Takes the latest popup the application has shown, requires it to be showing, and returns its
     * row at the given index. In the tests below, row 0 removes the entry, row 1 deletes it and
     * row 2 shares it.
     */
    private static View quickAction(int index) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return ((ViewGroup) popup.getContentView().findViewById(R.id.quickaction)).getChildAt(index);
    }

    @Test
    public void listsOpensAndActsOnSavedAttachments() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        File report = saved("Download/report.txt", "12345");
        File photo = saved("Pictures/photo.png", "png");
        File notes = saved("Documents/notes.txt", "notes");
        Team_Admob_AllFileDownloadActivity activity = Robolectric
                .buildActivity(Team_Admob_AllFileDownloadActivity.class).setup().visible().get();
        ListView list = (ListView) activity.findViewById(R.id.histroyList);
        // All three saved rows are listed, and row 0 is expected to be report.txt, the first one
        // saved.
        assertEquals(3, list.getCount());

        View row = list.getChildAt(0);
        assertEquals("report.txt", ((TextView) row.findViewById(R.id.fileName)).getText().toString());
        assertEquals(report.getPath(), ((TextView) row.findViewById(R.id.fileFolder)).getText().toString());
        // The size column must match FileSystemUtil's formatter, so five bytes read as "5 B".
        assertEquals(FileSystemUtil.formateSize(5), ((TextView) row.findViewById(R.id.fileSize)).getText().toString());
        // A .txt name must give the logo the txt drawable as its background.
        assertEquals(R.drawable.txt, shadowOf(((ImageView) row.findViewById(R.id.fileLogo)).getBackground())
                .getCreatedFromResId());

        // A tap opens the file with its MIME type.
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(report), open.getData());
        assertEquals("text/plain", open.getType());

        // A long press shows the actions and does not also open the file on release. Remove drops
        // the row and keeps the file.
        long down = SystemClock.uptimeMillis();
        // A down event, then one second of main-looper time, then an up event at the same point
        // make the ListView see a long press. Idling after the up runs any pending click, so the
        // next assertion can confirm that the file was not opened.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Action 0 removes only the history row: the list and the database go from 3 rows to 2,
        // while report.txt stays on disk.
        quickAction(0).performClick();
        assertEquals(2, list.getCount());
        assertEquals(2, DBManager.getInstance().getAllAttachmentHistory().size());
        assertTrue(report.exists());

        // Delete drops the row and the file.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // With report.txt gone, photo.png is row 0. Action 1 deletes both its row and its file,
        // leaving one history row.
        quickAction(1).performClick();
        assertFalse(photo.exists());
        assertEquals(1, DBManager.getInstance().getAllAttachmentHistory().size());

        // Share sends the file.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // Only notes.txt is left. Sharing wraps an ACTION_SEND for it in a chooser, so the send
        // intent is read from the chooser's EXTRA_INTENT.
        quickAction(2).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(notes), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // With no rows left the empty view shows.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // Removing the last row empties the adapter, which hides the list and shows emptyView.
        quickAction(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void menuOpensHelpAndSettingsAndBackTwiceCloses() {
        Team_Admob_AllFileDownloadActivity activity = Robolectric
                .buildActivity(Team_Admob_AllFileDownloadActivity.class).setup().get();
        // Menu items 1 and 2 start HelpActivity and SettingsActivity. getNextStartedActivity takes
        // each intent off the queue, so the second check sees only the second start.
        shadowOf(activity).clickMenuItem(1);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(2);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the exit hint and leaves the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.pree_again_to_exit), ShadowToast.getTextOfLatestToast());
        // After the window the next press only shows the hint again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        // This is the second press of a new pair started at the previous line, so it falls inside
        // the window and finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortOrdersByNameTimePathAndSize() throws Exception {
        // Folders a, b, c, sizes 10, 1 and 5 bytes and times of 3,000,000, 1,000,000 and 2,000,000
        // ms give each key its own order. Name, path and time differ from each other, and size
        // matches time. The capital B in Big.txt checks that name sorting ignores case.
        File big = saved("b/Big.txt", "0123456789");
        File small = saved("c/apple.txt", "0");
        File middle = saved("a/cherry.txt", "01234");
        big.setLastModified(3000000L);
        small.setLastModified(1000000L);
        middle.setLastModified(2000000L);
        Team_Admob_AllFileDownloadActivity activity = Robolectric
                .buildActivity(Team_Admob_AllFileDownloadActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.histroyList);
        String[][] expected = {
                { "apple.txt", "Big.txt", "cherry.txt" }, // name, ignoring case
                { "apple.txt", "cherry.txt", "Big.txt" }, // time
                { "cherry.txt", "Big.txt", "apple.txt" }, // folder path a, b, c
                { "apple.txt", "cherry.txt", "Big.txt" }, // size
        };
        for (int sort = 0; sort < expected.length; sort++) {
            // Each round, menu item 0 opens the sort dialog. Its entry at the sort index must
            // match the sort_by array, and clicking that entry must reorder the list at once.
            shadowOf(activity).clickMenuItem(0);
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(activity.getResources().getStringArray(R.array.sort_by)[sort], dialog.getItems()[sort]);
            dialog.clickOnItem(sort);
            assertEquals(List.of(expected[sort]), names(list));
        }
    }

    @Test
    public void historyIsKeyedByPath() throws Exception {
        File file = saved("Download/a.txt", "abc");
        AttachmentHistory samePath = new AttachmentHistory();
        samePath.setName("renamed.txt");
        samePath.setPath(file.getPath());
        samePath.setSize(99);
        // Saving a record with an existing path changes nothing: there is still one row, and it
        // keeps the name a.txt and the size 3.
        DBManager.getInstance().saveAttachmentHistory(samePath);
        List<AttachmentHistory> all = DBManager.getInstance().getAllAttachmentHistory();
        assertEquals(1, all.size());
        assertEquals("a.txt", all.get(0).getName());
        assertEquals(3, all.get(0).getSize());

        // The same file name in another folder is a separate row, so rows are told apart by path,
        // not by name.
        saved("Documents/a.txt", "abc");
        assertEquals(2, DBManager.getInstance().getAllAttachmentHistory().size());
        // Deleting also matches by path. samePath was never stored under its own name, yet it
        // removes the Download/a.txt row and leaves Documents/a.txt.
        DBManager.getInstance().deleteAttachmentHistory(samePath);
        all = DBManager.getInstance().getAllAttachmentHistory();
        assertEquals(1, all.size());
        assertNotNull(all.get(0).getPath());
        assertTrue(all.get(0).getPath().endsWith("Documents/a.txt"));
    }
}
