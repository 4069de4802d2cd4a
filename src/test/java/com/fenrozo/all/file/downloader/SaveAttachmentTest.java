/*
 * Drives the attachment-saving screens under Robolectric. A file or content URI is handed to
 * SaveFileActivity in a view intent, and the Save tap copies it into external storage. The tests
 * then read back the bytes, toasts, dialogs and DBManager history rows. MailProvider serves one
 * file under the two mail authorities registered in setUp, and each test sets its statics before
 * the URI is opened. ChooseFolderActivity is driven on its own and through the folder spinner,
 * AttachmentUtil and FileSystemUtil are checked directly, and each test ends with
 * TestSupport.reset so the next one starts with fresh singletons.
 */
package com.fenrozo.all.file.downloader;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenrozo.all.file.downloader.attachment.util.AttachmentUtil;
import com.fenrozo.all.file.downloader.config.Config;
import com.fenrozo.all.file.downloader.database.DBManager;
import com.fenrozo.all.file.downloader.datastruct.AttachmentHistory;
import com.fenrozo.all.file.downloader.datastruct.IAttachment;
import com.fenrozo.all.file.downloader.util.FileSystemUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveAttachmentTest {

    /**
     * Robolectric's external storage root: default saves land in its Download folder, and the
     * expected paths are built from it.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    /** Serves one attachment as a mail app's provider does: its name, size and content. */
    public static class MailProvider extends ContentProvider {
        /**
         * These are static because Robolectric creates the provider instance itself, so tests
         * assign them before the code under test queries or opens a URI.
         */
        static File file;
        static String displayName;
        /**
         * Keeps the last cursor handed out so that tests can assert the caller closed it.
         */
        static Cursor cursor;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the two OpenableColumns are offered, whatever projection is asked for, and the
            // size is read from the file at query time.
            MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
            cursor.addRow(new Object[] { displayName, file.length() });
            // One step both records the cursor in the static field and returns it to the caller.
            return MailProvider.cursor = cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the same file read-only, whatever mode is requested.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert, delete and update return null or 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Mounted storage is set before every test because savesAttachmentsFromOtherApps switches
        // it to removed at its end.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One provider class answers both authorities, so a test sets its statics once for either
        // kind of mail URI.
        Robolectric.setupContentProvider(MailProvider.class, "gmail-ls");
        Robolectric.setupContentProvider(MailProvider.class, "com.android.email.attachmentprovider");
    }

    @After
    public void tearDown() {
        // Drops the DBManager and Config singletons, so history rows and the overwrite setting do
        // not leak into the next test.
        TestSupport.reset();
    }

    private static SaveFileActivity open(Uri data) {
        // setup() drives create, start and resume, and visible() then attaches the window before
        // the view is clicked.
        return Robolectric.buildActivity(SaveFileActivity.class, new Intent(Intent.ACTION_VIEW, data))
                .setup().visible().get();
    }

    /** Taps Save and waits until the copy has ended and its result is shown. */
    private static void save(SaveFileActivity activity) {
        activity.findViewById(R.id.buttonSave).performClick();
        // The latest dialog after the tap is taken as the progress dialog. Its dismissal marks the
        // end, and waitFor idles the main looper meanwhile so that results posted back are run.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing());
    }

    private static AttachmentHistory history(File file) {
        for (AttachmentHistory history : DBManager.getInstance().getAllAttachmentHistory()) {
            if (history.getPath().equals(file.getPath())) {
                return history;
            }
        }
        // Fails with the missing path named, instead of a null dereference later on.
        throw new AssertionError("no history row for " + file);
    }

    private File source(String name, String content) throws Exception {
        // Sources are written beside the storage root, not inside it, so a source is never the
        // file that a save writes to.
        return TestSupport.write(new File(storage.getParentFile(), "elsewhere/" + name), content.getBytes());
    }

    @Test
    public void savesAttachmentsFromOtherApps() throws Exception {
        File report = source("report.txt", "report");
        SaveFileActivity activity = open(Uri.fromFile(report));
        // The name field is prefilled with the last path segment of the file URI.
        assertEquals("report.txt", ((EditText) activity.findViewById(R.id.fileNameEditText)).getText().toString());
        save(activity);
        File saved = new File(storage, "Download/report.txt");
        assertEquals("report", new String(Files.readAllBytes(saved.toPath())));
        assertEquals(activity.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast());
        // The size 6 is the byte length of "report", recorded in the history row.
        assertEquals(6, history(saved).getSize());
        // A successful save closes the screen.
        assertTrue(activity.isFinishing());

        // Browse... picks any folder; the file and its history row go there.
        activity = open(Uri.fromFile(report));
        Spinner spinner = (Spinner) activity.findViewById(R.id.folderNameSpinner);
        // Position 3 is the entry that starts ChooseFolderActivity for a result, as the next
        // assertions check.
        spinner.setSelection(3);
        // Idling the looper delivers the selection callback that launches the browse activity.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult browse = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseFolderActivity.class.getName(), browse.intent.getComponent().getClassName());
        File chosen = new File(storage, "Music/Mail");
        // The folder comes back under the CHOOSE_FOLDER extra, the same key ChooseFolderActivity
        // sets in choosesAFolder.
        shadowOf(activity).receiveResult(browse.intent, Activity.RESULT_OK,
                new Intent().putExtra(SaveFileActivity.CHOOSE_FOLDER, chosen.getPath()));
        save(activity);
        assertEquals(6, history(new File(chosen, "report.txt")).getSize());

        // The same name again is refused while overwriting is off, and replaced once it is on.
        TestSupport.write(report, "report, second version".getBytes());
        activity = open(Uri.fromFile(report));
        save(activity);
        // With overwrite off, the existing Download/report.txt blocks the save, and the screen
        // stays open behind an alert.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.error_file_already_exsit),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The first six-byte copy is untouched, although the source now holds 22 bytes.
        assertEquals(6, saved.length());
        // The setting lives in the Config singleton, so the next activity opened sees it.
        Config.getInstance(activity).enableOverWrite(true);
        save(open(Uri.fromFile(report)));
        assertEquals("report, second version", new String(Files.readAllBytes(saved.toPath())));

        // A Gmail attachment is read through its provider.
        MailProvider.file = source("mail-body", "attached bytes");
        MailProvider.displayName = "letter.pdf";
        // The saved name comes from the provider's DISPLAY_NAME column, letter.pdf, not from the
        // URI path, which ends in 0.
        save(open(Uri.parse("content://gmail-ls/messages/1/attachments/0")));
        assertEquals("attached bytes", new String(Files.readAllBytes(new File(storage, "Download/letter.pdf").toPath())));

        // An empty or illegal name shows its error, saves nothing and keeps the screen open.
        for (String[] name : new String[][] { { "  ", "error_filename_cannot_empty" },
                { "a/b.txt", "error_filename_illegal" } }) {
            activity = open(Uri.fromFile(report));
            EditText edtName = (EditText) activity.findViewById(R.id.fileNameEditText);
            edtName.setText(name[0]);
            activity.findViewById(R.id.buttonSave).performClick();
            // The resource name from the pair is resolved to its id at run time. The error is set
            // on the EditText, not shown in a dialog.
            assertEquals(activity.getString(activity.getResources().getIdentifier(name[1], "string",
                    activity.getPackageName())), edtName.getError().toString());
            assertFalse(activity.isFinishing());
        }
        // Four saves succeeded, yet there are three rows: one each for Download/report.txt,
        // Music/Mail/report.txt and Download/letter.pdf. Overwriting report.txt added no second
        // row, and the refused and invalid names added none.
        assertEquals(3, DBManager.getInstance().getAllAttachmentHistory().size());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, merely opening the screen shows the storage error toast.
        open(Uri.fromFile(report));
        assertEquals(activity.getString(R.string.external_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosesAFolder() {
        // With no folder listed, confirm asks for one and the title button stays put.
        ChooseFolderActivity empty = Robolectric.buildActivity(ChooseFolderActivity.class).setup().get();
        empty.findViewById(R.id.rating).performClick();
        empty.findViewById(R.id.buttonCanfirm).performClick();
        assertFalse(empty.isFinishing());
        // Confirming with nothing selected gives a toast instead of a result.
        assertEquals(empty.getString(R.string.error_choose_file), ShadowToast.getTextOfLatestToast());

        // Two top-level folders, where only Mail has a subfolder, give the list one branch and one
        // leaf.
        new File(storage, "Mail/2024").mkdirs();
        new File(storage, "Photos").mkdirs();
        ChooseFolderActivity activity = Robolectric.buildActivity(ChooseFolderActivity.class).setup().visible().get();
        ListView list = (ListView) activity.findViewById(R.id.folderList);
        // The order of the listing is not assumed: mail is whichever index holds Mail, and 1 -
        // mail is then Photos.
        int mail = ((File) list.getItemAtPosition(0)).getName().equals("Mail") ? 0 : 1;

        // A folder with subfolders opens; a leaf is selected.
        list.performItemClick(list.getChildAt(mail), mail, mail);
        // Opening Mail replaces the list with its single subfolder.
        assertEquals(1, list.getCount());
        assertEquals("2024", ((File) list.getItemAtPosition(0)).getName());
        // The title button goes up.
        activity.findViewById(R.id.rating).performClick();
        // Back at the root, both folders are listed again.
        assertEquals(2, list.getCount());
        list.performItemClick(list.getChildAt(1 - mail), 1 - mail, 1 - mail);
        activity.findViewById(R.id.buttonCanfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The selected leaf's absolute path is returned with RESULT_OK.
        assertEquals(new File(storage, "Photos").getPath(),
                shadowOf(activity).getResultIntent().getStringExtra(SaveFileActivity.CHOOSE_FOLDER));

        activity = Robolectric.buildActivity(ChooseFolderActivity.class).setup().get();
        activity.findViewById(R.id.buttonCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Cancel sets no result intent at all, so a caller cannot read an extra from it.
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void attachmentUriTypesAndBaseNames() throws Exception {
        // A bare activity that is never started serves as the Context argument.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Five bytes, matched by getSize below.
        MailProvider.file = source("body", "12345");
        IAttachment file = AttachmentUtil.getAttachment(activity, Uri.fromFile(source("a.tar.gz", "x")));
        // A file URI gives type 2, and getMimeType returns only the text after the last dot: gz
        // for a.tar.gz.
        assertEquals(2, file.getType());
        assertEquals("a.tar.gz", file.getName());
        assertEquals("gz", file.getMimeType());

        // Each display name is cut to its part after the last slash or backslash, and a name that
        // reduces to . or .. becomes an underscore; "../.." ends in "..", so it also gives "_".
        String[][] names = { { "folder/sub\\report.doc", "report.doc" }, { "../..", "_" }, { ".", "_" },
                { "plain.txt", "plain.txt" } };
        for (String[] name : names) {
            MailProvider.displayName = name[0];
            IAttachment gmail = AttachmentUtil.getAttachment(activity, Uri.parse("content://gmail-ls/m/1"));
            // URIs with the gmail-ls authority give type 0, as the email provider's URI does
            // below.
            assertEquals(0, gmail.getType());
            assertEquals(name[1], gmail.getName());
            // The size comes from the SIZE column, which is the file's 5 bytes.
            assertEquals(5, gmail.getSize());
            // getAttachment closes the cursor that it queried.
            assertTrue(MailProvider.cursor.isClosed());
        }
        // The Email app's attachments are saved like Gmail's.
        MailProvider.displayName = "x/mail.txt";
        IAttachment email = AttachmentUtil.getAttachment(activity,
                Uri.parse("content://com.android.email.attachmentprovider/1/2"));
        assertEquals(0, email.getType());
        assertEquals("mail.txt", email.getName());
        assertTrue(MailProvider.cursor.isClosed());

        // The media authority is not handled: getAttachment returns null, and the save screen
        // finishes at once on such a URI.
        assertNull(AttachmentUtil.getAttachment(activity, Uri.parse("content://media/external/1")));
        assertTrue(open(Uri.parse("content://media/external/1")).isFinishing());
    }

    @Test
    public void savingAFileOntoItselfKeepsIt() throws Exception {
        // The source already sits at the default destination, so the source and the target are one
        // path.
        File file = TestSupport.write(new File(storage, "Download/same.txt"), "same".getBytes());
        SaveFileActivity activity = open(Uri.fromFile(file));
        // With overwrite on, the existing target does not block the save, and the content must
        // survive being copied onto itself.
        Config.getInstance(activity).enableOverWrite(true);
        save(activity);
        assertEquals("same", new String(Files.readAllBytes(file.toPath())));
        assertEquals(activity.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileNameCheck() {
        // Each of these nine characters alone makes a name illegal, while spaces, parentheses and
        // several dots are accepted.
        for (char c : "/\\:*?\"<>|".toCharArray()) {
            assertFalse(String.valueOf(c), FileSystemUtil.isFileLagal("a" + c + "b"));
        }
        assertTrue(FileSystemUtil.isFileLagal("My report (2).final.txt"));
    }
}
