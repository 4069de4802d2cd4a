/*
 * Checks by reflection that each R field whose name and type the runtime resources resolve carries
 * the same id that the resources report.
 */
package com.fenrozo.all.file.downloader;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The checked-in R.java is compiled, not aapt's: every resource in the apk must have R.java's id.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void resourcesHaveTheIdsOfRJava() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int found = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // A name that the resource table lacks yields 0 and is skipped rather than failed.
                int id = resources.getIdentifier(field.getName(), type.getSimpleName(), BuildConfig.class.getPackage().getName());
                if (id != 0) {
                    assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
                    found++;
                }
            }
        }
        // Without this floor, lookups that all returned 0 would let the test pass after comparing
        // nothing.
        assertTrue(found > 100);
    }
}
