package com.fenrozo.all.file.downloader.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenrozo.all.file.downloader.R;

import java.io.File;

public class ShareUtil {

	/**
	 * Offers the file to the apps that can send it, through a chooser.
	 */
	public static void shareAttachment(Context context, String path) {
		File file = new File(path);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(FileSystemUtil.getMimeType(file));
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		context.startActivity(Intent.createChooser(intent, context.getText(R.string.action_share)));
	}
}
