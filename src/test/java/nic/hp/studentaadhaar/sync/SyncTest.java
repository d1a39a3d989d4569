package nic.hp.studentaadhaar.sync;

import static nic.hp.studentaadhaar.Screens.count;
import static nic.hp.studentaadhaar.Screens.enterStudent;
import static nic.hp.studentaadhaar.Screens.idle;
import static nic.hp.studentaadhaar.Screens.setSchool;
import static nic.hp.studentaadhaar.Screens.signIn;
import static nic.hp.studentaadhaar.Screens.startServer;
import static nic.hp.studentaadhaar.Screens.verifyFirstPending;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import nic.hp.studentaadhaar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void syncSendsVerifiedStudentsOnlyWithANetwork() throws Exception {
        HttpServer server = startServer("1.0", "N");
        try {
            setSchool();
            enterStudent("234567890124", "1", "Meena");
            verifyFirstPending();
            signIn("1001", "secret1");

            assertNotNull(Robolectric.buildService(SyncService.class).create().get().onBind(new Intent("android.content.SyncAdapter")));
            Context context = RuntimeEnvironment.getApplication();
            Account account = new Account(context.getString(R.string.account_phone_name), context.getString(R.string.auth_type));
            StudentSyncAdapter adapter = new StudentSyncAdapter(context, true);
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo network = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            adapter.onPerformSync(account, new Bundle(), context.getString(R.string.content_authority), null, new SyncResult());
            idle();
            assertTrue(ServiceStub.students().isEmpty());

            shadowOf(connectivity).setActiveNetworkInfo(network);
            adapter.onPerformSync(account, new Bundle(), context.getString(R.string.content_authority), null, new SyncResult());
            idle();
            assertEquals("Meena", ServiceStub.students().get("234567890124").get("NAME"));
            assertEquals(1, count("select * from aadharuserdata where Sync = 'Y' and statusMessage = 'Data Sucessfully Saved.'"));
            NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        } finally {
            server.stop(0);
        }
    }
}
