/*
 * Plain holder for what MyDownloadManager reads: the activity hosting the progress dialog, the
 * tenfileDownload label, the source URL string, and the destination folder and file name.
 */
package app.quran;

import android.app.Activity;

import java.io.Serializable;

public class MyInputDownload implements Serializable {
    public MyInputDownload() {
    }

    public MyInputDownload(Activity ac, String tenfileDownload, String downloadPath, String desFolderPath, String desFilename) {
        this.ac = ac;
        this.tenfileDownload = tenfileDownload;
        this.downloadPath = downloadPath;
        this.desFolderPath = desFolderPath;
        this.desFilename = desFilename;
    }

    public Activity ac;
    public String tenfileDownload;
    public String downloadPath;
    public String desFolderPath;
    public String desFilename;
}
