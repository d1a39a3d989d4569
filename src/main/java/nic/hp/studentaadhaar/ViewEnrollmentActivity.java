/*
 * Shows a school's locally stored enrollment records filtered by class, section and status, and
 * opens the chosen record in VerifyRejectActivity2. On create it reads the school name and type
 * from the settings table and then fills three spinners in a cascade. The class list depends on
 * the school type, choosing a class reloads sections, choosing a section reloads statuses, and
 * choosing a status runs one of four record queries. Each query refills four parallel lists that
 * hold a header at index 0, passes them to a list adapter and selects the first record, whose uid
 * the View button forwards.
 */
package nic.hp.studentaadhaar;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ViewEnrollmentActivity extends BaseActivity {

    protected Spinner statusSpinner, sectionSpinner, classSpinner;
    ListView listView;
    TextView schoolHeader, selectionText;
    Button viewButton;
    StudentListAdapter studentAdapter;
    ArrayAdapter<String> classAdapter, sectionAdapter, statusAdapter;
    String[] classItems, statusItems, sectionItems;
    /**
     * selectedClass, selectedSection and selectedStatus hold codes, not display names, taken from
     * the code lists at the spinner position; selectedUid stays null until showStudent runs.
     */
    String schoolName, schoolType, schoolHeaderText, selectedSection, selectedClass, selectedStatus, selectedUid;
    ImageView backButton;
    /**
     * Set by each record loader and read straight afterwards by the status listener, which uses it
     * to choose between showing the first record and showing the no-records message.
     */
    boolean hasRecords = false;
    /**
     * Parallel display lists: index 0 holds a column header and record n sits at index n in all
     * four, so they must always be cleared and filled together.
     */
    List<String> rollNoList = new ArrayList<>();
    List<String> nameList = new ArrayList<>();
    List<String> uidList = new ArrayList<>();
    List<String> fatherNameList = new ArrayList<>();
    /**
     * Each names list is filled in step with its codes list, so one spinner position indexes both;
     * the spinner shows the name, and the code at that position is what gets stored.
     */
    ArrayList<String> classNames = new ArrayList<>();
    ArrayList<String> classCodes = new ArrayList<>();
    ArrayList<String> sectionNames = new ArrayList<>();
    ArrayList<String> sectionCodes = new ArrayList<>();
    ArrayList<String> statusNames = new ArrayList<>();
    ArrayList<String> statusCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewenrollment);
        // dbHelper, both database handles and networkChecker are fields of BaseActivity; the
        // handles opened here are closed in onDestroy.
        dbHelper = new StudentDbHelper(this);
        readableDb = dbHelper.getReadableDatabase();
        writableDb = dbHelper.getWritableDatabase();
        networkChecker = new NetworkChecker(this);

        classSpinner = findViewById(R.id.spinnerclassall);
        sectionSpinner = findViewById(R.id.spinnersectionall);
        statusSpinner = findViewById(R.id.spinnerstatus);
        schoolHeader = findViewById(R.id.headerTextSchoolall);
        backButton = findViewById(R.id.Back);
        listView = findViewById(R.id.listViewall);
        viewButton = findViewById(R.id.btn_view);
        selectionText = findViewById(R.id.Selected);
        Button rejectButton = findViewById(R.id.Reject);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.studentaadhaar));
        }

        // Both settings reads must run before loadClasses, whose query filters by schoolType; with
        // no settings row schoolType stays null, and the class query then compares against null
        // and finds no rows.
        loadSchoolName();
        loadSchoolType();

        // With no settings row the settings screen is started, but this method keeps running and
        // builds the spinners from whatever the tables hold.
        if (!hasSchoolSettings()) {
            startActivity(new Intent(this, SettingsActivity.class));
            Toast.makeText(this, "Please Set School First.", Toast.LENGTH_SHORT).show();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.content.Intent intent = new Intent(ViewEnrollmentActivity.this, MainActivity.class);
                startActivity(intent);
            }
            });

        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				// After a load that finds records, showStudent has already set selectedUid before
				// the button is made visible; the uid is sent under the key uid1.
				Intent intent = new Intent(ViewEnrollmentActivity.this, VerifyRejectActivity2.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid1", selectedUid);
				intent.putExtras(bundle);
				startActivity(intent);
            }
            });

        // The three spinners are filled once here before their listeners are attached; after that,
        // a class choice reloads sections, a section choice reloads statuses, and a status choice
        // loads records.
        loadClasses();
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // loadSections does not read selectedClass, so calling it before the assignment
                // does not change the section list; the records query later reads the updated
                // value.
                loadSections();
                selectedClass = classCodes.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        loadSections();
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSection = sectionCodes.get(position);
                loadStatuses();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        loadStatuses();
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The branch is chosen by a substring of the displayed status label, not by the
                // stored code. The checks run in order, so a label containing both Pending and
                // Verified takes the Pending branch, and a label matching none leaves the list and
                // button as they were.
                selectedStatus = statusCodes.get(position);
                String selectedItem = parent.getItemAtPosition(position).toString();
                if (selectedItem.contains("Pending")) {
                    loadPendingRecords(selectedClass, selectedSection);
                    if (hasRecords) {
                        // Index 0 is the header row, so 1 selects the first real record.
                        showStudent(1);
                        viewButton.setVisibility(View.VISIBLE);
                    } else {
                        viewButton.setVisibility(View.GONE);
                        selectionText.setText(" No Matching Records Found !");
                    }
                } else if (selectedItem.contains("Verified")) {
                    loadVerifiedRecords(selectedClass, selectedSection);
                    if (hasRecords) {
                        showStudent(1);
                        viewButton.setVisibility(View.VISIBLE);
                    } else {
                        viewButton.setVisibility(View.GONE);
                        selectionText.setText(" No Matching Records Found !");
                    }
                } else if (selectedItem.contains("Synced")) {
					loadSyncedRecords(selectedClass, selectedSection);
					if (hasRecords) {
						showStudent(1);
						viewButton.setVisibility(View.VISIBLE);
					} else {
						// This is the only branch that also shows a toast when nothing matches.
						Toast.makeText(getApplicationContext(), "No Matching Records Found !",
							Toast.LENGTH_SHORT).show();
						viewButton.setVisibility(View.GONE);
						selectionText.setText(" No Matching Records Found !");
					}
				} else if (selectedItem.contains("Rejected (From Server)")) {
                    loadRejectedRecords(selectedClass, selectedSection);
                    if (hasRecords) {
                        showStudent(1);
                        viewButton.setVisibility(View.VISIBLE);
                    } else {
                        viewButton.setVisibility(View.GONE);
                        selectionText.setText(" No Matching Records Found !");
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


@Override
public void onDestroy()
{
    // Both handles are closed before the helper that created them, and all three before
    // super.onDestroy.
    readableDb.close();
    writableDb.close();
    dbHelper.close();
    super.onDestroy();
}

    @SuppressLint("SetTextI18n")
    protected void showStudent(Integer i) {
        String rollNo = rollNoList.get(i);
        String name = nameList.get(i);
        String uid = uidList.get(i);
        String fatherName = fatherNameList.get(i);
        selectedUid = uid;
        selectionText.setText("Student Id: " + uid
                + " Roll No: " + rollNo
                + " Name: " + name
				+ " Father's Name:" + fatherName
        );
    }

// START OF --> loadClasses()
    private String[] queryClasses() {
        // schoolType is placed in the SQL without quotes, so it is compared as a bare literal
        // against schoolTypeCode.
        String query = "select * from ClassList where schoolTypeCode = " + schoolType;
        Cursor cursor = readableDb.rawQuery(query, null);
		// Cleared before refilling so that repeated loads do not append duplicates and classNames
		// stays aligned with classCodes.
		classNames.clear ();
		classCodes.clear ();
		if (cursor.moveToFirst()) {
			do {
				String classCode = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table6Column2));
				String className = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table6Column3));
				classNames.add(className);
				classCodes.add(classCode);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// The returned array keeps the cursor order, so an array index equals the classCodes index
		// that the spinner listener reads.
		String[] classes = classNames.toArray(new String[classNames.size()]);
        return classes;
    }

    protected void loadClasses() {
        classItems = queryClasses();
        classAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, classItems);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classAdapter.notifyDataSetChanged();
        classSpinner.setAdapter(classAdapter);
    }
// END OF --> loadClasses()


// START OF --> loadSections()
    private String[] querySections() {
        // Sections are read from the whole table with no class filter, so every class offers the
        // same sections.
        String query = "select * from sectionlist ";
        Cursor cursor = readableDb.rawQuery(query, null);
        sectionNames.clear ();
        sectionCodes.clear ();
        if (cursor.moveToFirst()) {
            do {
                // Codes come from reservedText1 and names from reservedText2.
                String sectionCode = cursor.getString(cursor.getColumnIndex(StudentDbHelper.reservedText1));
                String sectionName = cursor.getString(cursor.getColumnIndex(StudentDbHelper.reservedText2));
                sectionNames.add(sectionName);
                sectionCodes.add(sectionCode);
            } while (cursor.moveToNext());
        }
        cursor.close();
        String[] sections = sectionNames.toArray(new String[0]);
        return sections;
    }

    protected void loadSections() {
        sectionItems = querySections();
        sectionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sectionItems);
        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sectionAdapter.notifyDataSetChanged();
        sectionSpinner.setAdapter(sectionAdapter);
    }
// END OF --> loadSections()

// START OF --> loadStatuses()
    private String[] queryStatuses() {
        // Every status row is read; the display names later decide which record query the listener
        // runs.
        String query = "select * from status";
        Cursor cursor = readableDb.rawQuery(query, null);
        statusNames.clear ();
        statusCodes.clear ();
        if (cursor.moveToFirst()) {
            do {
                String statusCode = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table7Column1));
                String statusName = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table7Column2));
                statusNames.add(statusName);
                statusCodes.add(statusCode);
            } while (cursor.moveToNext());
        }
        cursor.close();
        String[] statuses = statusNames.toArray(new String[0]);
        return statuses;
    }

    protected void loadStatuses() {
        statusItems = queryStatuses();
        statusAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, statusItems);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusAdapter.notifyDataSetChanged();
        statusSpinner.setAdapter(statusAdapter);
    }
// END OF --> loadStatuses()

// START OF --> hasSchoolSettings()
    private boolean hasSchoolSettings() {
        // Only the row count matters here: zero rows means no school is set, while any rows, or a
        // null cursor, count as set.
        String[] projection = { StudentDbHelper.table15Column9 };
        Cursor cursor = readableDb.query(StudentDbHelper.table15Name, projection, null, null, null, null, null);
        if (cursor != null && cursor.getCount() == 0) {
            cursor.close();
            return false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return true;
    }
// END OF --> hasSchoolSettings()

// START OF --> loadSchoolType()
    private void loadSchoolType() {
        Cursor cursor = readableDb.rawQuery("select * from SaveSetSchool  ", null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Loops over every row and overwrites schoolType each time, so the last row's
                // value is kept; with no rows the value is left unchanged.
                schoolType = cursor.getString(cursor.getColumnIndex("SchoolType"));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }
// END OF --> loadSchoolType()

// START OF --> loadSchoolName()
    private void loadSchoolName() {
        String[] projection = { StudentDbHelper.table15Column10 };
        Cursor cursor = readableDb.query(StudentDbHelper.table15Name, projection, null, null, null, null, null);
        // Only the first row is used; with no rows the header text stays as the layout set it.
        if (cursor != null && cursor.moveToFirst()) {
            schoolName = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table15Column10));
            schoolHeaderText = "School Name:-  " + schoolName;
            schoolHeader.setText(schoolHeaderText);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
// END OF --> loadSchoolName()

// START OF --> loadPendingRecords()
    private void loadPendingRecords(String selectedClass, String selectedSection) {
        try {
            rollNoList.clear();
            nameList.clear();
            uidList.clear();
	     fatherNameList.clear();
            // Pending means not verified, not synced and no stored server message, sorted by roll
            // number; the class and section codes are quoted into the SQL, so they are matched as
            // text.
            String query = "select * from aadharuserdata where classCode = '" + selectedClass + "'"
                    + " and sectioncode = '" + selectedSection + "'"
                    + " and Verified ='N" + "'"
                    + " and Sync ='N" + "'"
                    + " and statusMessage is null"
                    + " order by RollNo ASC";
            Cursor cursor = readableDb.rawQuery(query, null);

            // Header labels are added before any data so that record n lands at index n in each
            // list.
            rollNoList.add("Roll No");
            nameList.add("Name");
            uidList.add("Student Id");
	     fatherNameList.add("Father's Name");
            // Reset before reading so that a query with no rows reports none, even if the previous
            // load found some.
            hasRecords = false;

            if (cursor != null && cursor.moveToFirst()) {
                hasRecords = true;
                do {
                    String rollNo = cursor.getString(cursor.getColumnIndex("RollNo"));
                    rollNoList.add(rollNo);
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    nameList.add(name);
                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                    // The stored uid passes through decryptString before display. That call runs
                    // inside this try block, so a failure there ends the load with hasRecords
                    // false and the lists holding only the rows read so far.
                    uid = decryptString(uid, "aesEncryptionKey");
                    uidList.add(uid);
		   // The co column supplies the father's name shown in the fourth column.
		   String fatherName = cursor.getString(cursor.getColumnIndex("co"));
                    fatherNameList.add(fatherName);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            // A new adapter and a new click listener are set on every load, and the adapter
            // receives these same list objects.
            studentAdapter = new StudentListAdapter(ViewEnrollmentActivity.this, rollNoList, nameList, uidList, fatherNameList);
            listView.setAdapter(studentAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the header row are ignored.
                if (position == 0) return;
                showStudent(position);
                view.setSelected(true);
				} });
        } catch (Exception e) {
            // Any exception marks the load as empty, so the listener hides the View button and
            // shows the no-records message.
            hasRecords = false;
            e.printStackTrace();}}
// END OF --> loadPendingRecords()

// START OF --> loadVerifiedRecords()
    private void loadVerifiedRecords(String selectedClass, String selectedSection) {
        try {
            rollNoList.clear();
            nameList.clear();
            uidList.clear();
		fatherNameList.clear();
            // Verified records have Verified set to Y while Sync is still N and no server message
            // is stored.
            String query = "select * from aadharuserdata where classCode = '" + selectedClass + "'"
                    + " and sectioncode = '" + selectedSection + "'"
                    + " and Sync ='N" + "'"
                    + " and Verified ='Y" + "'"
                    + " and statusMessage is null"
                    + " order by RollNo ASC";

            Cursor cursor = readableDb.rawQuery(query, null);
            rollNoList.add("RollNo");
            nameList.add("Name");
            uidList.add("Student Id");
	     fatherNameList.add("Father's Name");
            hasRecords = false;

            if (cursor != null && cursor.moveToFirst()) {
                hasRecords = true;
                do {
                    String rollNo = cursor.getString(cursor.getColumnIndex("RollNo"));
                    rollNoList.add(rollNo);
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    nameList.add(name);
                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                    uid = decryptString(uid, "aesEncryptionKey");
                    uidList.add(uid);
		   String fatherName = cursor.getString(cursor.getColumnIndex("co"));
                    fatherNameList.add(fatherName);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            studentAdapter = new StudentListAdapter(ViewEnrollmentActivity.this, rollNoList, nameList, uidList, fatherNameList);
            listView.setAdapter(studentAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) return;
                showStudent(position);
                view.setSelected(true);
					} });
        } catch (Exception e) {
            hasRecords = false;
            e.printStackTrace();
        }
    }
// END OF --> loadVerifiedRecords()

// START OF --> loadRejectedRecords()
    private void loadRejectedRecords(String selectedClass, String selectedSection) {
        try {
            rollNoList.clear();
            nameList.clear();
            uidList.clear();
		fatherNameList.clear();
            // Rejected records are verified and synced rows whose stored server message equals the
            // already-exists text quoted here.
            String query = "select * from aadharuserdata where classCode = '" + selectedClass + "'"
                    + " and sectioncode = '" + selectedSection + "'"
                    + " and Verified ='Y'"
                    + " and Sync ='Y'"
                    + " and statusMessage ='Data Already Exists.'"
                    + " order by RollNo ASC";

            Cursor cursor = readableDb.rawQuery(query, null);
             // The father's-name header is added first here, but each list still gets exactly one
             // header before the rows, so the indexes stay aligned.
             fatherNameList.add("Father's Name");
            rollNoList.add("RollNo");
            nameList.add("Name");
            uidList.add("Student Id");
            hasRecords = false;

            if (cursor != null && cursor.moveToFirst()) {
                hasRecords = true;
                do {
                    String rollNo = cursor.getString(cursor.getColumnIndex("RollNo"));
                    rollNoList.add(rollNo);
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    nameList.add(name);
                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                    uid = decryptString(uid, "aesEncryptionKey");
                    uidList.add(uid);
		    String fatherName = cursor.getString(cursor.getColumnIndex("co"));
                    fatherNameList.add(fatherName);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            studentAdapter = new StudentListAdapter(ViewEnrollmentActivity.this, rollNoList, nameList, uidList,fatherNameList);
            listView.setAdapter(studentAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) return;
                showStudent(position);
                view.setSelected(true);
					} });
        } catch (Exception e) {
            hasRecords = false;
            e.printStackTrace();
        }
    }
// END OF --> loadRejectedRecords()

// START OF --> loadSyncedRecords()
	private void loadSyncedRecords(String selectedClass, String selectedSection) {
		try {
			rollNoList.clear();
			nameList.clear();
			uidList.clear();
			fatherNameList.clear();
			// Synced records are verified and synced rows whose stored server message equals the
			// success text quoted here; the match needs the exact stored text.
			String query = "select * from aadharuserdata where classCode = '" + selectedClass + "'"
				+ " and sectioncode = '" + selectedSection + "'"
				+ " and Verified ='Y" + "'"
				+ " and Sync ='Y" + "'"
				+ " and statusMessage ='Data Sucessfully Saved." + "'"
				+ " order by RollNo ASC";

			Cursor cursor = readableDb.rawQuery(query, null);
			fatherNameList.add("Father's Name");
			rollNoList.add("RollNo");
			nameList.add("Name");
			uidList.add("Student Id");
			hasRecords = false;

			if (cursor != null && cursor.moveToFirst()) {
				hasRecords = true;
				do {
					String rollNo = cursor.getString(cursor.getColumnIndex("RollNo"));
					rollNoList.add(rollNo);
					String name = cursor.getString(cursor.getColumnIndex("name"));
					nameList.add(name);
					String uid = cursor.getString(cursor.getColumnIndex("uid"));
					uid = decryptString(uid, "aesEncryptionKey");
					uidList.add(uid);
					String fatherName = cursor.getString(cursor.getColumnIndex("co"));
					fatherNameList.add(fatherName);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			studentAdapter = new StudentListAdapter(ViewEnrollmentActivity.this, rollNoList, nameList, uidList,fatherNameList);
			listView.setAdapter(studentAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The same header guard as in the other loaders.
					if (position == 0) return;
					showStudent(position);
					view.setSelected(true);
				} });
		} catch (Exception e) {
			// A failure here also sets hasRecords false, so the Synced branch shows its toast and
			// the no-records message.
			hasRecords = false;
			e.printStackTrace();
		}
	}
// END OF --> loadSyncedRecords()



} // END OF ---> ViewEnrollmentActivity Class
