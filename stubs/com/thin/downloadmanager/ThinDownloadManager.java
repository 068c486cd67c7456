/*
 * Local replacement for ThinDownloadManager (not served by a registry): downloads each added
 * request over HTTP on a pool of threads into its destination file and reports progress,
 * completion and failure to the request's listener on the main thread. A cancelled request
 * reports nothing and leaves no partial file.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private final ExecutorService pool;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<DownloadRequest> requests = new ArrayList<>();

    public ThinDownloadManager(int threadPoolSize) {
        pool = Executors.newFixedThreadPool(threadPoolSize);
    }

    public int add(final DownloadRequest request) {
        request.downloadId = nextId.getAndIncrement();
        synchronized (requests) {
            requests.add(request);
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        });
        return request.downloadId;
    }

    /**
     * Unlike the library, whose cancelAll only cancels requests, this also shuts the thread pool
     * down, so a later add on the same manager is rejected by the executor.
     */
    public void cancelAll() {
        synchronized (requests) {
            for (DownloadRequest r : requests) r.cancelled = true;
            requests.clear();
        }
        pool.shutdownNow();
    }

    private void download(final DownloadRequest r) {
        File out = new File(r.destinationUri.getPath());
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(r.uri.toString()).openConnection();
            con.setInstanceFollowRedirects(true);
            final int code = con.getResponseCode();
            // A status outside 2xx is reported with the raw HTTP code, and a thrown exception with
            // code 0, where the library gives its own error constants for statuses it does not
            // handle.
            if (code / 100 != 2) {
                fail(r, code, "HTTP " + code + " " + con.getResponseMessage());
                return;
            }
            final long total = con.getContentLengthLong();
            long done = 0;
            int lastProgress = -1;
            byte[] buf = new byte[8192];
            try (InputStream in = con.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (r.cancelled) break;
                    os.write(buf, 0, n);
                    done += n;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long doneNow = done;
                        post(r, new Runnable() {
                            public void run() {
                                r.listener.onProgress(r, total, doneNow, progress);
                            }
                        });
                    }
                }
            }
            if (r.cancelled) {
                out.delete();
                return;
            }
            post(r, new Runnable() {
                public void run() {
                    r.listener.onDownloadComplete(r);
                }
            });
        } catch (Exception e) {
            out.delete();
            fail(r, 0, String.valueOf(e.getMessage()));
        } finally {
            if (con != null) con.disconnect();
            synchronized (requests) {
                requests.remove(r);
            }
        }
    }

    private void fail(final DownloadRequest r, final int code, final String message) {
        post(r, new Runnable() {
            public void run() {
                r.listener.onDownloadFailed(r, code, message);
            }
        });
    }

    private void post(final DownloadRequest r, final Runnable call) {
        if (r.listener == null) return;
        main.post(new Runnable() {
            public void run() {
                if (!r.cancelled) call.run();
            }
        });
    }
}
