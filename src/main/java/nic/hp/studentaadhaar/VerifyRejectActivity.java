/*
 * Shows the table13 records for one UID in a list, after passing the incoming "uid1" extra through
 * encryptString to get the value to match. onCreate opens its own helper and both database handles
 * before calling showRecords, and onDestroy closes them. showRecords reads the saved location from
 * table15 first, then walks the matching table13 rows, appending that location and 24 columns per
 * row to separate lists. All 29 lists then go to VerifyListAdapter.
 */
package nic.hp.studentaadhaar;

import android.app.ActionBar;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Lists the table13 records whose UID matches the encrypted "uid1" extra, each paired with the
 * saved school's location. All lists are parallel: index i in every list belongs to the same
 * record.
 */
public class VerifyRejectActivity extends BaseActivity {
    ListView verifyList;
    VerifyListAdapter recordAdapter;
    /**
     * recordField1 to recordField24 hold, in order, table13 columns 7, 9, 10, 11, 13, 15, 16, 17
     * and 19 through 34; for example recordField5 holds Column13 and recordField9 holds Column19.
     */
    List<String> recordField1 = new ArrayList<>();
    List<String> recordField2 = new ArrayList<>();
    List<String> recordField3 = new ArrayList<>();
    List<String> recordField4 = new ArrayList<>();
    List<String> recordField5 = new ArrayList<>();
    List<String> recordField6 = new ArrayList<>();
    List<String> recordField7 = new ArrayList<>();
    List<String> recordField8 = new ArrayList<>();
    List<String> recordField9 = new ArrayList<>();
    List<String> recordField10 = new ArrayList<>();
    List<String> recordField11 = new ArrayList<>();
    List<String> recordField12 = new ArrayList<>();
    List<String> recordField13 = new ArrayList<>();
    List<String> recordField14 = new ArrayList<>();
    List<String> recordField15 = new ArrayList<>();
    List<String> recordField16 = new ArrayList<>();
    List<String> recordField17 = new ArrayList<>();
    List<String> recordField18 = new ArrayList<>();
    List<String> recordField19 = new ArrayList<>();
    List<String> recordField20 = new ArrayList<>();
    List<String> recordField21 = new ArrayList<>();
    List<String> recordField22 = new ArrayList<>();
    List<String> recordField23 = new ArrayList<>();
    List<String> recordField24 = new ArrayList<>();
    /**
     * One copy of the saved location is added per matched record, so these five lists grow in step
     * with the record lists even though every entry in one call is equal.
     */
    List<String> stateCodeValues = new ArrayList<>();
    List<String> districtNameValues = new ArrayList<>();
    List<String> blockNameValues = new ArrayList<>();
    List<String> villageNameValues = new ArrayList<>();
    List<String> schoolNameValues = new ArrayList<>();

    /**
     * Set by showRecords from table15; they stay null when that table has no row.
     */
    String stateCode, districtName, blockName, villageName, schoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifysend);
        // The helper and both handles must exist before showRecords reads them; onDestroy closes
        // all three.
        dbHelper = new StudentDbHelper(this);
        readableDb = dbHelper.getReadableDatabase();
        writableDb = dbHelper.getWritableDatabase();
        verifyList = (ListView) findViewById(R.id.listVerifySend);
        Bundle b = getIntent().getExtras();
        String encryptedUid = null;
        // encryptedUid stays null when there are no extras or encryption throws. Each failure is
        // only logged.
        try {
            if (b != null)
                encryptedUid = encryptString(b.getString("uid1"), "aesEncryptionKey");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        // get  records  list  box
        showRecords(encryptedUid);
        final ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setBackgroundDrawable(getResources().getDrawable((R.drawable.studentaadhaar)));
        }

    }

    @Override
    public void onDestroy() {
        // The handles are closed before the helper, and both before super.onDestroy.
        readableDb.close();
        writableDb.close();
        dbHelper.close();
        super.onDestroy();

    }

    public void showRecords(String uid) {
        //get  the saved school selection

        String[] projection2 = {StudentDbHelper.table15Column2, StudentDbHelper.table15Column4, StudentDbHelper.table15Column6, StudentDbHelper.table15Column8, StudentDbHelper.table15Column10};
        // No selection is applied, so the first row is taken; saveSchool leaves only one there.
        Cursor globalParams = readableDb.query(StudentDbHelper.table15Name, projection2, null, null, null, null, null);
        if (globalParams.moveToFirst()) {
            // Columns 2, 4, 6, 8 and 10 are the state code and the district, block, village and
            // school names, as saveSchool writes them.
            stateCode = globalParams.getString((globalParams.getColumnIndex(StudentDbHelper.table15Column2)));
            districtName = globalParams.getString((globalParams.getColumnIndex(StudentDbHelper.table15Column4)));
            blockName = globalParams.getString((globalParams.getColumnIndex(StudentDbHelper.table15Column6)));
            villageName = globalParams.getString((globalParams.getColumnIndex(StudentDbHelper.table15Column8)));
            schoolName = globalParams.getString((globalParams.getColumnIndex(StudentDbHelper.table15Column10)));
        }
        // This read sits outside the try below, so a failure here is not caught by it.
        globalParams.close();
        //get   student  records  for  the  UID
        try {
            String[] projection = {StudentDbHelper.table13Column7, StudentDbHelper.table13Column9, StudentDbHelper.table13Column10, StudentDbHelper.table13Column11, StudentDbHelper.table13Column13, StudentDbHelper.table13Column15, StudentDbHelper.table13Column16, StudentDbHelper.table13Column17, StudentDbHelper.table13Column19, StudentDbHelper.table13Column20, StudentDbHelper.table13Column21, StudentDbHelper.table13Column22, StudentDbHelper.table13Column23, StudentDbHelper.table13Column24, StudentDbHelper.table13Column25, StudentDbHelper.table13Column26, StudentDbHelper.table13Column27, StudentDbHelper.table13Column28, StudentDbHelper.table13Column29, StudentDbHelper.table13Column30, StudentDbHelper.table13Column31, StudentDbHelper.table13Column32, StudentDbHelper.table13Column33, StudentDbHelper.table13Column34,};

            // An exact match on UID, with the value bound as a parameter.
            String selection = "UID = ?";
            String[] selectionArgs = {uid};
            String sortOrder = null;

            Cursor cursorup = readableDb.query(StudentDbHelper.table13Name, projection, selection, selectionArgs, null, null, sortOrder, null);
            if (cursorup != null) {
                if (cursorup.moveToFirst()) {
                    do {
                        // The location is appended alongside the record columns, so every list
                        // gets one entry per matched row.
                        stateCodeValues.add(stateCode);
                        districtNameValues.add(districtName);
                        blockNameValues.add(blockName);
                        villageNameValues.add(villageName);
                        schoolNameValues.add(schoolName);
                        recordField1.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column7))));
                        recordField2.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column9))));
                        recordField3.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column10))));
                        recordField4.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column11))));
                        recordField5.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column13))));
                        recordField6.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column15))));
                        recordField7.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column16))));
                        recordField8.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column17))));
                        recordField9.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column19))));
                        recordField10.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column20))));
                        recordField11.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column21))));
                        recordField12.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column22))));
                        recordField13.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column23))));
                        recordField14.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column24))));
                        recordField15.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column25))));
                        recordField16.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column26))));
                        recordField17.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column27))));
                        recordField18.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column28))));
                        recordField19.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column29))));
                        recordField20.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column30))));
                        recordField21.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column31))));
                        recordField22.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column32))));
                        recordField23.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column33))));
                        recordField24.add(cursorup.getString((cursorup.getColumnIndex(StudentDbHelper.table13Column34))));
                    }
                    while (cursorup.moveToNext());

                }
            }
            if (cursorup != null) {
                cursorup.close();
            }
            // The argument order must match VerifyListAdapter's constructor: the five location
            // lists first, then recordField1 to recordField24.
            recordAdapter = new VerifyListAdapter(this, stateCodeValues, districtNameValues, blockNameValues, villageNameValues, schoolNameValues, recordField1, recordField2, recordField3, recordField4, recordField5, recordField6, recordField7, recordField8, recordField9, recordField10, recordField11, recordField12, recordField13, recordField14, recordField15, recordField16, recordField17, recordField18, recordField19, recordField20, recordField21, recordField22, recordField23, recordField24);
            verifyList.setAdapter(recordAdapter);
            // With zero matching rows the adapter is empty and this view is shown in its place.
            verifyList.setEmptyView(findViewById(R.id.emptyElementAadhaar));
        } catch (Exception e) {
            // Any failure before setAdapter ends here, leaving the list without an adapter.
            e.printStackTrace();
        }


    }


}
