package com.fenrozo.all.file.downloader.datastruct;

/**
 * interface for retrieving attachment information from other.
 */
public interface IAttachment {
    /**
     * get attachment name.
     * @return
     */
    String getName();

    /**
     * get attachment mimetype
     * @return
     */
    String getMimeType();

    /**
     * getPath.
     * @return
     */
    String getPath();


    /**
     * get size.
     * @return
     */
    long getSize();

    /**
     * get type
     * @return type
     */
    int getType();

    /**
     * set name
     * @param name
     */
    void setName(String name);

}
