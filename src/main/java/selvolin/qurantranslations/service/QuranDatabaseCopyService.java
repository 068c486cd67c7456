/*
 * Android service that starts one QuranCopyDatabaseFolder task, bound to this service, on each
 * start command and does nothing else. It offers no binding.
 */
package selvolin.qurantranslations.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import selvolin.qurantranslations.database.QuranCopyDatabaseFolder;

public class QuranDatabaseCopyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        QuranCopyDatabaseFolder databaseFolder = new QuranCopyDatabaseFolder(this);
        databaseFolder.execute();
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service unless a new start request is pending.
        return START_NOT_STICKY;
    }
}
