package com.fenrozo.all.file.downloader.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.fenrozo.all.file.downloader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File names, sizes, copies and opening a file with another app.
 */
public class FileSystemUtil {

	/**
	 * Characters that a file name cannot hold.
	 */
	private static final String ILLEGAL_NAME_CHARACTERS = "/\\:*?\"<>|";

	/**
	 * Opens the file with an app that views its MIME type; where none can, the user is told so.
	 */
	public static void tryOpenFile(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.download_no_application, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The MIME type of the file's extension, or any type where the extension is unknown.
	 */
	public static String getMimeType(File file) {
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				getExtension(file).toLowerCase(Locale.US));
		return mimeType == null ? "*/*" : mimeType;
	}

	/**
	 * A readable size: 512 B, 1.5 KB, 2.0 MB, 1.2 GB.
	 */
	public static String formateSize(long size) {
		String[] units = { "KB", "MB", "GB" };
		if (size < 1024) {
			return size + " B";
		}
		double value = size / 1024.0;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f %s", value, units[unit]);
	}

	public static String getExtension(File file) {
		return getExtension(file.getName());
	}

	/**
	 * The text after the last dot, "" where there is none (or no name at all).
	 */
	public static String getExtension(String name) {
		int dot = name == null ? -1 : name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public static String getFileNameWithoutExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/**
	 * False when the name holds a character that a file name cannot hold.
	 */
	public static boolean isFileLagal(String name) {
		for (int i = 0; i < name.length(); i++) {
			if (ILLEGAL_NAME_CHARACTERS.indexOf(name.charAt(i)) >= 0) {
				return false;
			}
		}
		return true;
	}

	public static boolean copyFile(File from, File to) {
		try {
			return copyFile(new FileInputStream(from), to);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Writes the whole stream to the file and closes the stream: true when all was written.
	 */
	public static boolean copyFile(InputStream in, File to) {
		try (InputStream input = in; OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = input.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
