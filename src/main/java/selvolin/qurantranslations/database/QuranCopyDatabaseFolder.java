package selvolin.qurantranslations.database;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import selvolin.qurantranslations.service.QuranDatabaseCopyService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Copies the bundled zip from assets into the app's databases folder and unzips it there. Progress
 * is reported as local broadcasts with the action "coping_main_database".
 */
public class QuranCopyDatabaseFolder extends AsyncTask<String, Void, Boolean> {

    private String DB_PATH;

    private Context context;

    /**
     * A 3 KB buffer (3072 bytes) is used both for the copy and for the unzip.
     */
    private static final int BUFFER_SIZE = 3 * 1024;

    /**
     * Context for the caller activity
     * @param context
     */
    public QuranCopyDatabaseFolder(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // This path must match MAIN_BATH in QuranDatabase, which reads from the
        // "bluehomestudion_qurantranslator" folder that the unzip creates.
        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";

        InputStream myInput = null;
        OutputStream myOutput = null;
        int copiedSize = 0 , fullSize = 0;

        //this is return to decide copying task is finished or not
        boolean check = false;
        boolean unzipped = false;

        try {
            myInput = context.getAssets().open("bluehomestudion_qurantranslator.zip");

            myOutput = new FileOutputStream(DB_PATH + "bluehomestudion_qurantranslator.zip");

            // available() is taken as the total size, and both the progress and the result are
            // measured against it.
            fullSize = myInput.available();

            byte[] buffer = new byte[BUFFER_SIZE];

            int length;

            // One broadcast goes out per buffer, carrying file_size and the running copying_size.
            // With full 3072-byte reads of a 9000-byte asset, copying_size goes 3072, 6144, 9000.
            while ((length = myInput.read(buffer)) > 0) {
                copiedSize += length;
                myOutput.write(buffer, 0, length);

                //brodcast the size of the zip file and the copied file
                Intent broadCust = new Intent("coping_main_database");
                broadCust.putExtra("file_size" , fullSize);
                broadCust.putExtra("copying_size" , copiedSize);
                LocalBroadcastManager.getInstance(context).sendBroadcast(broadCust);
            }

            //Close the streams
            myInput.close();
            myOutput.close();

            //prepare to unzip the files
            Intent broadCust = new Intent("coping_main_database");
            // The "upzip" extra tells receivers that extraction is starting.
            broadCust.putExtra("upzip" , 1);
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadCust);

            // The zip file stays in the databases folder after it is extracted.
            unzip(DB_PATH + "bluehomestudion_qurantranslator.zip", DB_PATH + "/bluehomestudion_qurantranslator/");
            unzipped = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The result needs the copied bytes to equal the size taken at the start and the unzip to
        // have finished without an error.
        if(fullSize != copiedSize || !unzipped){
            check = false;
        }else{
            check = true;
        }

        return check;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // Only a true result sends "finish" and stops the copy service.
        if(aBoolean){
            // A recopy asked for by a failed open is done, so later starts skip the copy screen.
            QuranConfigPreferences.setRecopyDatabases(context, false);
            // copying procrss is finished , we need to tell the user.
            Intent broadCust = new Intent("coping_main_database");
            broadCust.putExtra("finish" , 1);
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadCust);

            //stop the service
            context.stopService(new Intent(context , QuranDatabaseCopyService.class));
        }
    }

    /**
     * Uncompress a zip file.
     *
     * @param zipname
     *            : zip file full path
     * @param extractdirectory
     *            : the directory where the zip contents will be extracted to
     * @throws IOException
     */
    public static void unzip(String zipname, String extractdirectory)
            throws IOException {

        byte[] buffer = new byte[BUFFER_SIZE];
        ZipInputStream zin = null;

        try {

            // Adding / to the pack , so we know it's a path, otherwise, there
            // would be Exception
            if (!extractdirectory.endsWith("/")) {
                extractdirectory += "/";
            }

            // Firstly, make sure the parent dir exists
            // if not, create it.
            File parentdir = new File(extractdirectory);
            if (!parentdir.isDirectory()) {
                parentdir.mkdirs();
            }

            // Now, let's inflate the zip!
            zin = new ZipInputStream(new BufferedInputStream(
                    new FileInputStream(zipname), BUFFER_SIZE));

            ZipEntry ze = null;

            while ((ze = zin.getNextEntry()) != null) {
                // create an appropriate File object, taking into consideration
                // the situation that the ZipEntry is a directory.
                File file = new File(extractdirectory + ze.getName());

                // if the entry is a file, extract it; otherwise create the
                // empty dirs.
                if (!ze.isDirectory()) {
                    // Make sure its parent dirs exists before extracting
                    File parentDir = file.getParentFile();
                    if (parentDir != null && !parentDir.isDirectory()) {
                        parentDir.mkdirs();
                    }

                    // time to decompress!
                    OutputStream os = new BufferedOutputStream(
                            new FileOutputStream(file, false), BUFFER_SIZE);

                    int len = 0;
                    // -1 here marks the end of the current entry, not the end of the archive.
                    while ((len = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        os.write(buffer, 0, len);
                    }

                    // don't forget to cleanup the stream and buffer.
                    zin.closeEntry();

                    os.flush();
                    os.close();
                } else {
                    // if it's a directory, then let's have a look at the next
                    // element in the Zip file.
                    if (!file.isDirectory()) {
                        file.mkdirs(); // Make sure all the dir structure exists
                    }
                }
            }

            zin.close();
        } catch (Exception ex) {
            // Exceptions are logged and passed on as an IOException, so a partial extraction is not
            // reported as finished.
            Log.e("unzip", "Unzip exception", ex);
            throw new IOException(ex);
        } catch (Throwable t) {
            zin.close();
        }

    }

}
