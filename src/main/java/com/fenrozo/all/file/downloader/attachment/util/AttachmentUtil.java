package com.fenrozo.all.file.downloader.attachment.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.fenrozo.all.file.downloader.datastruct.AttachmentType;
import com.fenrozo.all.file.downloader.datastruct.IAttachment;
import com.fenrozo.all.file.downloader.datastruct.MailAttachment;
import com.fenrozo.all.file.downloader.util.FileSystemUtil;
import com.fenrozo.all.file.downloader.util.Log;

import java.io.File;

public class AttachmentUtil
{
    private static final String TAG = AttachmentUtil.class.getSimpleName();

    private static final String COLUMN_DISPLAY_NAME = "_display_name";

    /**
     * Gets the type of the attachment from the scheme and host of its uri
     * Parameter:<br>
     * uri - The uri of the attachment
     * 
     * @return 2 for a file, 0 for Gmail, 1 for the standard Email app, -1 if unknown
     */
    private static int getAttachmentType(Uri uri)
    {
        Log.d(TAG, " [getAttachmentType] uri = " + uri);
        Log.d(TAG, " [getAttachmentType] uri.getScheme() = " + uri.getScheme());
        Log.d(TAG, " [getAttachmentType] uri.getHost() = " + uri.getHost());
        // The scheme is tested before the host, so a "file" uri returns 2 without reading its
        // host. These codes must match the cases in getAttachment and the types set on
        // MailAttachment.
        return uri.getScheme().equals(AttachmentType.SCHEME_FILE) ? AttachmentType.TYPE_FILE
                : (uri.getScheme().equals(AttachmentType.SCHEME_MAIL) && uri.getHost().equals(AttachmentType.HOST_GMAIL) ? AttachmentType.TYPE_GMAIL
                        : (uri.getScheme().equals(AttachmentType.SCHEME_MAIL)
                        && uri.getHost().equals(AttachmentType.HOST_EMAIL) ? AttachmentType.TYPE_EMAIL
                                : AttachmentType.TYPE_UNKNOW));
    }

    /**
     * Returns an attachment from a Uri depending on its type
     * Parameters:<br>
     * activity - Activity where the attachment is selected<br>
     * uri - The object uri
     * 
     * @return the attachment
     */
    public static IAttachment getAttachment(Activity activity, Uri uri)
    {
        // Stays null when the type is -1, so callers must handle a null attachment for any other
        // scheme or host.
        IAttachment attachment = null;


        // check the type of the attachment: file, Gmail app, the standard
        // Email app, or unknown
        switch (getAttachmentType(uri))
        {
        case AttachmentType.TYPE_FILE:
            Log.d(TAG, " [getAttachment] the attachment type is File");
            attachment = parseFileAttachment(uri);
            break;
        case AttachmentType.TYPE_GMAIL:
            Log.d(TAG, " [getAttachment] the attachment type is Gmail");
            attachment = parseGmailAttachment(activity, uri);
            break;
        case AttachmentType.TYPE_EMAIL:
            Log.d(TAG, " [getAttachment] the attachment type is Email");
            attachment = parseEmailAttachment(activity, uri);
            break;
        default:
            Log.d(TAG, " [getAttachment] the attachment type is unknow");
            break;
        }

        return attachment;
    }

    /**
     * Parse a attachment from a FILE Uri
     * 
     * @param uri
     *            The uri of the attachment
     */
    private static MailAttachment parseFileAttachment(Uri uri)
    {
        MailAttachment mailAttachment = new MailAttachment();

        mailAttachment.setType(AttachmentType.TYPE_FILE);
        File file = new File(uri.getPath());
        // File attachments carry a path and no uri; the base downloader copies from getPath.
        mailAttachment.setPath(uri.getPath());
        mailAttachment.setSize(file.length());
        mailAttachment.setName(FileSystemUtil.getFileNameWithoutExtension(file) + "."
                + FileSystemUtil.getExtension(file));
        // The mime type field holds the file extension, not a MIME string. The same holds for the
        // content parsers below.
        mailAttachment.setMimeType(FileSystemUtil.getExtension(file));

        return mailAttachment;
    }

    /**
     * Parse a attachment from a Gmail Uri
     * 
     * @param activity
     *            Activity where the attachment is selected
     * @param uri
     *            The uri of the attachment
     */
    private static MailAttachment parseGmailAttachment(Activity activity, Uri uri)
    {
        Cursor cursor = null;
        MailAttachment mailAttachment = new MailAttachment();
        // The type is set before the query, so an empty or null cursor still yields a typed
        // attachment with no uri, name or size.
        mailAttachment.setType(AttachmentType.TYPE_GMAIL);

        cursor = activity.getContentResolver().query(uri, null, null, null, null);

        if (cursor != null && cursor.moveToFirst())
        {
            // The provider's display name is cut to its last segment because the downloaders
            // append it to a folder path.
            String displayName = getBaseName(cursor
                    .getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            long size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));

            Log.d(TAG, " [parseGmailAttachment]  file.length() =" + size);
            Log.d(TAG, " [parseGmailAttachment] fileName = " + displayName);
            mailAttachment.setUri(uri);
            mailAttachment.setName(displayName);
            mailAttachment.setSize(size);
            mailAttachment.setMimeType(FileSystemUtil.getExtension(displayName));
            mailAttachment.setType(AttachmentType.TYPE_GMAIL);
        }
        if (cursor != null)
        {
            cursor.close();
        }

        return mailAttachment;
    }

    /**
     * Parse a attachment from a Email Uri
     * 
     * @param activity
     *            Activity where the attachment is selected
     * @param uri
     *            The uri of the attachment
     */
    private static MailAttachment parseEmailAttachment(Activity activity, Uri uri)
    {
        Cursor cursor = null;
        MailAttachment mailAttachment = new MailAttachment();
        // Email attachments are also tagged 0, the same type as Gmail.
        mailAttachment.setType(AttachmentType.TYPE_GMAIL);

        cursor = activity.getContentResolver().query(uri, null, null, null, null);

        if (cursor != null && cursor.moveToFirst())
        {
            // COLUMN_DISPLAY_NAME is the same string as OpenableColumns.DISPLAY_NAME.
            String displayName = getBaseName(cursor.getString(cursor.getColumnIndex(COLUMN_DISPLAY_NAME)));
            long size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));

            Log.d(TAG, " [parseGmailAttachment]  file.length() =" + size);
            Log.d(TAG, " [parseGmailAttachment] fileName = " + displayName);
            mailAttachment.setUri(uri);
            mailAttachment.setName(displayName);
            mailAttachment.setSize(size);
            mailAttachment.setMimeType(FileSystemUtil.getExtension(displayName));
            mailAttachment.setType(AttachmentType.TYPE_GMAIL);
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return mailAttachment;
    }

    /**
     * Returns the last segment of a display name so that it names a single file
     */
    private static String getBaseName(String name)
    {
        if (name == null)
        {
            return null;
        }
        // Cuts after the last '/' or '\', whichever comes later: "a/b\c.txt" gives "c.txt". With
        // no separator, max(-1,-1)+1 = 0, so the whole name is kept.
        String baseName = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // "." and ".." would name the destination folder or its parent once appended, so they
        // become "_".
        if (baseName.equals("..") || baseName.equals("."))
        {
            return "_";
        }
        return baseName;
    }

}
