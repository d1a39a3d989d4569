/*
 * Hosts a single StudentSyncAdapter for the sync framework; onCreate builds it once under a lock
 * and onBind returns its binder.
 */
package nic.hp.studentaadhaar.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncService extends Service {

    private static StudentSyncAdapter syncAdapter = null;

    //Object to use as a thread-safe lock
    private static final Object syncLock = new Object();

    @Override
    public IBinder onBind(Intent intent) {

        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        // The lock and null check keep one adapter per process even if onCreate runs again.
        synchronized (syncLock) {
            if(syncAdapter == null) {
                syncAdapter = new StudentSyncAdapter(getApplicationContext(), true);
            }
        }


    }
}
