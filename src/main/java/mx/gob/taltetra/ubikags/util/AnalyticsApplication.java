/*
 * Application subclass that lazily creates one LocalDataStore per application instance and runs
 * com.onesignal setup calls when the process starts.
 */
package mx.gob.taltetra.ubikags.util;

import android.app.Application;

import com.onesignal.j0;
import com.onesignal.o0;
import com.onesignal.p0;

import mx.gob.taltetra.ubikags.db.LocalDataStore;

public class AnalyticsApplication extends Application {
    private LocalDataStore localDatabase;

    public AnalyticsApplication() {
        super();
    }

    /**
     * Synchronized so that concurrent first callers share a single LocalDataStore instead of each
     * building one.
     */
    synchronized public LocalDataStore getLocalDatabase() {
        if (localDatabase == null) {
            localDatabase = new LocalDataStore(getBaseContext());
        }
        return localDatabase;
    }

    @Override
    public void onCreate() {
        // The com.onesignal calls run once per process, on the main thread, after super.onCreate.
        super.onCreate();
        j0 onesignal =  p0.e(this);
        onesignal.a(o0.Notification);
        onesignal.a(true);
        onesignal.a();
    }
}
