/*
 * Runs SyncService's sync adapter end to end against the local HTTP server that startServer
 * returns. The test saves a school, enters two students, verifies only the first, and signs in. It
 * then starts a sync twice through the ISyncAdapter binder: first with no active network, then
 * with the original network restored. Only the verified student reaches ServiceStub and is marked
 * as synced. startSync imitates the system sync manager, and the shared state between the two runs
 * is the app database and ServiceStub's student map.
 */
package nic.hp.studentaadhaar.sync;

import static nic.hp.studentaadhaar.Screens.count;
import static nic.hp.studentaadhaar.Screens.enterStudent;
import static nic.hp.studentaadhaar.Screens.idle;
import static nic.hp.studentaadhaar.Screens.setSchool;
import static nic.hp.studentaadhaar.Screens.signIn;
import static nic.hp.studentaadhaar.Screens.startServer;
import static nic.hp.studentaadhaar.Screens.verifyFirstPending;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import nic.hp.studentaadhaar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import stubs.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void syncSendsVerifiedStudentsOnlyWithANetwork() throws Exception {
        // The server is stopped in the finally block so that a failed assertion does not leave its
        // port bound for later tests.
        HttpServer server = startServer("1.0", "N");
        try {
            setSchool();
            enterStudent("234567890124", "1", "Meena");
            verifyFirstPending();
            enterStudent("345678901235", "2", "Ravi");
            signIn("1001", "secret1");

            Context context = RuntimeEnvironment.getApplication();
            Intent bind = new Intent("android.content.SyncAdapter");
            IBinder binder = Robolectric.buildService(SyncService.class, bind).create().get().onBind(bind);
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Keeps the original network so it can be put back after the offline run.
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            // With no network the sync still finishes without a database error, but sends nothing.
            assertFalse(startSync(context, binder).databaseError);
            assertTrue(ServiceStub.students().isEmpty());

            shadowOf(connectivity).setActiveNetworkInfo(network);
            assertFalse(startSync(context, binder).databaseError);
            // Only Meena, the verified student, is sent. Ravi stays unverified with Sync still
            // 'N'.
            assertEquals(1, ServiceStub.students().size());
            assertEquals("Meena", ServiceStub.students().get("234567890124").get("NAME"));
            // The row stores the status message from the server's reply, spelling included.
            assertEquals(1, count("select * from aadharuserdata where Sync = 'Y' and statusMessage = 'Data Sucessfully Saved.'"));
            assertEquals(1, count("select * from aadharuserdata where Sync = 'N' and Verified = 'N'"));
            NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The online run leaves exactly one notification.
            assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        } finally {
            server.stop(0);
        }
    }

    /** Starts a sync as the sync manager does, waits for its thread, then runs what it posted. */
    private static SyncResult startSync(Context context, IBinder binder) throws Exception {
        // Capacity 1 holds the single result of one sync. A second onFinished call would make add
        // throw IllegalStateException.
        BlockingQueue<SyncResult> results = new ArrayBlockingQueue<>(1);
        // A one-element array lets the anonymous ISyncContext record the finishing thread for the
        // caller.
        Thread[] syncThread = new Thread[1];
        ISyncContext syncContext = new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                syncThread[0] = Thread.currentThread();
                results.add(result);
            }
        };
        Account account = new Account(context.getString(R.string.account_phone_name), context.getString(R.string.auth_type));
        // The call is made with the system UID, the identity the sync manager has when it starts a
        // sync.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter.Stub.asInterface(binder).startSync(syncContext, context.getString(R.string.content_authority), account, new Bundle());
        // poll gives null after 20 seconds if the sync never finishes. syncThread[0] is then still
        // null, and join throws a NullPointerException.
        SyncResult result = results.poll(20, TimeUnit.SECONDS);
        // Waiting for the sync thread to end makes sure its last writes are done before idle()
        // runs what it posted to the main looper.
        syncThread[0].join(20000);
        idle();
        return result;
    }
}
