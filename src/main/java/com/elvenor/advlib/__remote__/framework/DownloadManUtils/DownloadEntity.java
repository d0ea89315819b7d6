package com.elvenor.advlib.__remote__.framework.DownloadManUtils;

/**
 * A stored download: where its file is, its status (DownloadMan.STATUS_*) and the full length.
 */
public class DownloadEntity {
    public String downloadKey;
    public String storagePath;
    public String fileName;
    public int status;
    public long contentLength;
}
