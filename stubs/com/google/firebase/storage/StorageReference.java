/* Replacement for Firebase Storage's object reference: see FirebaseStorage. */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** The object's address, once the server has confirmed that the object exists. */
    public Task<Uri> getDownloadUrl() {
        return run(new Call<Uri>() {
            public Uri call(HttpURLConnection c) {
                return Uri.parse(c.getURL().toString());
            }
        });
    }

    public Task<byte[]> getBytes(final long maxDownloadSizeBytes) {
        return run(new Call<byte[]>() {
            public byte[] call(HttpURLConnection c) throws IOException {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                try (InputStream in = c.getInputStream()) {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        if (out.size() > maxDownloadSizeBytes) throw new IOException("object larger than " + maxDownloadSizeBytes);
                    }
                }
                return out.toByteArray();
            }
        });
    }

    interface Call<T> {
        T call(HttpURLConnection c) throws IOException;
    }

    private <T> Task<T> run(final Call<T> call) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            public void run() {
                try {
                    String base = System.getProperty("firebase.storage.url");
                    if (base == null) throw new IOException("storage unreachable");
                    HttpURLConnection c = (HttpURLConnection) new URL(base + "/" + path).openConnection();
                    // The retry time becomes the connect and read timeout of a single attempt,
                    // while Firebase keeps retrying failed operations until that time runs out.
                    c.setConnectTimeout((int) Math.min(storage.maxRetryMillis, Integer.MAX_VALUE));
                    c.setReadTimeout((int) Math.min(storage.maxRetryMillis, Integer.MAX_VALUE));
                    if (c.getResponseCode() != 200) throw new IOException("Object does not exist at location: " + path);
                    source.setResult(call.call(c)); // the task tells its listeners on the main thread
                } catch (IOException e) {
                    // Failures arrive as plain IOException, while Firebase fails these tasks with
                    // StorageException and an error code.
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }
}
