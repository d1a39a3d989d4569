/*
 * Drives SettingsActivity's chain of state, district, block, village and school spinners under
 * Robolectric, then checks what the SetSchool button writes to the SaveSetSchool table and which
 * screen it opens. Every test starts MainActivity first, because StartTest shows that the first
 * start fills master tables such as statelist, and the spinners read from those tables. The tests
 * share the helper methods of Screens and build on the lists those tables hold, so changing that
 * data changes the expected arrays here.
 */
package nic.hp.studentaadhaar;

import static nic.hp.studentaadhaar.Screens.click;
import static nic.hp.studentaadhaar.Screens.db;
import static nic.hp.studentaadhaar.Screens.follow;
import static nic.hp.studentaadhaar.Screens.idle;
import static nic.hp.studentaadhaar.Screens.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Reads each adapter entry in order through toString, so the expected arrays below compare
     * display text in spinner order. A spinner with no adapter rows gives an empty array.
     */
    private static String[] items(Spinner spinner) {
        String[] items = new String[spinner.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = spinner.getItemAtPosition(i).toString();
        }
        return items;
    }

    /**
     * Calls idle() after setSelection so that the work the selection posts has run before the
     * caller reads the dependent spinners. Without it, those spinners could still hold the lists
     * of the earlier parent.
     */
    private static void choose(SettingsActivity settings, int spinnerId, int position) {
        ((Spinner) settings.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    @Test
    public void cascadeSavesTheChosenSchoolAndOpensScan() {
        start(MainActivity.class);
        SettingsActivity settings = start(SettingsActivity.class);
        // No state has been chosen yet, so the first state is selected and the district list
        // belongs to it.
        assertArrayEquals(new String[]{"Himachal Pradesh", "Punjab"}, items(settings.stateSpinner));
        assertArrayEquals(new String[]{"Kangra", "Shimla"}, items(settings.districtSpinner));
        // Choosing position 1 (Shimla) reloads every lower spinner. Each child list follows the
        // first entry of its parent: Mashobra leads to Dhalli, which leads to its two schools.
        choose(settings, R.id.SpinnerDistrict, 1);
        assertArrayEquals(new String[]{"Mashobra", "Theog"}, items(settings.blockSpinner));
        assertArrayEquals(new String[]{"Dhalli", "Kufri"}, items(settings.villageSpinner));
        assertArrayEquals(new String[]{"GPS Dhalli", "GSSS Dhalli"}, items(settings.schoolSpinner));
        // Position 1 is GSSS Dhalli, so the saved school is the second entry and not the default
        // one.
        choose(settings, R.id.SpinnerSchool, 1);
        click(settings, R.id.SetSchool);

        try (Cursor row = db().rawQuery("select * from SaveSetSchool", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // The loop reads column i + 1, so column 0 is never compared. The values alternate
            // code and name, and each code extends its parent's code by two digits: 02, 0201,
            // 020101, 02010101, 0201010102.
            String[] expected = {"02", "Himachal Pradesh", "0201", "Shimla", "020101", "Mashobra", "02010101", "Dhalli",
                    "0201010102", "GSSS Dhalli", "2"};
            for (int i = 0; i < expected.length; i++) {
                assertEquals(expected[i], row.getString(i + 1));
            }
        }
        // The header text has two spaces after "School Name:-", so an exact string compare depends
        // on that spacing.
        ScanAadhaar scan = follow(settings, ScanAadhaar.class);
        assertEquals("School Name:-  GSSS Dhalli", ((TextView) scan.findViewById(R.id.headerTextSchoolscan)).getText().toString());
    }

    @Test
    public void aDistrictWithoutBlocksCannotBeSaved() {
        start(MainActivity.class);
        // Adds a district for state 02 with no block rows. The empty block spinner checked below
        // requires that position 1 now be this district.
        db().execSQL("insert into districtlist (statecode, districtCode, districtNameEng) values ('02', '0203', 'Kinnaur')");
        SettingsActivity settings = start(SettingsActivity.class);
        choose(settings, R.id.SpinnerDistrict, 1);
        assertEquals(0, settings.blockSpinner.getCount());
        // Empties the queue of started activities, so the null check below reflects only the
        // click.
        shadowOf(settings).clearNextStartedActivities();
        click(settings, R.id.SetSchool);
        // With an empty cascade the save is refused with a toast: nothing is started and no row is
        // written.
        assertEquals("Kindly Select School.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(0, Screens.count("select * from SaveSetSchool"));
    }

    @Test
    public void anotherSchoolReplacesTheSavedOne() {
        start(MainActivity.class);
        // Saves the default choice, the first entry of every spinner, before a second settings
        // screen is opened. Its header then shows that saved school, GSSS Nagrota.
        click(start(SettingsActivity.class), R.id.SetSchool);
        SettingsActivity settings = start(SettingsActivity.class);
        assertEquals("School Name:-  GSSS Nagrota", ((TextView) settings.findViewById(R.id.headerTextSchoolall)).getText().toString());
        // Position 1 of the state list is Punjab, whose first school down the chain is GSSS
        // Khanna. The table still holds a single row afterwards, so a second save replaces the
        // first row instead of adding one.
        choose(settings, R.id.SpinnerState, 1);
        click(settings, R.id.SetSchool);
        try (Cursor row = db().rawQuery("select SchoolName from SaveSetSchool", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("GSSS Khanna", row.getString(0));
        }
    }
}
