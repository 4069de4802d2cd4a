package com.fenrozo.all.file.downloader.util;

import android.content.res.Resources;

/**
 * Converts dip to pixels with the display's density.
 */
public class DisplayManager {

	public static int dipToPixel(int dip) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
