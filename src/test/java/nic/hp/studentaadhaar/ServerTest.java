/*
 * Runs the sign-in, send, sign-out and update-offer flows against the service started by
 * Screens.startServer. Each test assigns server so tearDown can stop it. startWithVerifiedStudents
 * enrols and verifies two students for the sending tests. Assertions read toasts, started intents,
 * the app's tables and ServiceStub.students(), which maps each student id to the fields the
 * service received.
 */
package nic.hp.studentaadhaar;

import static nic.hp.studentaadhaar.ScanAadhaarTest.OTHER_VALID_ID;
import static nic.hp.studentaadhaar.ScanAadhaarTest.VALID_ID;
import static nic.hp.studentaadhaar.Screens.click;
import static nic.hp.studentaadhaar.Screens.count;
import static nic.hp.studentaadhaar.Screens.enterStudent;
import static nic.hp.studentaadhaar.Screens.follow;
import static nic.hp.studentaadhaar.Screens.setSchool;
import static nic.hp.studentaadhaar.Screens.signIn;
import static nic.hp.studentaadhaar.Screens.start;
import static nic.hp.studentaadhaar.Screens.startServer;
import static nic.hp.studentaadhaar.Screens.verifyFirstPending;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    private HttpServer server;

    @After
    public void tearDown() {
        // Every test must set server, or this throws NullPointerException.
        server.stop(0);
    }

    private void startWithVerifiedStudents() throws Exception {
        server = startServer("1.0", "N");
        setSchool();
        enterStudent(VALID_ID, "1", "Meena");
        enterStudent(OTHER_VALID_ID, "2", "Ravi");
        // Each call verifies whichever student is first in the pending list, so the two calls
        // verify Meena and then Ravi.
        verifyFirstPending();
        verifyFirstPending();
    }

    @Test
    public void signInSavesTheLoginAndWrongOrEmptyInputSavesNothing() throws Exception {
        server = startServer("1.0", "N");
        start(MainActivity.class);
        // An empty code, an empty password and a wrong password are each refused with their own
        // toast, and no Login row is written.
        signIn("", "secret1");
        assertEquals("Please Enter Employee Code", ShadowToast.getTextOfLatestToast());
        signIn("1001", "");
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        signIn("1001", "wrong");
        assertEquals("Incorrect Username Or Password.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("select * from Login"));

        LoginActivity login = signIn("1001", "secret1");
        assertEquals("Successfully Login.", ShadowToast.getTextOfLatestToast());
        follow(login, MainActivity.class);
        // Both password columns hold the app's md5 of the password.
        assertEquals(1, count("select * from Login where EmpCd = '1001' and Password = ? and EncPwd = ?",
                login.md5("secret1"), login.md5("secret1")));
    }

    @Test
    public void sendAllNeedsASignInThenSendsEveryVerifiedStudent() throws Exception {
        startWithVerifiedStudents();
        // Ravi is put in the service's store beforehand, so his send meets an existing record.
        // ViewEnrollmentActivity later shows him under status 3 and Meena under status 2.
        ServiceStub.students().put(OTHER_VALID_ID, new HashMap<>());
        SendActivity send = start(SendActivity.class);
        click(send, R.id.SendAll);
        // Without a saved login, SendAll only shows a toast and starts LoginActivity.
        assertEquals("Kindly Login.", ShadowToast.getTextOfLatestToast());
        follow(send, LoginActivity.class);

        signIn("1001", "secret1");
        send = start(SendActivity.class);
        // Clears the intents left from start, so the next one read is the one SendAll started.
        shadowOf(send).clearNextStartedActivities();
        click(send, R.id.SendAll);
        // Exactly one screen, MainActivity, is started once every row is sent.
        assertEquals(MainActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(send).getNextStartedActivity());
        assertEquals("Meena", ServiceStub.students().get(VALID_ID).get("NAME"));
        // The signed-in employee code is sent as UserId.
        assertEquals("1001", ServiceStub.students().get(VALID_ID).get("UserId"));
        assertEquals(0, count("select * from aadharuserdata where Sync = 'N'"));

        ViewEnrollmentActivity view = start(ViewEnrollmentActivity.class);
        Spinner status = view.findViewById(R.id.spinnerstatus);
        TextView selected = view.findViewById(R.id.Selected);
        status.setSelection(2);
        Screens.idle();
        assertTrue(selected.getText().toString().contains("Student Id: " + VALID_ID));
        status.setSelection(3);
        Screens.idle();
        assertTrue(selected.getText().toString().contains("Student Id: " + OTHER_VALID_ID));
    }

    @Test
    public void aScannedCardWithoutOptionalFieldsIsSent() throws Exception {
        server = startServer("1.0", "N");
        setSchool();
        ScanAadhaar scan = start(ScanAadhaar.class);
        // The card has no co or address attributes. LM arriving empty shows that missing fields
        // are sent as empty strings instead of blocking the send.
        Screens.scan(scan, "<PrintLetterBarcodeData uid=\"" + VALID_ID + "\" name=\"Asha Devi\" gender=\"F\" yob=\"2012\"/>");
        Screens.type(scan, R.id.EditTextRollNo, "7");
        Screens.type(scan, R.id.EditTextDOB, "05-06-2012");
        click(scan, R.id.buttonsave);
        verifyFirstPending();
        signIn("1001", "secret1");
        click(start(SendActivity.class), R.id.SendAll);
        assertEquals("Asha Devi", ServiceStub.students().get(VALID_ID).get("NAME"));
        assertEquals("", ServiceStub.students().get(VALID_ID).get("LM"));
        assertEquals(0, count("select * from aadharuserdata where Sync = 'N'"));
    }

    @Test
    public void signOutForgetsTheLogin() throws Exception {
        startWithVerifiedStudents();
        signIn("1001", "secret1");
        // LogoutActivity deletes the Login row, so SendAll asks for a sign-in again.
        follow(start(LogoutActivity.class), MainActivity.class);
        assertEquals(0, count("select * from Login"));
        SendActivity send = start(SendActivity.class);
        click(send, R.id.SendAll);
        follow(send, LoginActivity.class);
    }

    /**
     * Resets earlier dialogs, starts MainActivity and moves the main looper's clock forward five
     * seconds, so an update dialog posted in that time can be read. Null means none was shown.
     */
    private static AlertDialog updateDialogFiveSecondsIn() {
        ShadowAlertDialog.reset();
        start(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewerVersionOffersAnUpdate() throws Exception {
        server = startServer("1.0", "N");
        // A latest version of 1.0 shows no dialog.
        assertNull(updateDialogFiveSecondsIn());
        server.stop(0);

        server = startServer("2.0", "N");
        AlertDialog optional = updateDialogFiveSecondsIn();
        // An optional update shows the What's New text and a button to decline it. A mandatory one
        // cannot be cancelled and has no decline button.
        assertTrue(shadowOf(optional).getMessage().toString().contains("What's New\nFirst release"));
        assertTrue(optional.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        server.stop(0);

        server = startServer("2.0", "Y");
        AlertDialog mandatory = updateDialogFiveSecondsIn();
        assertFalse(shadowOf(mandatory).isCancelable());
        assertFalse(mandatory.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        ShadowAlertDialog.reset();
        // VersionCheckTask gets current version 1.0 and a canned response naming 2.0 but without a
        // mandatory field. Overriding fetchResponse means no request is made, and this response
        // shows no dialog.
        new VersionCheckTask("1.0", start(MainActivity.class)) {
            @Override
            protected String fetchResponse(String url) {
                responseCode = 200;
                return "{\"appVersionDetails\":[{\"VersionNumber\":\"2.0\",\"WhatsNew\":\"First release\"}]}";
            }
        }.execute();
        Screens.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
