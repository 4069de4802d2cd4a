/*
 * Robolectric tests for the tabbed home screen, the help pager, the settings list, the store-page
 * button and the app recommendation dialog. Each test builds the activity it drives and acts
 * through views, the menu or the main looper. It then checks text, preferences, started intents or
 * shown dialogs. tearDown hands cleanup to TestSupport.reset after every test.
 */
package com.fenrozo.all.file.downloader;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenrozo.all.file.downloader.config.Config;
import com.fenrozo.all.file.downloader.download.DownloadPage;
import com.fenrozo.all.file.downloader.view.NavigationGallery;
import com.mobclick.android.MobclickAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import umeng.game.recommend.china.UmDataLoadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * Tab indicators are TextViews here, so the label is read straight from the indicator view.
     */
    private static String text(TabHost.TabSpec spec) {
        return ((TextView) shadowOf(spec).getIndicatorAsView()).getText().toString();
    }

    @Test
    public void homeShowsTwoTabsAndHelpOnTheFirstLaunchOnly() {
        // Two tabs are expected: attachment hosts Team_Admob_AllFileDownloadActivity and http_file
        // hosts DownloadPage, with attachment selected at start.
        TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
        TabHost.TabSpec attachments = shadowOf(home.getTabHost()).getSpecByTag("attachment");
        TabHost.TabSpec downloads = shadowOf(home.getTabHost()).getSpecByTag("http_file");
        assertEquals(app.getString(R.string.tap_attachment), text(attachments));
        assertEquals(app.getString(R.string.tap_network), text(downloads));
        assertEquals(Team_Admob_AllFileDownloadActivity.class.getName(),
                shadowOf(attachments).getContentAsIntent().getComponent().getClassName());
        assertEquals(DownloadPage.class.getName(), shadowOf(downloads).getContentAsIntent().getComponent().getClassName());
        assertEquals("attachment", home.getTabHost().getCurrentTabTag());
        // On the first launch the home screen also starts HelpActivity.
        assertEquals(HelpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A second build in the same test starts nothing, so the first-launch state outlives the
        // first activity instance.
        home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void helpPagesThroughTheSteps() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().visible().get();
        Gallery gallery = (Gallery) help.findViewById(R.id.helpGallery);
        NavigationGallery dots = (NavigationGallery) help.findViewById(R.id.helpNagavition);
        // Each step holds a gallery position, a category string and a detail string. Positions 4,
        // 3 and 0 are visited out of order, so a label left over from the previous step would
        // fail.
        int[][] steps = { { 4, R.string.help_broswer, R.string.help_5 }, { 3, R.string.help_attachment, R.string.help_4 },
                { 0, R.string.help_attachment, R.string.help_1 } };
        for (int[] step : steps) {
            gallery.setSelection(step[0]);
            shadowOf(Looper.getMainLooper()).idle();
            // The counter is one-based over six pages, so position 4 reads 5/6.
            assertEquals((step[0] + 1) + "/6", ((TextView) help.findViewById(R.id.helpStep)).getText().toString());
            assertEquals(help.getString(step[1]), ((TextView) help.findViewById(R.id.helpCategory)).getText().toString());
            assertEquals(help.getString(step[2]), ((TextView) help.findViewById(R.id.helpDetail)).getText().toString());
            assertEquals(6, dots.getChildCount());
            // Dot i is compared with a neighbour: dot 1 when i is 0, otherwise dot 0. The pair
            // must differ exactly when one of the two is the selected page. So the selected dot
            // has its own bitmap, and all the other dots share a single bitmap object.
            for (int i = 0; i < 6; i++) {
                int other = i == 0 ? 1 : 0;
                boolean same = bitmap(dots, i) == bitmap(dots, other);
                assertEquals(i == step[0] || other == step[0], !same);
            }
        }
    }

    private static Object bitmap(NavigationGallery dots, int i) {
        return ((BitmapDrawable) ((ImageView) dots.getChildAt(i)).getDrawable()).getBitmap();
    }

    @Test
    public void settingsTurnOverwritingOn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        ListView list = settings.getListView();
        // Overwriting starts off. Clicking the first preference row turns it on, both in Config
        // and under the over_write_file key.
        assertFalse(Config.getInstance(app).isOverWriteFileEnable());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(Config.getInstance(app).isOverWriteFileEnable());
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getBoolean("over_write_file", false));
    }

    @Test
    public void titleButtonOpensTheStorePage() {
        Team_Admob_AllFileDownloadActivity activity = Robolectric
                .buildActivity(Team_Admob_AllFileDownloadActivity.class).setup().get();
        // The rating button opens the store page for this app's own package.
        activity.findViewById(R.id.rating).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), market.getData());
        // Where nothing can open it, the screen stays.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.rating).performClick();
        assertFalse(activity.isFinishing());
    }

    /** Sets the analytics stand-in's online parameter (none for "") and asks twice for a recommendation. */
    private void recommend(Context context, String packageName) {
        // The package name goes into MobclickAgent's preferences file under UmDataLoadManager's
        // key, which recommendApps then reads.
        app.getSharedPreferences(MobclickAgent.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(UmDataLoadManager.UM_KEY, packageName).commit();
        UmDataLoadManager.getInstance().recommendApps(context);
        UmDataLoadManager.getInstance().recommendApps(context);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recommendsAnAppThatIsNotInstalled() {
        // AsyncTask work runs inline on the calling thread, so each recommend call completes
        // before its assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Team_Admob_AllFileDownloadActivity activity = Robolectric
                .buildActivity(Team_Admob_AllFileDownloadActivity.class).setup().get();
        // No dialog may come from an empty name or from this app's own installed package. A name
        // given while there is no active network must not bring one up either. All three cases are
        // checked together at the end.
        recommend(activity, "");
        recommend(activity, app.getPackageName());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network makes NetworkStatusWatcher report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        recommend(activity, "com.example.recommended");
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // With the network restored, a package that is not installed brings up a dialog. Its
        // positive button opens that package's store page.
        shadowOf(cm).setActiveNetworkInfo(network);
        recommend(activity, "com.example.recommended");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.example.recommended"),
                shadowOf(activity).getNextStartedActivity().getData());
    }
}
