/*
 * Holds the name, path and size of one saved attachment for the history list, as a plain bean with
 * no checks on the values set.
 */
package com.fenrozo.all.file.downloader.datastruct;

/**
 * One saved attachment as the history keeps it.
 */
public class AttachmentHistory {
    private String name;
    private String path;
    private long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
