package com.elvenor.advlib.__remote__.framework.Ch4omeFw.callback;

import com.elvenor.advlib.__remote__.framework.DownloadManUtils.DownloadMan;

/**
 * Marks the download listeners of the in-app browser among a DownloadMan's listeners.
 */
public interface ChromeDownloadListener extends DownloadMan.DownloadProgressListener {
}
