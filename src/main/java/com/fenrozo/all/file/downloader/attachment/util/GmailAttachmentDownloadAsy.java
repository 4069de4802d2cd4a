/*
 * Streams an attachment that sits behind a content Uri, such as one parsed from Gmail, into the
 * folder given at construction, through the content resolver. It replaces only the copy step: the
 * base task still runs it in the background, shows the progress dialog and passes the returned
 * status code to its listener.
 */
package com.fenrozo.all.file.downloader.attachment.util;

import android.content.Context;

import com.fenrozo.all.file.downloader.config.Config;
import com.fenrozo.all.file.downloader.datastruct.MailAttachment;
import com.fenrozo.all.file.downloader.util.FileSystemUtil;
import com.fenrozo.all.file.downloader.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GmailAttachmentDownloadAsy extends MailAttachmentDownloadAsy
{

    private final static String TAG = GmailAttachmentDownloadAsy.class.getSimpleName();

    public GmailAttachmentDownloadAsy(Context context, MailAttachment attachment,
            String desFolder)
    {
        super(context, attachment, desFolder);
    }

    /**
     * Unlike the base version, this reads the attachment's Uri instead of its path and does not
     * call onDownloadBegin; the target is getDesFilePath() joined with the name, e.g. "/sdcard/x"
     * and "a.pdf" give "/sdcard/x/a.pdf".
     */
    @Override
    public Integer downloadFile(MailAttachment mailAttatachment)
    {

        if (mailAttatachment == null)
        {
            return STATUS_CODE_IO_FAILED;
        }

        try
        {
            Log.d(TAG, "  [downloadFile] attachment.getUri()= " + mailAttatachment.getUri());
            InputStream in = getContext().getContentResolver().openInputStream(
                    mailAttatachment.getUri());
            String desPath = getDesFilePath() + File.separator + mailAttatachment.getName();
            final File desFile = new File(desPath);
            if (desFile.exists())
            {
                Config configreader = Config.getInstance(getContext());
                if (configreader.isOverWriteFileEnable())
                {
                    desFile.delete();
                } else
                {
                    // The stream was opened before this check, so it is closed here because no
                    // copy will consume it.
                    in.close();
                    return STATUS_CODE_FILE_EXSIT_FAILD;
                }
            }
            boolean isSuccessfully = FileSystemUtil.copyFile(in, desFile);
            Log.d(TAG, "  [downloadFile] isSuccessfully " + isSuccessfully);
            if (isSuccessfully)
            {
                return STATUS_CODE_SUCCESSFULLY;
            } else
            {
                return STATUS_CODE_IO_FAILED;
            }


        } catch (IOException e)
        {
            // A Uri the resolver cannot open throws FileNotFoundException, an IOException, so it
            // also ends here as an I/O failure.
            return STATUS_CODE_IO_FAILED;
        }
    }

}
