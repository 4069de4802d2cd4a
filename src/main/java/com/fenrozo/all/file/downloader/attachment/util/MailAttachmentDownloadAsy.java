/*
 * Copies an attachment file into a destination folder as an AsyncTask, with a cancelable progress
 * dialog shown while the copy runs and an optional listener told the outcome. onPreExecute shows
 * the dialog, doInBackground calls downloadFile, and onPostExecute or onCancelled notify the
 * listener and dismiss the dialog. Cancelling the dialog posts a message to the Handler, which
 * tells the listener and cancels the task. downloadFile returns one of the STATUS_CODE values;
 * subclasses override it to read from other sources while keeping the dialog and callback flow.
 */
package com.fenrozo.all.file.downloader.attachment.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.fenrozo.all.file.downloader.R;
import com.fenrozo.all.file.downloader.config.Config;
import com.fenrozo.all.file.downloader.datastruct.MailAttachment;
import com.fenrozo.all.file.downloader.util.FileSystemUtil;
import com.fenrozo.all.file.downloader.util.Log;
import com.fenrozo.all.file.downloader.util.StorageHelper;

import java.io.File;

public class MailAttachmentDownloadAsy extends AsyncTask<Void, Void, Integer>
{

    /**
     * onDownloadBegin is called from downloadFile, so in this class it runs on the background
     * thread; the other two come from onPostExecute, onCancelled or the Handler.
     */
    public interface OnMailAttachmentDownloadListener
    {
        abstract void onDownloadBegin();

        abstract void onDownloadFinish(Integer statusCode);

        abstract void onDownloadCancel();
    }

    public static final int STATUS_CODE_SUCCESSFULLY = 0;

    public static final int STATUS_CODE_IO_FAILED = 1;

    public static final int STATUS_CODE_ROOT_FAILED = 2;

    public static final int STATUS_CODE_FILE_EXSIT_FAILD = 3;

    private static final int MSG_CANCLE_SAVE_FILE = 20;

    private final static String TAG = MailAttachmentDownloadAsy.class.getSimpleName();

    private ProgressDialog mProgressDialog;

    private MailAttachment mailAttachment;

    private Context mContext;

    private OnMailAttachmentDownloadListener mOnMailAttachmentDownloadListener;

    /**
     * The constructor always replaces this default with desFolder, so that argument decides where
     * files are written.
     */
    private String savePath = StorageHelper.getExternalStorageDirectory().getPath();

    /**
     * Handles the message the dialog sends on cancel; cancel(true) then makes the task finish
     * through onCancelled, which calls onDownloadCancel as well, so a listener can hear it twice.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            case MSG_CANCLE_SAVE_FILE:
            {
                if (mOnMailAttachmentDownloadListener != null)
                {
                    mOnMailAttachmentDownloadListener.onDownloadCancel();
                }
                cancel(true);
            }
                break;
            }
        }
    };

    public void setOnMailAttachmentDownloadListener(OnMailAttachmentDownloadListener listener)
    {
        this.mOnMailAttachmentDownloadListener = listener;
    }

    public MailAttachmentDownloadAsy(Context context, MailAttachment attachment, String desFolder)
    {
        this.mContext = context;
        this.mailAttachment = attachment;
        this.savePath = desFolder;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Dialogs need a context that can host a window, such as an Activity, for show() to
        // succeed.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage(mContext.getText(R.string.wating_while_download_attachment));
        mProgressDialog.setCancelMessage(mHandler.obtainMessage(MSG_CANCLE_SAVE_FILE));
        mProgressDialog.show();

    }

    @Override
    protected void onPostExecute(Integer result)
    {
        super.onPostExecute(result);

        if (mOnMailAttachmentDownloadListener != null)
        {
            mOnMailAttachmentDownloadListener.onDownloadFinish(result);
        }
        dismissDialog();
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        if (mOnMailAttachmentDownloadListener != null)
        {
            mOnMailAttachmentDownloadListener.onDownloadCancel();
        }
        dismissDialog();
    }

    @Override
    protected Integer doInBackground(Void... params)
    {

        return downloadFile(mailAttachment);
    }

    private void dismissDialog()
    {
        // dismiss can throw if the dialog's window is already gone, for example after the activity
        // finished, and such errors are swallowed so the finish path still completes.
        try
        {
            if (mProgressDialog != null)
            {
                mProgressDialog.dismiss();
            }
        } catch (Exception e)
        {

        }
    }

    public Integer downloadFile(MailAttachment mMailAttachment)
    {
        if (mOnMailAttachmentDownloadListener != null)
        {
            mOnMailAttachmentDownloadListener.onDownloadBegin();
        }
        // The folder created here is Config's save path, while the copy below writes under
        // savePath from the constructor.
        File directory = new File(Config.getInstance(mContext).getSaveFilePath());
        if (!directory.exists())
        {
            new File(Config.getInstance(mContext).getSaveFilePath()).mkdirs();
        }
        String resPath = mMailAttachment.getPath();
        String desPath = savePath + File.separator + mMailAttachment.getName();
        final File resFile = new File(resPath);
        final File desFile = new File(desPath);
        // Paths equal ignoring case, e.g. "/sdcard/Mail/A.pdf" and "/sdcard/mail/a.pdf", count as
        // the same file, so success is returned without copying.
        boolean compareTwoFilesRes = checkFilesLocation(resFile, desFile);
        Log.d(TAG, " [downloadFile] isTwoFileSameLocation = " + compareTwoFilesRes);
        if (compareTwoFilesRes)
        {
            return STATUS_CODE_SUCCESSFULLY;
        } else
        {
            // An existing target is deleted first only when overwrite is enabled in Config;
            // otherwise the copy is skipped with the file-exists code.
            if (desFile.exists())
            {
                Config configreader = Config.getInstance(getContext());
                if (configreader.isOverWriteFileEnable())
                {
                    desFile.delete();
                } else
                {

                    return STATUS_CODE_FILE_EXSIT_FAILD;
                }
            }
            boolean isSuccessfully = FileSystemUtil.copyFile(resFile, desFile);
            if (isSuccessfully)
            {
                return STATUS_CODE_SUCCESSFULLY;
            } else
            {
                return STATUS_CODE_IO_FAILED;
            }
        }

    }

    protected Context getContext()
    {
        return mContext;
    }

    public String getDesFilePath()
    {
        return savePath;
    }

    public boolean checkFilesLocation(File resFile, File desFile)
    {
        Log.d(TAG, " [checkFilesLocation] resFile =" + resFile);
        Log.d(TAG, " [checkFilesLocation] desFile =" + desFile);
        Log.d(TAG, " [checkFilesLocation] (resFile == desFile) =" + (resFile == desFile));
        Log.d(TAG, " [checkFilesLocation] (resFile.equals(desFile) =" + (resFile.equals(desFile)));
        return (resFile.getPath() == desFile.getPath()) || resFile.getPath().equalsIgnoreCase(desFile.getPath())
                || resFile.equals(desFile) || resFile == desFile;

    }
}
