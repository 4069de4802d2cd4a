package com.fenrozo.all.file.downloader;

import android.os.Looper;

import com.fenrozo.all.file.downloader.config.Config;
import com.fenrozo.all.file.downloader.database.DBManager;
import com.mobclick.android.MobclickAgent;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import umeng.game.recommend.china.RecommendConfig;
import umeng.game.recommend.china.UmDataLoadManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test steps. Robolectric keeps static fields from one test to the next, while each test
 * gets a new Application: reset() drops the app's singletons after each test, so that the next
 * Application starts them afresh.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void reset() {
        ReflectionHelpers.setStaticField(DBManager.class, "sManager", null);
        ReflectionHelpers.setStaticField(Config.class, "sConfig", null);
        ReflectionHelpers.setStaticField(RecommendConfig.class, "sRecommendConfig", null);
        ReflectionHelpers.setStaticField(UmDataLoadManager.class, "sUmDataLoadManager", null);
        MobclickAgent.setOnlineConfigureListener(null);
    }

    /** Runs the main looper until the condition holds, while worker threads go on. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File write(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }
}
