/*
 * Local replacement for ThinDownloadManager (not served by a registry): the retry policy the
 * callers hand to a request. A request is tried once; a failure goes to onDownloadFailed.
 */
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
}
