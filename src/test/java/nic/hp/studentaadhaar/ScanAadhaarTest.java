/*
 * Drives ScanAadhaar's three ways of enrolling a student: a QR card, a scanned plain number and a
 * typed id. It checks the row each way stores in aadharuserdata, with EntryType Q, B or M,
 * together with the toasts and the refusals. Every test saves the default school first. Rows are
 * found by encrypting the id with the app's own call, so the same id must always encrypt to the
 * same text.
 */
package nic.hp.studentaadhaar;

import static nic.hp.studentaadhaar.Screens.click;
import static nic.hp.studentaadhaar.Screens.count;
import static nic.hp.studentaadhaar.Screens.db;
import static nic.hp.studentaadhaar.Screens.enterStudent;
import static nic.hp.studentaadhaar.Screens.scan;
import static nic.hp.studentaadhaar.Screens.setSchool;
import static nic.hp.studentaadhaar.Screens.shown;
import static nic.hp.studentaadhaar.Screens.start;
import static nic.hp.studentaadhaar.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanAadhaarTest {

    /**
     * Both ids pass the Verhoeff check. Changing VALID_ID's last digit to 5 makes it fail, which
     * the denial tests use.
     */
    static final String VALID_ID = "234567890124";
    static final String OTHER_VALID_ID = "345678901238";

    @Before
    public void setUp() {
        setSchool();
    }

    /** The stored row of the student, with the id decrypted by the app's own key. */
    private static Cursor stored(ScanAadhaar scan, String id) throws Exception {
        Cursor row = db().rawQuery("select * from aadharuserdata where uid = ?",
                new String[]{scan.encryptString(id, "aesEncryptionKey")});
        assertEquals(1, row.getCount());
        row.moveToFirst();
        return row;
    }

    private static String get(Cursor row, String column) {
        return row.getString(row.getColumnIndexOrThrow(column));
    }

    /**
     * Fills only roll number and date of birth; a QR card supplies the name and father's name
     * itself.
     */
    private static void fillForm(ScanAadhaar scan, String rollNo) {
        type(scan, R.id.EditTextRollNo, rollNo);
        type(scan, R.id.EditTextDOB, "05-06-2012");
    }

    @Test
    public void qrCardIsListedAndStoredAsQ() throws Exception {
        ScanAadhaar scan = start(ScanAadhaar.class);
        // The card's attributes land in attrPairs as name:value. Attributes the card lacks, such
        // as street, are stored as empty strings.
        scan(scan, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData uid=\"" + VALID_ID
                + "\" name=\"Asha Devi\" gender=\"F\" yob=\"2012\" co=\"D/O Ram Lal\" vtc=\"Dhalli\" dist=\"Shimla\" subdist=\"Theog\" pc=\"171012\"/>");
        assertTrue(scan.attrPairs.contains("name:Asha Devi"));
        assertTrue(shown(scan, R.id.buttonsave));
        fillForm(scan, "7");
        click(scan, R.id.buttonsave);

        assertEquals("Data Sucessfully Inserted.", ShadowToast.getTextOfLatestToast());
        // Saving starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        try (Cursor row = stored(scan, VALID_ID)) {
            assertEquals("Q", get(row, "EntryType"));
            assertEquals("Asha Devi", get(row, "name"));
            assertEquals("D/O Ram Lal", get(row, "co"));
            assertEquals("171012", get(row, "pc"));
            assertEquals("Shimla", get(row, "dist"));
            assertEquals("Theog", get(row, "subdist"));
            assertEquals("", get(row, "street"));
            assertEquals("N", get(row, "Sync"));
            assertEquals("N", get(row, "Verified"));
            // These values come from the defaults in place when the form is saved, not from the
            // card.
            assertEquals("0202010101", get(row, "SchoolCode"));
            assertEquals("6", get(row, "classcode"));
            assertEquals("1", get(row, "sectioncode"));
            assertEquals("7", get(row, "RollNo"));
            assertEquals("05-06-2012", get(row, "DateOfBirth"));
            assertEquals("1", get(row, "castecode"));
            assertEquals("1", get(row, "religioncode"));
        }
    }

    @Test
    public void scannedNumberIsValidatedAndStoredAsB() throws Exception {
        ScanAadhaar scan = start(ScanAadhaar.class);
        // A plain 12-digit scan is validated at once and shows the verified mark.
        scan(scan, VALID_ID);
        assertTrue(shown(scan, R.id.verified));
        fillForm(scan, "8");
        type(scan, R.id.EditTextStudentName, "Ravi");
        click(scan, R.id.buttonsave);
        try (Cursor row = stored(scan, VALID_ID)) {
            assertEquals("B", get(row, "EntryType"));
            assertEquals("Ravi", get(row, "name"));
        }

        ScanAadhaar again = start(ScanAadhaar.class);
        // One wrong check digit shows the denied mark and hides Save.
        scan(again, "234567890125");
        assertTrue(shown(again, R.id.denied));
        assertFalse(shown(again, R.id.buttonsave));
    }

    @Test
    public void typedIdIsStoredAsM() throws Exception {
        ScanAadhaar scan = enterStudent(VALID_ID, "9", "Meena");
        assertEquals("Data Sucessfully Inserted.", ShadowToast.getTextOfLatestToast());
        try (Cursor row = stored(scan, VALID_ID)) {
            assertEquals("M", get(row, "EntryType"));
            assertEquals("Meena", get(row, "name"));
            assertEquals("Father of Meena", get(row, "co"));
        }
    }

    @Test
    public void brokenOrUnsavedCardScansLeaveTheTypedIdToBeStored() throws Exception {
        // Neither a card cut off before its end nor a card scanned but never saved may stop a
        // typed id being stored as M afterwards.
        scan(start(ScanAadhaar.class), "<PrintLetterBarcodeData uid=\"" + OTHER_VALID_ID + "\"");
        scan(start(ScanAadhaar.class), "<PrintLetterBarcodeData uid=\"" + OTHER_VALID_ID + "\" name=\"Asha Devi\"/>");
        ScanAadhaar scan = enterStudent(VALID_ID, "9", "Meena");
        assertEquals("Data Sucessfully Inserted.", ShadowToast.getTextOfLatestToast());
        try (Cursor row = stored(scan, VALID_ID)) {
            assertEquals("M", get(row, "EntryType"));
            assertEquals("Meena", get(row, "name"));
        }
    }

    @Test
    public void validatorChecksTheVerhoeffDigitAndLength() {
        // validateAadhaarNumber reports through the static validAadhaar flag. The third id is one
        // digit short, so it is refused.
        ScanAadhaar.validateAadhaarNumber(VALID_ID);
        assertTrue(ScanAadhaar.validAadhaar);
        ScanAadhaar.validateAadhaarNumber("234567890134");
        assertFalse(ScanAadhaar.validAadhaar);
        ScanAadhaar.validateAadhaarNumber("34567890124");
        assertFalse(ScanAadhaar.validAadhaar);
        // isValid checks only the Verhoeff digit.
        assertTrue(AadhaarValidator.isValid(OTHER_VALID_ID));
        assertFalse(AadhaarValidator.isValid("345678901239"));
    }

    @Test
    public void invalidIdIsDeniedAndMissingFieldsAreRefused() {
        ScanAadhaar scan = start(ScanAadhaar.class);
        click(scan, R.id.EnterAadhaar);
        type(scan, R.id.EditTextMNAadhaar, "234567890125");
        click(scan, R.id.validate);
        assertTrue(shown(scan, R.id.denied));
        assertFalse(shown(scan, R.id.buttonsave));
        assertEquals("THIS IS NOT A VALID STUDENT ID. KINDLY ENTER AGAIN!", ShadowToast.getTextOfLatestToast());

        type(scan, R.id.EditTextMNAadhaar, VALID_ID);
        click(scan, R.id.validate);
        // Each save is refused for the first empty field, in this order. Filling that field with
        // "1" moves the refusal on to the next field, and nothing is stored.
        String[] refusals = {"Enter Roll No.", "Select Date Of Birth", "Enter Student Name", "Enter Father's Name"};
        int[] fields = {R.id.EditTextRollNo, R.id.EditTextDOB, R.id.EditTextStudentName, R.id.EditTextFatherName};
        for (int i = 0; i < fields.length; i++) {
            click(scan, R.id.buttonsave);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            type(scan, fields[i], "1");
        }
        assertEquals(0, count("select * from aadharuserdata"));
    }

    @Test
    public void sameRollNoIsRefusedAndAStoredIdAsksToUpdate() throws Exception {
        enterStudent(VALID_ID, "3", "Meena");
        // Roll 3 is already taken in the same default class and section, so Ravi is refused.
        enterStudent(OTHER_VALID_ID, "3", "Ravi");
        assertEquals("Roll No. already exist for this Class & Section. Kindly enter another Roll No.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("select * from aadharuserdata"));

        // Entering a stored id again asks to update; accepting replaces the roll number and name
        // in the same row.
        ScanAadhaar scan = enterStudent(VALID_ID, "4", "Meena Kumari");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click is handled on the main looper, so the looper is idled before
        // checking.
        Screens.idle();
        assertEquals("Data Sucessfully Updated.", ShadowToast.getTextOfLatestToast());
        try (Cursor row = stored(scan, VALID_ID)) {
            assertEquals("4", get(row, "RollNo"));
            assertEquals("Meena Kumari", get(row, "name"));
        }
    }
}
