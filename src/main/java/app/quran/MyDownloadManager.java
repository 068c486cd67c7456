/*
 * Downloads one file with the thin download manager library while a non-cancelable progress dialog
 * shows its status, then reports the outcome through an Idelegate. The dialog views, the manager
 * and the request id live in fields shared by the setup methods, the inner listener and the cancel
 * button. The listener ignores events whose id differs from downloadId. It updates the text and
 * bar on progress, and calls the callback with return code 1 on completion or 0 on failure.
 */
package app.quran;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.utils.MyEffect;

import com.daltalor.mylibrary.Idelegate;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import minevia.quranandmuslim_malay.R;

public class MyDownloadManager {

    /**
     * Supplies the dialog's activity, the source URL string, the destination folder and file name,
     * and the tenfileDownload text shown in the dialog.
     */
    MyInputDownload params;

    public MyDownloadManager(MyInputDownload params) {
        this.params = params;
    }

    /**
     * The dialog must exist before the request is queued, because listener events write into
     * progressTv, progressBar and dialog, which only openDialogShowDownloadStatus assigns.
     */
    public void excuteDownload(Idelegate callback) {
        openDialogShowDownloadStatus();
        download(callback);
    }


    ThinDownloadManager downloadManager;
    int downloadId;

    void download(Idelegate callback) {
        // A new manager with a pool of one thread is made per call; the cancel button reaches it
        // through this field.
        downloadManager = new ThinDownloadManager(1);

        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();

        Uri downloadUri = Uri.parse(params.downloadPath);
        // Folder and file name are joined with a slash, e.g. "/sdcard/q" and "a.mp3" give
        // "/sdcard/q/a.mp3"; a trailing slash on desFolderPath would double it.
        Uri destinationUri = Uri.parse(params.desFolderPath + "/" + params.desFilename);

        DownloadStatusListenerV1 downloadStatusListener = new MyDownloadStatusListener(callback);

        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                .setRetryPolicy(retryPolicy)
                .setDownloadContext(params.tenfileDownload)
                .setStatusListener(downloadStatusListener);
        // The returned id is what each listener method compares against.
        downloadId = downloadManager.add(downloadRequest);
    }

    class MyDownloadStatusListener implements DownloadStatusListenerV1 {
        Idelegate callback;

        public MyDownloadStatusListener(Idelegate callback) {
            this.callback = callback;

        }

        @Override
        public void onDownloadComplete(DownloadRequest download) {
            int id = download.getDownloadId();
            if (id == downloadId) {
                String downloadContext = download.getDownloadContext();
                progressTv.setText(downloadContext + " Completed");

                // Wrapped so that a dismiss that throws cannot stop the success callback below.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }

                // Return code 1 means success; the object argument is 0 in both outcomes.
                callback.callBack(0, 1);
            }

        }

        @Override
        public void onDownloadFailed(DownloadRequest download, int errorCode, String errorMessage) {
            int id = download.getDownloadId();
            if (id == downloadId) {
                // The dialog stays open on failure so the message remains visible until the user
                // presses cancel.
                progressTv.setText(" Failed: ErrorCode " + errorCode + ", " + errorMessage);
                progressBar.setProgress(0);

                callback.callBack(0, 0);
            }
        }

        @Override
        public void onProgress(DownloadRequest download, long totalBytes, long downloadedBytes, int progress) {
            int id = download.getDownloadId();
            if (id == downloadId) {

                // Example: 50 percent of 2,000,000 bytes shows "50% - 1.0/2.0MB".
                progressTv.setText(progress + "% - " + getBytesDownloaded(progress, totalBytes));
                progressBar.setProgress(progress);
            }
        }
    }

    private String getBytesDownloaded(int progress, long totalBytes) {
        // Bytes done are derived from the whole-number percentage, not from downloadedBytes.
        // Multiplying by the long totalBytes widens progress to long, so the product cannot
        // overflow int.
        long bytesCompleted = (progress * totalBytes) / 100;
        //Greater than 1 MB
        if (totalBytes >= 1000000) {
            return String.format("%.1f", (float) bytesCompleted / 1000000) + "/" + String.format("%.1f", (float) totalBytes / 1000000) + "MB";
        }
        // Units are decimal: 25 percent of 4000 bytes gives 1000, shown as "1.0/4.0Kb".
        // String.format uses the default locale, so the separator may be a comma.
        if (totalBytes >= 1000) {
            return String.format("%.1f", (float) bytesCompleted / 1000) + "/" + String.format("%.1f", (float) totalBytes / 1000) + "Kb";
        } else {
            // Below 1000 bytes raw counts show without a unit, e.g. 50 percent of 800 gives
            // "400/800".
            return bytesCompleted + "/" + totalBytes;
        }
    }

    Dialog dialog;
    TextView progressTv;
    ProgressBar progressBar;

    void openDialogShowDownloadStatus() {
        dialog = new Dialog(params.ac, android.R.style.Theme_Holo_Light_Dialog);
        dialog.setContentView(R.layout.download_dialog);
        dialog.setTitle("Downloading");
        try {
            dialog.show();
        } catch (Exception msgError) {
            // The window is gone. The views below still exist in the unshown dialog, so the
            // listener can update them and the download's callback still runs.
        }
        // With cancel by back or outside touch disabled, the dialog closes only through the cancel
        // button or on completion.
        dialog.setCancelable(false);

        //ui initialize
        TextView tvTenFile = (TextView) dialog.findViewById(R.id.tv_tenfile);
        tvTenFile.setText(params.tenfileDownload);
        progressTv = (TextView) dialog.findViewById(R.id.progress_tv);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress);
        // Max 100 matches the percentage the listener passes to setProgress.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                // The manager created in download() holds only the one request, so this cancels
                // just that download.
                downloadManager.cancelAll();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });

    }


}
