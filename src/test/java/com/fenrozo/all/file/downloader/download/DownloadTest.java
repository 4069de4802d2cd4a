/*
 * Exercises the HTTP download path end to end under Robolectric. SaveHttpFileActivity queues a row
 * in the Downloads provider, DownloadService is started by hand to fetch it from an HttpServer on
 * the loopback address, and the tests poll the row's status and byte columns until the worker
 * finishes. DownloadPage and DownloadAdapter are checked for grouping by day, texts and
 * context-menu actions, and DownloadReceiver for network and open intents. The /slow/ handler
 * holds back its second half on the release latch, which lets a test watch or cancel a transfer
 * midway, and tearDown counts it down so that no handler thread stays blocked.
 */
package com.fenrozo.all.file.downloader.download;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.DateSorter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.fenrozo.all.file.downloader.R;
import com.fenrozo.all.file.downloader.SaveFileActivity;
import com.fenrozo.all.file.downloader.SaveHttpFileActivity;
import com.fenrozo.all.file.downloader.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * Each handler serves these 50,000 bytes, and the fixed seed 7 gives the same content on every
     * run.
     */
    private final byte[] data = new byte[50000];
    /**
     * A single count-down frees every handler waiting here, and any later await returns at once,
     * so later /slow/ requests send all their bytes straight away.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new Random(7).nextBytes(data);
        // Port 0 lets the system pick a free port, which url() reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/", exchange -> {
            // The full length is announced up front, so the client sees a fixed Content-Length.
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        // Sends half, then waits until the test releases the rest.
        server.createContext("/slow/", exchange -> {
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // data.length / 2 is 25,000: that many bytes are flushed before the wait, and the
                // remaining 25,000 follow after it.
                out.write(data, 0, data.length / 2);
                out.flush();
                release.await();
                out.write(data, data.length / 2, data.length - data.length / 2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Counted down before stop so that a /slow/ handler still waiting does not keep its thread
        // blocked; stop(0) then closes at once.
        release.countDown();
        server.stop(0);
        TestSupport.reset();
    }

    private String url(String path) {
        // A plain http URL on the loopback address and the server's chosen port, since the save
        // screen turns https links away.
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
    }

    /** Opens the save screen for the URL as a browser does and taps Save; returns the new row. */
    private Uri queue(String url, File browseFolder) {
        SaveHttpFileActivity activity = Robolectric.buildActivity(SaveHttpFileActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().visible().get();
        if (browseFolder != null) {
            ((Spinner) activity.findViewById(R.id.folderNameSpinner)).setSelection(3);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Answers the browse request with the given folder under CHOOSE_FOLDER.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().putExtra(SaveFileActivity.CHOOSE_FOLDER, browseFolder.getPath()));
        }
        activity.findViewById(R.id.buttonSave).performClick();
        assertTrue(activity.isFinishing());
        // Saving only queues the row and asks for the service. The service is not run here, so
        // startService() must follow before any transfer happens.
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Sorting by _id descending puts the row just inserted first.
        Cursor c = resolver.query(Downloads.CONTENT_URI, null, null, null, "_id DESC");
        assertTrue(c.moveToFirst());
        Uri row = ContentUris.withAppendedId(Downloads.CONTENT_URI, c.getLong(0));
        c.close();
        assertEquals(url, column(row, "uri"));
        // 190 is the status of a freshly queued row, before the service has run.
        assertEquals("190", column(row, "status"));
        return row;
    }

    private String column(Uri row, String name) {
        Cursor c = resolver.query(row, new String[] { name }, null, null, null);
        try {
            // Returns null once the row is gone, which the delete and clear checks rely on.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private static DownloadService startService() {
        // Runs onCreate and then a single start command with start id 1.
        return Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).get();
    }

    private void awaitStatus(Uri row, String status) {
        // Polls the provider while idling the main looper, and fails after waitFor's timeout.
        TestSupport.waitFor(() -> status.equals(column(row, "status")));
    }

    private static DownloadPage downloadPage() {
        return Robolectric.buildActivity(DownloadPage.class).setup().visible().get();
    }

    private static View child(DownloadPage page, int group, int child) {
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.list);
        // The child view is built straight from the adapter with no convertView, so it reflects
        // the adapter's data even for a row the list has not laid out.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static MenuItemOn contextItem(int id) {
        return contextItem(id, 0);
    }

    private static MenuItemOn contextItem(int id, int child) {
        // Downloads are addressed as children of group 0, the group for today.
        return new MenuItemOn(id, ExpandableListView.getPackedPositionForChild(0, child));
    }

    /** A context menu item chosen on a download of the list. */
    private static class MenuItemOn extends RoboMenuItem {
        /**
         * Context-menu handlers read the position from this info, so it carries the packed
         * position with a null target view and id 0.
         */
        private final ContextMenu.ContextMenuInfo info;

        MenuItemOn(int id, long packedPosition) {
            super(id);
            info = new ExpandableListView.ExpandableListContextMenuInfo(null, packedPosition, 0);
        }

        @Override
        public ContextMenu.ContextMenuInfo getMenuInfo() {
            return info;
        }
    }

    @Test
    public void downloadsWhatABrowserHandsOver() throws Exception {
        Uri row = queue(url("/files/data.bin"), null);
        startService();
        awaitStatus(row, "200");
        File file = new File(storage, "Download/data.bin");
        // The file takes the last path segment of the URL as its name and lands in Download.
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        assertEquals(String.valueOf(data.length), column(row, "total_bytes"));
        assertEquals(String.valueOf(data.length), column(row, "current_bytes"));
        assertEquals("data.bin", column(row, "title"));
        assertEquals(file.getPath(), column(row, "_data"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the row id. Its text becomes the completion string only after the
        // worker ends, hence the wait.
        TestSupport.waitFor(() -> app.getString(R.string.notification_download_complete).equals(String.valueOf(
                shadowOf(nm).getNotification((int) ContentUris.parseId(row)).extras.getCharSequence(Notification.EXTRA_TEXT))));

        File chosen = new File(storage, "Films/new");
        // Films/new does not exist beforehand, yet the download lands there.
        Uri browsed = queue(url("/files/other"), chosen);
        startService();
        awaitStatus(browsed, "200");
        assertArrayEquals(data, Files.readAllBytes(new File(chosen, "other").toPath()));

        Uri missing = queue(url("/missing.bin"), null);
        startService();
        // No context matches /missing.bin, so the server answers 404, and that code becomes the
        // row's status.
        awaitStatus(missing, "404");

        // The page lists them under today, newest first; a failed one tells why on a tap.
        DownloadPage page = downloadPage();
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.list);
        // All three rows were made today, so there is only one group.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(new DateSorter(app).getLabel(0), list.getExpandableListAdapter().getGroup(0));
        // Newest first: index 2 is the first download queued, and index 0 is the 404.
        assertEquals(url("/files/data.bin"), text(child(page, 0, 2), R.id.link));
        assertEquals("data.bin", text(child(page, 0, 2), R.id.download_title));
        assertEquals("Download failed", text(child(page, 0, 0), R.id.complete_text));
        // performItemClick takes a flat list position, so the packed child position is converted
        // first.
        list.performItemClick(child(page, 0, 0), list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        assertEquals(app.getString(R.string.download_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // An https link or none at all is not taken.
        for (Intent intent : new Intent[] { new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a")),
                new Intent(Intent.ACTION_VIEW) }) {
            assertTrue(Robolectric.buildActivity(SaveHttpFileActivity.class, intent).setup().get().isFinishing());
        }
        // Still three children, so neither refused intent added a row.
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void aRunningDownloadShowsItsProgressAndCanBeCanceledAndRetried() throws Exception {
        Uri row = queue(url("/slow/big.bin"), null);
        startService();
        // Status 192 with bytes written means the transfer is under way and held at the halfway
        // mark by the /slow/ handler.
        TestSupport.waitFor(() -> "192".equals(column(row, "status")) && Long.parseLong(column(row, "current_bytes")) > 0);
        DownloadPage page = downloadPage();
        // The text is the running string, a whole percentage, a space, then any further text.
        assertTrue(text(child(page, 0, 0), R.id.progress_text).matches(
                app.getString(R.string.download_running) + " \\d+% .*"));
        ContextMenuBuilder menu = new ContextMenuBuilder(page);
        // The view is null, and only the menu info locates the download.
        page.onCreateContextMenu(menu, null, contextItem(0).getMenuInfo());
        assertNotNull(menu.findItem(R.id.download_menu_cancel));

        File partial = new File(storage, "Download/big.bin");
        // Cancel is issued while the handler is blocked. Releasing it afterwards lets the
        // connection end, and the test then waits for the partial file to be deleted.
        page.onContextItemSelected(contextItem(R.id.download_menu_cancel));
        release.countDown();
        TestSupport.waitFor(() -> !partial.exists());
        // 490 is the code that getErrorText maps to download_canceled.
        assertEquals("490", column(row, "status"));

        page.onContextItemSelected(contextItem(R.id.download_menu_retry));
        // Retry puts the row back to 190 at once and asks for the service again.
        assertEquals("190", column(row, "status"));
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        startService();
        awaitStatus(row, "200");
        // The latch is already open, so the retried transfer writes all 50,000 bytes to the path
        // the canceled one used.
        assertArrayEquals(data, Files.readAllBytes(partial.toPath()));
    }

    @Test
    public void aCanceledQueuedDownloadIsNotFetchedAndACutShortOneFails() throws Exception {
        // first.bin is held midway by /slow/ so that cancel-all reaches second.bin before it is
        // fetched.
        Uri running = queue(url("/slow/first.bin"), null);
        Uri queued = queue(url("/files/second.bin"), null);
        DownloadService service = startService();
        awaitStatus(running, "192");
        shadowOf(downloadPage()).clickMenuItem(R.id.download_menu_cancel_all);
        release.countDown();
        // Once released, the service stops itself, and only then is the queued row checked.
        TestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("490", column(queued, "status"));
        assertFalse(new File(storage, "Download/second.bin").exists());

        // The server announces the whole length but closes after a part.
        server.createContext("/short/", exchange -> {
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // data.length / 3 is 16,666, so the body ends 33,334 bytes short of the 50,000
                // announced.
                out.write(data, 0, data.length / 3);
            }
        });
        Uri cut = queue(url("/short/cut.bin"), null);
        startService();
        // A body shorter than its Content-Length ends in 491, which getErrorText maps to the
        // generic download_error.
        awaitStatus(cut, "491");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.notification_download_failed), String.valueOf(shadowOf(nm)
                .getNotification((int) ContentUris.parseId(cut)).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void waitsForTheNetworkAndOpensFromTheNotification() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that it can be restored after the offline phase.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Uri row = queue(url("/files/later.bin"), null);
        startService();
        // With no active network, the service leaves the row at 191 instead of fetching it, which
        // is checked right after the start.
        assertEquals("191", column(row, "status"));

        shadowOf(cm).setActiveNetworkInfo(network);
        // The receiver is called directly with the connectivity broadcast. It requests the
        // service, which the test then runs by hand.
        new DownloadReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        startService();
        awaitStatus(row, "200");

        // The open action carries the row URI. The receiver starts DownloadPage with that URI and
        // sets the row's visibility to 0.
        new DownloadReceiver().onReceive(app, new Intent("android.intent.action.DOWNLOAD_OPEN", row));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadPage.class.getName(), opened.getComponent().getClassName());
        assertEquals(row, opened.getData());
        assertEquals("0", column(row, "visibility"));
    }

    private Uri row(int status, File file) {
        // An empty insert yields the row id, and the fields the tests need are then written by
        // update.
        Uri row = resolver.insert(Downloads.CONTENT_URI, new ContentValues());
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Adding the status to the clock gives higher codes a later lastmod. Listed newest first,
        // 404 comes first, 200 is child 1 and 192 is last.
        values.put("lastmod", System.currentTimeMillis() + status);
        values.put("_data", file == null ? null : file.getPath());
        resolver.update(row, values, null, null);
        return row;
    }

    @Test
    public void menusOpenDeleteAndClearDownloads() throws Exception {
        File file = TestSupport.write(new File(storage, "Download/done.txt"), "done".getBytes());
        Uri failed = row(404, null);
        Uri done = row(200, file);
        Uri running = row(192, null);
        // The page lists the failed one, the done one, then the running one.
        DownloadPage page = downloadPage();

        // Child 1 is the finished row, and open starts a view intent on its file URI.
        page.onContextItemSelected(contextItem(R.id.download_menu_open, 1));
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(file), open.getData());

        shadowOf(page).clickMenuItem(R.id.download_menu_cancel_all);
        assertEquals("490", column(running, "status"));
        // Cancel-all changes only the running row, and the finished one keeps 200.
        assertEquals("200", column(done, "status"));
        page.onContextItemSelected(contextItem(R.id.download_menu_delete, 1));
        assertFalse(file.exists());
        // Delete removes both the file and the row, so the column read finds no row and yields
        // null.
        assertEquals(null, column(done, "status"));

        shadowOf(page).clickMenuItem(R.id.download_menu_clear_all);
        Cursor c = resolver.query(Downloads.CONTENT_URI, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
        // Clear-all empties the table, the failed row included.
        assertEquals(null, column(failed, "status"));
    }

    @Test
    public void statusRulesAndErrorTexts() {
        // 199 is not complete while 200 and 490 are. Success holds for 200 but not for 404 or the
        // canceled 490.
        assertFalse(Downloads.isStatusCompleted(199));
        assertTrue(Downloads.isStatusCompleted(200));
        assertTrue(Downloads.isStatusSuccess(200));
        assertFalse(Downloads.isStatusSuccess(404));
        assertTrue(Downloads.isStatusCompleted(490));
        assertFalse(Downloads.isStatusSuccess(490));
        // Codes without a text of their own, here 404 and 491, fall back to download_error.
        int[][] texts = { { 492, R.string.download_file_error }, { 411, R.string.download_length_required },
                { 412, R.string.download_precondition_failed }, { 490, R.string.download_canceled },
                { 406, R.string.download_not_acceptable }, { 404, R.string.download_error },
                { 491, R.string.download_error } };
        for (int[] text : texts) {
            assertEquals(text[1], DownloadAdapter.getErrorText(text[0]));
        }
    }

    @Test
    public void rowsAreGroupedByDay() {
        // Every row below fills all eleven columns in this order.
        String[] columns = { "_id", "uri", "_data", "title", "description", "status", "total_bytes",
                "current_bytes", "mimetype", "lastmod", "visibility" };
        MatrixCursor cursor = new MatrixCursor(columns);
        long now = System.currentTimeMillis();
        long day = 24L * 60 * 60 * 1000;
        // Rows 2 and 4 are from today, row 3 is a day and a second old, and row 1 is 400 days
        // back.
        long[][] rows = { { 1, now - 400 * day }, { 2, now }, { 3, now - day - 1000 }, { 4, now - 1000 } };
        for (long[] r : rows) {
            cursor.addRow(new Object[] { r[0], "u", null, "t", null, 200, 1, 1, null, r[1], 1 });
        }
        DownloadAdapter adapter = new DownloadAdapter(app, cursor, 9);
        DateSorter sorter = new DateSorter(app);
        // Three groups, not four: today holds rows 2 and 4, label 1 holds row 3, and row 1 falls
        // in the last label, DAY_COUNT - 1.
        assertEquals(3, adapter.getGroupCount());
        assertEquals(sorter.getLabel(0), adapter.getGroup(0));
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(2, adapter.getChildId(0, 0));
        // Child ids are the _id column. Row 2 comes before row 4 because its lastmod is 1000 ms
        // newer.
        assertEquals(4, adapter.getChildId(0, 1));
        assertEquals(sorter.getLabel(1), adapter.getGroup(1));
        assertEquals(3, adapter.getChildId(1, 0));
        assertEquals(sorter.getLabel(DateSorter.DAY_COUNT - 1), adapter.getGroup(2));
        assertEquals(1, adapter.getChildId(2, 0));
    }
}
