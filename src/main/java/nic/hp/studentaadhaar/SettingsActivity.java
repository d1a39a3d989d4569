/*
 * Lets the user pick a school through five chained spinners (state, district, block, village,
 * school) filled from lookup tables in the inherited readable database, then stores the chosen
 * path as the single row of table15. Each level keeps parallel lists whose indexes match its
 * spinner positions. Choosing an item at one level calls the next level's refresh method, so the
 * lists are rebuilt top-down. onCreate wires the listeners and fills only the state level; the
 * other levels follow from selection events. The saved school name is shown in the header on
 * entry, and the set button saves and opens ScanAadhaar.
 */
package nic.hp.studentaadhaar;

import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity {
    TextView setSchoolButton;
    ImageView backButton;
    /**
     * Each array is the one handed to that level's current ArrayAdapter; a refresh builds a new
     * array and adapter instead of changing the old ones.
     */
    String[] stateNameArray, districtNameArray, blockNameArray, villageNameArray, schoolNameArray;
    protected Spinner stateSpinner, districtSpinner, blockSpinner, villageSpinner, schoolSpinner;
    ArrayAdapter<String> stateAdapter, districtAdapter, blockAdapter, villageAdapter, schoolAdapter;
    /**
     * selectedState holds a stateNames entry and the other four hold codes, except that
     * selectedSchool first holds the saved school name from loadSchoolLabel. saveSchool reads none
     * of these five; it goes back to the spinner positions.
     */
    String selectedBlock, selectedDistrict, selectedState, selectedSchool, selectedVillage;

    /**
     * For each level, index i in its lists describes the same database row and the spinner item at
     * position i.
     */
    ArrayList<String> stateCodes = new ArrayList<>();
    ArrayList<String> stateNames = new ArrayList<>();

    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtCodes = new ArrayList<>();

    ArrayList<String> blockNames = new ArrayList<>();
    ArrayList<String> blockCodes = new ArrayList<>();

    ArrayList<String> villageNames = new ArrayList<>();
    ArrayList<String> villageCodes = new ArrayList<>();

    ArrayList<String> schoolNames = new ArrayList<>();
    ArrayList<String> schoolCodes = new ArrayList<>();
    /**
     * A third school list kept in step with schoolNames and schoolCodes; it is saved as
     * table15Column11.
     */
    ArrayList<String> schoolKeys = new ArrayList<>();
    TextView schoolNameView;
    String schoolLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        stateSpinner = (Spinner) findViewById(R.id.SpinnerState);
        districtSpinner = (Spinner) findViewById(R.id.SpinnerDistrict);
        blockSpinner = (Spinner) findViewById(R.id.SpinnerBlock);
        villageSpinner = (Spinner) findViewById(R.id.SpinnerVillage);
        schoolSpinner = (Spinner) findViewById(R.id.SpinnerSchool);
        setSchoolButton = (TextView) findViewById(R.id.SetSchool);
        backButton = (ImageView) findViewById(R.id.Back);
        schoolNameView = (TextView) findViewById(R.id.headerTextSchoolall);
        // Runs before any spinner is filled, so it reads only what an earlier save left in
        // table15; with no saved row the header keeps its layout text.
        loadSchoolLabel();
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setBackgroundDrawable(getResources().getDrawable((R.drawable.studentaadhaar)));
        }
        //back
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started without finishing this activity, so this screen stays on
                // the back stack.
                Intent backIntent = new Intent(SettingsActivity.this, MainActivity.class);
                startActivity(backIntent);
            }

        });
        //state
        refreshStates();
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // The position indexes stateNames, the same list fetchDistricts reads for its
                // statecode argument, while the spinner itself displays the stateCodes entries at
                // matching positions.
                selectedState = stateNames.get(position);
                refreshDistricts();

            }

            // Left empty at every level, so when a level returns no rows nothing clears the levels
            // below it; saveSchool reads top-down and stops at the empty level first.
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //district
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // refreshBlocks reads districtCodes at this same position, then its own selection
                // event refills the levels below.
                selectedDistrict = districtCodes.get(position);
                refreshBlocks();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //block
        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // The same step one level down: the block code drives refreshVillages.
                selectedBlock = blockCodes.get(position);
                refreshVillages();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //village
        villageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // The village code drives refreshSchools, the last level that is refilled.
                selectedVillage = villageCodes.get(position);
                refreshSchools();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //School
        schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // The school level ends the chain and only records the code.
                selectedSchool = schoolCodes.get(position);

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setSchoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // saveSchool only logs database errors, so the next screen opens and the toast
                // shows even if nothing was stored. A level with nothing to choose stops the save.
                try {
                    saveSchool();
                } catch (IndexOutOfBoundsException e) {
                    // Example: a village with no schools leaves schoolSpinner at position -1, so
                    // schoolCodes.get(-1) throws and this toast appears without saving or leaving
                    // the screen.
                    Toast.makeText(SettingsActivity.this, "Kindly Select School.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This activity is not finished, so going back from ScanAadhaar returns here.
                Intent backIntent = new Intent(SettingsActivity.this, ScanAadhaar.class);
                startActivity(backIntent);
                Toast.makeText(SettingsActivity.this, "School Sucessfully Saved", Toast.LENGTH_SHORT).show();
            }

        });


    }


    //fetch states
    private String[] fetchStates() {
        // Reads every state row in table order, with no filter or sort.
        Cursor cursorstate = readableDb.rawQuery("select statecode,statenameEng from statelist", null);
        if (cursorstate.moveToFirst()) {
            do {
                // table1Column2 fills stateCodes and table1Column1 fills stateNames; the returned
                // array, which the spinner shows, comes from stateCodes.
                String tempStateCode = cursorstate.getString(cursorstate.getColumnIndex(StudentDbHelper.table1Column2));
                String tempStateName = cursorstate.getString(cursorstate.getColumnIndex(StudentDbHelper.table1Column1));
                // These lists are appended to without clearing, so they line up with spinner
                // positions only because refreshStates runs once, from onCreate.
                stateCodes.add(tempStateCode);
                stateNames.add(tempStateName);
            }
            while (cursorstate.moveToNext());
        }
        cursorstate.close();

        // With no rows this yields a zero-length array and the state spinner stays empty.
        String[] stateNameList = new String[stateCodes.size()];
        return stateCodes.toArray(stateNameList);
    }

    protected void refreshStates() {
        stateNameArray = fetchStates();

        // simple_list_item_1 draws the closed spinner and the drop-down resource set next draws
        // the open list.
        stateAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, stateNameArray);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateAdapter.notifyDataSetChanged();
        stateSpinner.setAdapter(stateAdapter);


    }

    //Fetch District
    private String[] fetchDistricts() {
        // Both district lists are cleared before refilling, so positions restart at 0. The query
        // argument is taken from stateNames at the state spinner's position. Returns an empty
        // array when no row matches.
        String getDistrictQuery = "select * from   districtlist   WHERE statecode =  ? order by  districtNameEng ASC";
        // This stays a zero-length array unless at least one row matches.
        String[] districtNameList = new String[0];
        Cursor cursorDistrict = readableDb.rawQuery(getDistrictQuery,
                new String[]{stateNames.get(stateSpinner.getSelectedItemPosition())});
        districtNames.clear();
        districtCodes.clear();
        if (cursorDistrict.moveToFirst()) {
            do {
                // table2Column3 is read as the district name and table2Column2 as its code.
                String tempDistrictName = cursorDistrict.getString(cursorDistrict.getColumnIndex(StudentDbHelper.table2Column3));
                String tempDistrictCode = cursorDistrict.getString(cursorDistrict.getColumnIndex(StudentDbHelper.table2Column2));
                districtNames.add(tempDistrictName);
                districtCodes.add(tempDistrictCode);

            }
            while (cursorDistrict.moveToNext());
            districtNameList = new String[districtNames.size()];
            districtNameList = districtNames.toArray(districtNameList);
        }
        cursorDistrict.close();
        return districtNameList;
    }

    protected void refreshDistricts() {
        // A zero-length array leaves the spinner with nothing selected, so no district event fires
        // and the block level keeps its old contents.
        districtNameArray = fetchDistricts();
        districtAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, districtNameArray);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        districtAdapter.notifyDataSetChanged();
        districtSpinner.setAdapter(districtAdapter);

    }

    //fetch Blocks
    private String[] fetchBlocks() {
        // The district code comes from districtCodes at the current spinner position, so
        // districtCodes must hold the rows from the latest fetchDistricts. Returns an empty array
        // when no row matches.
        String getBlockQuery = "select * from   blocklist  WHERE districtCode =  ? order by  blockNameEng ASC";
        String[] blockNameList = new String[0];
        Cursor cursorBlock = this.readableDb.rawQuery(getBlockQuery,
                new String[]{this.districtCodes.get(this.districtSpinner.getSelectedItemPosition())});
        // The lists are cleared only after the districtCodes lookup above succeeds, so if that
        // lookup throws, the old block rows remain.
        this.blockNames.clear();
        this.blockCodes.clear();

        if (cursorBlock.moveToFirst()) {
            do {
                // table3Column4 is read as the block name and table3Column3 as its code.
                String tempBlockName = cursorBlock.getString(cursorBlock.getColumnIndex(StudentDbHelper.table3Column4));
                String tempBlockCode = cursorBlock.getString(cursorBlock.getColumnIndex(StudentDbHelper.table3Column3));
                blockNames.add(tempBlockName);
                blockCodes.add(tempBlockCode);

            }
            while (cursorBlock.moveToNext());

            blockNameList = new String[blockNames.size()];
            blockNameList = blockNames.toArray(blockNameList);
        }
        cursorBlock.close();
        return blockNameList;
    }

    protected void refreshBlocks() {
        // Called from the district listener, so districtSpinner already reports the position that
        // fetchBlocks needs.
        blockNameArray = fetchBlocks();

        blockAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, blockNameArray);
        blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        blockAdapter.notifyDataSetChanged();
        blockSpinner.setAdapter(blockAdapter);

    }

    //fetch Village
    private String[] fetchVillages() {
        // Like districts and blocks, this returns an empty array when the block has no villages.
        String getVillageQuery = "select * from  villagelist WHERE blockCode =  ? order by  villageNameEng ASC";
        // blockCodes must come from the latest fetchBlocks, so that the selected position points
        // at the right block.
        Cursor cursorVillage = readableDb.rawQuery(getVillageQuery,
                new String[]{blockCodes.get(blockSpinner.getSelectedItemPosition())});
        villageNames.clear();
        villageCodes.clear();
        if (cursorVillage.moveToFirst()) {
            do {
                // table4Column5 gives the village name and table4Column4 its code.
                String tempVillageName = cursorVillage.getString(cursorVillage.getColumnIndex(StudentDbHelper.table4Column5));
                String tempVillageCode = cursorVillage.getString(cursorVillage.getColumnIndex(StudentDbHelper.table4Column4));
                villageNames.add(tempVillageName);
                villageCodes.add(tempVillageCode);

            }
            while (cursorVillage.moveToNext());
        }
        cursorVillage.close();
        // The array is sized after the loop, so no matches give a zero-length array without a
        // separate branch.
        String[] villageNameList = new String[villageNames.size()];
        return villageNames.toArray(villageNameList);
    }

    protected void refreshVillages() {
        villageNameArray = fetchVillages();
        villageAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, villageNameArray);
        villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        villageAdapter.notifyDataSetChanged();
        villageSpinner.setAdapter(villageAdapter);

    }

    //fetch School
    private String[] fetchSchools() {
        // The cursor's row order, sorted by English name, sets the school spinner positions.
        String getSchoolQuery = "select *  from   schoollist WHERE villagecode =  ? order by  schoolNameEng ASC";
        Cursor cursorSchool = readableDb.rawQuery(getSchoolQuery,
                new String[]{villageCodes.get(villageSpinner.getSelectedItemPosition())});
        // All three school lists are cleared together, so index i in each still refers to one row.
        schoolNames.clear();
        schoolCodes.clear();
        schoolKeys.clear();
        if (cursorSchool.moveToFirst()) {
            do {
                String tempSchoolName = cursorSchool.getString(cursorSchool.getColumnIndex(StudentDbHelper.table5Column6));
                String tempSchoolCode = cursorSchool.getString(cursorSchool.getColumnIndex(StudentDbHelper.table5Column5));
                // table5Column8 supplies the value kept in schoolKeys.
                String tempSchoolKey = cursorSchool.getString(cursorSchool.getColumnIndex(StudentDbHelper.table5Column8));
                schoolNames.add(tempSchoolName);
                schoolCodes.add(tempSchoolCode);
                schoolKeys.add(tempSchoolKey);

            }
            while (cursorSchool.moveToNext());
        }
        cursorSchool.close();
        String[] schoolNameList = new String[schoolNames.size()];
        return schoolNames.toArray(schoolNameList);
    }

    protected void refreshSchools() {
        schoolNameArray = fetchSchools();
        schoolAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, schoolNameArray);
        schoolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        schoolAdapter.notifyDataSetChanged();
        schoolSpinner.setAdapter(schoolAdapter);

    }

    // replaces the stored school selection with the current spinner choices
    private void saveSchool() {
        // Every spinner must have a selected item, because its position indexes the lists. These
        // reads run before the try, so their exceptions reach the caller.
        String tempStateName = stateNames.get(stateSpinner.getSelectedItemPosition());
        String tempStateCode = stateCodes.get(stateSpinner.getSelectedItemPosition());
        String tempDistrictCode = districtCodes.get(districtSpinner.getSelectedItemPosition());
        String tempDistrictName = districtNames.get(districtSpinner.getSelectedItemPosition());
        String tempBlockCode = blockCodes.get(blockSpinner.getSelectedItemPosition());
        String tempBlockName = blockNames.get(blockSpinner.getSelectedItemPosition());
        String tempVillageCode = villageCodes.get(villageSpinner.getSelectedItemPosition());
        String tempVillageName = villageNames.get(villageSpinner.getSelectedItemPosition());
        String tempSchoolCode = schoolCodes.get(schoolSpinner.getSelectedItemPosition());
        String tempSchoolName = schoolNames.get(schoolSpinner.getSelectedItemPosition());
        String tempSchoolKey = schoolKeys.get(schoolSpinner.getSelectedItemPosition());
        try {
            // Delete and insert share one transaction, so a successful save leaves table15 holding
            // only this row.
            writableDb.beginTransaction();
            // A null where clause removes every row.
            writableDb.delete(StudentDbHelper.table15Name, null, null);
            ContentValues contentValues = new ContentValues();
            // Column mapping: 1 state name, 2 state code, 3 district code, 4 district name, 5
            // block code, 6 block name, 7 village code, 8 village name, 9 school code, 10 school
            // name, 11 school key; VerifyRejectActivity reads columns 2, 4, 6, 8 and 10 back.
            contentValues.put(StudentDbHelper.table15Column1, tempStateName);
            contentValues.put(StudentDbHelper.table15Column2, tempStateCode);
            contentValues.put(StudentDbHelper.table15Column3, tempDistrictCode);
            contentValues.put(StudentDbHelper.table15Column4, tempDistrictName);
            contentValues.put(StudentDbHelper.table15Column5, tempBlockCode);
            contentValues.put(StudentDbHelper.table15Column6, tempBlockName);
            contentValues.put(StudentDbHelper.table15Column7, tempVillageCode);
            contentValues.put(StudentDbHelper.table15Column8, tempVillageName);
            contentValues.put(StudentDbHelper.table15Column9, tempSchoolCode);
            contentValues.put(StudentDbHelper.table15Column10, tempSchoolName);
            contentValues.put(StudentDbHelper.table15Column11, tempSchoolKey);
            writableDb.insert(StudentDbHelper.table15Name, null, contentValues);
            contentValues.clear();
            // Marks the work for commit; endTransaction then commits the delete and insert
            // together.
            writableDb.setTransactionSuccessful();
            writableDb.endTransaction();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // shows the currently saved school in the header
    private void loadSchoolLabel() {

        // Only the school name column is read, the one that saveSchool fills from schoolNames.
        String[] columns = {StudentDbHelper.table15Column10};
        Cursor schoolCursor = readableDb.query(StudentDbHelper.table15Name, columns,
                null, null, null,
                null, null);
        if (schoolCursor != null) {
            // Only the first row is used; saveSchool leaves a single row after each save.
            if (schoolCursor.moveToFirst()) {
                int tempSchoolColumn = schoolCursor.getColumnIndex(StudentDbHelper.table15Column10);
                this.selectedSchool = schoolCursor.getString(tempSchoolColumn);

                // Example: a saved name X shows as "School Name:-  X", with two spaces after the
                // dash.
                this.schoolLabel = "School Name:-  " + selectedSchool;
                schoolNameView.setText(schoolLabel);
            }
        }

        if (schoolCursor != null) {
            schoolCursor.close();
        }
    }
}
