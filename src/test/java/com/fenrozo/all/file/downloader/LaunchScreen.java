/*
 * Prints the launch screen as text and asserts nothing. It builds TabHomeActivity with the
 * launcher's MAIN intent and dumps its views. It lists each tab's indicator, reports what the home
 * screen started, then builds the current tab's content activity and dumps that too. Native
 * graphics mode lets the optional launch.png property render the content's decor view into a real
 * image.
 */
package com.fenrozo.all.file.downloader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: builds the launcher activity as the launcher does, prints its view tree, then starts
 * the current tab's intent (Robolectric's TabHost starts none) and prints that screen too.
 * Run: mvn -q test -Dtest=LaunchScreen -Dsurefire.failIfNoSpecifiedTests=false [-Dlaunch.png=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

    @Test
    public void launch() throws Exception {
        TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().visible().get();
        print(home);
        // Robolectric's TabHost keeps the tabs to itself instead of adding them to the TabWidget.
        List<TabHost.TabSpec> tabs = ReflectionHelpers.getField(shadowOf(home.getTabHost()), "tabSpecs");
        for (TabHost.TabSpec spec : tabs) {
            System.out.print("tab " + spec.getTag() + ": ");
            print(shadowOf(spec).getIndicatorAsView(), "");
        }
        // The first intent the home screen started, or nothing when it started none.
        Intent started = shadowOf(home).getNextStartedActivity();
        System.out.println("started: " + (started == null ? "nothing" : started.getComponent().getShortClassName()));
        Intent tab = shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        // The tab's intent names its activity class. That class is loaded by name and built with
        // the same intent, so the content receives what the tab would pass it.
        Activity content = Robolectric.buildActivity(
                Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab)
                .setup().visible().get();
        print(content);
        String png = System.getProperty("launch.png");
        // With no launch.png property, or an empty one, nothing is drawn or written.
        if (png != null && !png.isEmpty()) {
            View decor = content.getWindow().getDecorView();
            // The bitmap is sized to the decor view as laid out after visible().
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The quality value does not affect PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Views whose id is not positive, including NO_ID (-1), print no #name; the others print
        // their resource entry name.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // VISIBLE prints nothing, GONE prints "(gone)", and any other value prints "(invisible)".
        String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + visibility);
        // Children are printed depth-first, each level indented two more spaces than its parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
