/*
 * Enrols two students before each test, then drives the review screens. AllActivity lists
 * unverified records, VerifyOnly and RejectActivity each change one row, and SendActivity,
 * ViewEnrollmentActivity and the VerifyReject screens show the result. Helpers read a view's text,
 * a list's row count and the single record row built by VerifyListAdapter. Two tests write to
 * aadharuserdata directly to set up stored ids and server statuses.
 */
package nic.hp.studentaadhaar;

import static nic.hp.studentaadhaar.ScanAadhaarTest.OTHER_VALID_ID;
import static nic.hp.studentaadhaar.ScanAadhaarTest.VALID_ID;
import static nic.hp.studentaadhaar.Screens.click;
import static nic.hp.studentaadhaar.Screens.count;
import static nic.hp.studentaadhaar.Screens.enterStudent;
import static nic.hp.studentaadhaar.Screens.follow;
import static nic.hp.studentaadhaar.Screens.idle;
import static nic.hp.studentaadhaar.Screens.setSchool;
import static nic.hp.studentaadhaar.Screens.shown;
import static nic.hp.studentaadhaar.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Before
    public void setUp() {
        // The school must be saved first, because enrolment stores the school, class and section
        // chosen there.
        setSchool();
        // Meena gets roll 1 and Ravi roll 2; the direct updates below pick rows by these roll
        // numbers.
        enterStudent(VALID_ID, "1", "Meena");
        enterStudent(OTHER_VALID_ID, "2", "Ravi");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    /** The record screen's one row, with every field and its label. */
    private static String record(Activity view) {
        ListView list = view.findViewById(R.id.listVerifySend);
        assertEquals(1, list.getAdapter().getCount());
        return ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
    }

    private static void showStatus(ViewEnrollmentActivity view, int position) {
        ((Spinner) view.findViewById(R.id.spinnerstatus)).setSelection(position);
        // The looper is idled so that the work done for the new selection has run before the list
        // is read.
        idle();
    }

    @Test
    public void pendingStudentsAreListedAndViewed() {
        AllActivity all = start(AllActivity.class);
        // Two enrolled students give three rows here, and Selected shows the first one, Meena.
        assertEquals(3, rows(all, R.id.listViewall));
        assertEquals("Student Id: " + VALID_ID + " Roll No: 1 Name: Meena Father's Name:Father of Meena", text(all, R.id.Selected));
        click(all, R.id.btn_view);
        String record = record(follow(all, VerifyRejectActivity.class));
        assertTrue(record.contains("Student Id : " + VALID_ID));
        assertTrue(record.contains("Name : Meena"));
        assertTrue(record.contains("School : GSSS Nagrota"));
        assertTrue(record.contains("District : Kangra"));
    }

    @Test
    public void verifyMovesTheStudentFromPendingToVerified() {
        AllActivity all = start(AllActivity.class);
        click(all, R.id.Verify);
        // VerifyOnly ends by starting MainActivity; following both runs the update before the list
        // is read again.
        follow(follow(all, VerifyOnly.class), MainActivity.class);
        // Three rows drop to two once Meena is verified.
        assertEquals(2, rows(start(AllActivity.class), R.id.listViewall));

        SendActivity send = start(SendActivity.class);
        assertEquals(2, rows(send, R.id.listViewallSend));
        click(send, R.id.btn_view);
        assertTrue(record(follow(send, VerifyRejectActivity3.class)).contains("Name : Meena"));

        ViewEnrollmentActivity view = start(ViewEnrollmentActivity.class);
        assertEquals(2, rows(view, R.id.listViewall));
        // Position 1 shows the same two rows as the default position 0 here.
        showStatus(view, 1);
        assertEquals(2, rows(view, R.id.listViewall));
        click(view, R.id.btn_view);
        assertTrue(record(follow(view, VerifyRejectActivity2.class)).contains("Student Id : " + VALID_ID));
    }

    @Test
    public void rejectRemovesTheStudent() {
        AllActivity all = start(AllActivity.class);
        click(all, R.id.Reject);
        follow(follow(all, RejectActivity.class), MainActivity.class);
        // Only Ravi's row remains, so he becomes the first pending entry.
        assertEquals(1, count("select * from aadharuserdata"));
        assertEquals("Student Id: " + OTHER_VALID_ID + " Roll No: 2 Name: Ravi Father's Name:Father of Ravi",
                text(start(AllActivity.class), R.id.Selected));
    }

    @Test
    public void anUnreadableStoredIdHidesTheButtons() {
        // Copies roll 1's class, section and co into a new pending row whose uid is not
        // ciphertext. The assertions expect AllActivity then to show no records and to hide both
        // buttons.
        Screens.db().execSQL("insert into aadharuserdata (classcode, sectioncode, RollNo, name, uid, co, Verified, Sync)"
                + " select classcode, sectioncode, '0', 'Old', 'not encrypted', co, 'N', 'N' from aadharuserdata where RollNo = '1'");
        AllActivity all = start(AllActivity.class);
        assertEquals("No Matching Records Found !", text(all, R.id.Selected));
        assertFalse(shown(all, R.id.Verify));
        assertFalse(shown(all, R.id.Reject));
    }

    @Test
    public void statusesFollowTheServerAnswerAndEmptyListsHideTheButtons() {
        // Marks both students as verified and synced, each with a different server answer. Status
        // 2 then shows the saved one, Meena, and status 3 the already existing one, Ravi.
        ContentValues synced = new ContentValues();
        synced.put("Verified", "Y");
        synced.put("Sync", "Y");
        synced.put("statusMessage", "Data Sucessfully Saved.");
        Screens.db().update("aadharuserdata", synced, "RollNo = '1'", null);
        synced.put("statusMessage", "Data Already Exists.");
        Screens.db().update("aadharuserdata", synced, "RollNo = '2'", null);

        ViewEnrollmentActivity view = start(ViewEnrollmentActivity.class);
        // Positions 0 and 1 have no rows and hide the view button. ViewEnrollmentActivity's empty
        // text starts with a space, and AllActivity's does not.
        int[] expectedRows = {0, 0, 1, 1};
        for (int status = 0; status < expectedRows.length; status++) {
            showStatus(view, status);
            assertEquals(expectedRows[status] == 1, shown(view, R.id.btn_view));
            if (expectedRows[status] == 0) {
                assertEquals(" No Matching Records Found !", text(view, R.id.Selected));
            }
        }
        showStatus(view, 2);
        assertTrue(text(view, R.id.Selected).contains("Name: Meena"));
        showStatus(view, 3);
        assertTrue(text(view, R.id.Selected).contains("Name: Ravi"));

        // With nothing unverified left, AllActivity hides Verify and Reject.
        AllActivity all = start(AllActivity.class);
        assertEquals("No Matching Records Found !", text(all, R.id.Selected));
        assertFalse(shown(all, R.id.Verify));
        assertFalse(shown(all, R.id.Reject));
    }
}
