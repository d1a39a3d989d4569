/*
 * Test helpers that start activities through Robolectric, click, type and read visibility, then
 * idle the main looper so posted work finishes before the next step. Screens pass control to each
 * other only through started intents, which follow replays. The database helpers open
 * StudentDbHelper on the test application. startServer prepares the service and the proxy settings
 * that the network tests need.
 */
package nic.hp.studentaadhaar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ServiceStub;

/** Drives the app's screens as a user would, for the tests. */
public final class Screens {

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume; idling then runs anything they posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that the given one started last, checking that it is the expected one. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each started screen can be followed once.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static SQLiteDatabase db() {
        // Each call opens a new helper on the application context, on the same database the
        // screens write to, so their rows are seen.
        return new StudentDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
    }

    public static int count(String sql, String... args) {
        // The cursor is closed once counted; args fill the ? placeholders in order.
        try (Cursor cursor = db().rawQuery(sql, args)) {
            return cursor.getCount();
        }
    }

    /** First launch, then the default school: the first entry of every spinner. */
    public static void setSchool() {
        // MainActivity is started first so its first-launch work runs before the settings are
        // saved.
        start(MainActivity.class);
        click(start(SettingsActivity.class), R.id.SetSchool);
    }

    /** Enrols a student by typing the id, as the "Enter" way does. */
    public static ScanAadhaar enterStudent(String id, String rollNo, String name) {
        ScanAadhaar scan = start(ScanAadhaar.class);
        click(scan, R.id.EnterAadhaar);
        type(scan, R.id.EditTextMNAadhaar, id);
        // The id is validated before the form is filled, because Save depends on that validation.
        click(scan, R.id.validate);
        type(scan, R.id.EditTextRollNo, rollNo);
        type(scan, R.id.EditTextDOB, "05-06-2012");
        type(scan, R.id.EditTextStudentName, name);
        type(scan, R.id.EditTextFatherName, "Father of " + name);
        click(scan, R.id.buttonsave);
        return scan;
    }

    /** Verifies the first pending student through AllActivity and VerifyOnly. */
    public static void verifyFirstPending() {
        AllActivity all = start(AllActivity.class);
        click(all, R.id.Verify);
        // Stops at VerifyOnly and leaves its start of MainActivity unread; the next start already
        // sees the update.
        follow(all, VerifyOnly.class);
    }

    /** Clicks Scan and answers for the scanner with the given contents. */
    public static void scan(ScanAadhaar scan, String contents) {
        click(scan, R.id.button_get_qr_code_scan);
        // The scanner is an activity started for a result. The test answers that same request with
        // RESULT_OK and the contents under SCAN_RESULT.
        Intent request = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        idle();
    }

    /**
     * Starts the stand-in service on its fixed port with the given latest version, sends the
     * app's other hosts to it as the HTTP proxy, and runs AsyncTasks where they are started.
     */
    public static HttpServer startServer(String version, String mandatory) throws IOException {
        Properties settings = new Properties();
        // The path is relative, so tests run from the project root; the file must set port.
        try (Reader in = new FileReader("stubs/stub.properties")) {
            settings.load(in);
        }
        settings.setProperty("version", version);
        settings.setProperty("mandatory", mandatory);
        System.setProperty("http.proxyHost", "localhost");
        // The proxy port is the service's port, so any plain HTTP host the app calls reaches that
        // service.
        System.setProperty("http.proxyPort", settings.getProperty("port"));
        // Stored students are cleared so each test starts with an empty server.
        ServiceStub.students().clear();
        // AsyncTask background work then runs on the calling thread, during the click that starts
        // it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return ServiceStub.start(settings);
    }

    /** Signs in through LoginActivity. */
    public static LoginActivity signIn(String employeeCode, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.EditTextEmployeeCode, employeeCode);
        type(login, R.id.EditTextPassword, password);
        click(login, R.id.loginsubmit);
        return login;
    }

    private Screens() {
    }
}
