/*
 * Reports whether a network is connected by passing the context on to NetworkStatusWatcher's
 * check.
 */
package com.fenrozo.all.file.downloader.download;

import android.content.Context;

import umeng.game.recommend.china.NetworkStatusWatcher;

public class Helpers {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkStatusWatcher.isNetworkAvailable(context);
    }
}
