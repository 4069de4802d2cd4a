/*
 * Base for data managers that hold a non-null Context and resolve a content provider's authority
 * from the app's own manifest. getAuthority scans the providers the package declares and matches
 * the given class by its fully qualified name. It accepts either the stored provider name or that
 * name completed with the package name, so subclasses can find their provider's authority without
 * hard-coding it.
 */
package com.fenrozo.all.file.downloader.database;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

public abstract class AbstractDataManager {
    protected final Context mContext;

    /**
     * Rejecting null here means getContext never hands null to subclasses.
     */
    protected AbstractDataManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null.");
        }
        mContext = context;
    }

    public final Context getContext() {
        return mContext;
    }

    /**
     * Gets the authority for the specified provider class.
     */
    public static String getAuthority(Context c, Class<? extends ContentProvider> providerClass) {
        try {
            PackageManager pm = c.getPackageManager();
            String packageName = c.getPackageName();
            String className = providerClass.getName();

            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
            ProviderInfo[] providers = packageInfo.providers;

            ProviderInfo match = null;
            // The first provider whose name matches wins; if none matches, null is returned.
            for (ProviderInfo provider : providers) {
                String name = provider.name;
                if (className.equals(name)
                        || className.equals(combine(packageName, name))) {
                    match = provider;
                    break;
                }
            }
            return (match != null) ? match.authority : null;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * A name with a leading dot is treated as relative: package "a.b" with ".P" gives "a.b.P", and
     * with "c.P" gives "a.b.c.P".
     */
    private static String combine(String packageName, String name) {
        if (name.startsWith(".")) {
            return packageName + name;
        } else {
            return packageName + "." + name;
        }
    }

    /**
     * Only exactly 1 counts as true; 0, 2 or -1 all give false.
     */
    public boolean translateIntToBoolean(int value) {
        return (value == 1);
    }
}
