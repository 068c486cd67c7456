/*
 * Local replacement for ThinDownloadManager (not served by a registry): one download, from an
 * http(s) Uri to a file path Uri, with the listener that hears of its progress and outcome.
 */
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {
    public enum Priority {HIGH}

    Uri uri, destinationUri;
    Priority priority;
    DefaultRetryPolicy retryPolicy;
    String downloadContext;
    DownloadStatusListenerV1 listener;
    int downloadId;
    volatile boolean cancelled;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDownloadContext(String downloadContext) {
        this.downloadContext = downloadContext;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 listener) {
        this.listener = listener;
        return this;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public String getDownloadContext() {
        return downloadContext;
    }
}
