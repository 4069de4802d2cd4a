/*
 * Carries one incoming attachment's name, MIME type, path or URI, size and type as plain settable
 * fields. Only the getters and setName come from IAttachment, so code that holds the interface can
 * rename an attachment but must use this class to set anything else.
 */
package com.fenrozo.all.file.downloader.datastruct;

import android.net.Uri;

/**
 * An attachment handed over by another app: a file (path) or a mail attachment (uri).
 */
public class MailAttachment implements IAttachment {
    private String name;
    private String mimeType;
    private String path;
    private long size;
    /**
     * Stays TYPE_UNKNOW until setType is called.
     */
    private int type = AttachmentType.TYPE_UNKNOW;
    private Uri uri;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
