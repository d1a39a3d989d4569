/*
 * Lists the students of one class and section who are verified but not yet synced, and uploads
 * every verified, unsynced student to a remote service. The school type loaded first filters the
 * class spinner. A class choice reloads the section spinner, and a section choice fills the
 * student list and picks its first student. That student's decrypted id is what the View and
 * Reject buttons pass on. Send All starts one background task per pending record and shares the
 * pendingSends counter with them, so MainActivity opens only after the last reply.
 */
package nic.hp.studentaadhaar;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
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

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the spinner listeners, the list click handler and the
 * upload tasks, so each handler reads what an earlier one stored.
 */
public class SendActivity extends BaseActivity {
    protected Spinner classSpinner;
    /**
     * Filled from the same query as classCodeList, so spinner position i names the class whose
     * code is classCodeList.get(i).
     */
    String[] classNameArray;
    /**
     * Set by the class spinner listener and read later by the section listener when it loads
     * students; it stays null until a class has been selected.
     */
    String selectedClassCode;
    ArrayAdapter<String> classAdapter;
    protected Spinner sectionSpinner;
    String[] sectionNameArray;
    String selectedSectionCode;
    ArrayAdapter<String> sectionAdapter;
    /**
     * Rebuilt on every section selection from the four parallel lists below, whose index 0 holds
     * column titles rather than a student.
     */
    HighlightStudentAdapter studentAdapter;
    ListView studentList;
    TextView schoolHeaderView;
    String schoolName;
    String schoolHeader;
    ImageView backButton;
    Button viewButton;
    TextView selectedView;
    Button rejectButton;
    Button sendAllButton;
    /**
     * Decrypted id of the student last passed to showStudent; the View and Reject buttons send it
     * under the key "uid1". It is null if no student has been shown yet.
     */
    String selectedUid;
    String schoolType;
    /**
     * rollNos, studentNames, studentIds and fatherNames are parallel lists kept the same length,
     * so one index refers to one student across all four.
     */
    private List<String> rollNos = new ArrayList<>();
    private List<String> studentNames = new ArrayList<>();
    private List<String> studentIds = new ArrayList<>();
    /**
     * Index 1 is the first real student because index 0 of the parallel lists is the header row.
     */
    int selectedPosition = 1;
    /**
     * The name lists and code lists are filled together by loadClassNames and loadSectionNames, so
     * a spinner position maps straight to its code.
     */
    ArrayList<String> classNameList = new ArrayList<>();
    ArrayList<String> classCodeList = new ArrayList<>();
    ArrayList<String> sectionNameList = new ArrayList<>();
    ArrayList<String> sectionCodeList = new ArrayList<>();
    List<String> fatherNames = new ArrayList<>();
    /**
     * Set only by loadStudents and read right after it by the section listener to decide whether
     * the action buttons are shown.
     */
    boolean hasRecords = false;
    /**
     * Set to the number of records just before the upload tasks start, and decremented by each
     * task's onPostExecute on the main thread.
     */
    int pendingSends = 0;

    /**
     * Clears and refills both class lists in cursor order, then returns the names as an array for
     * the spinner adapter. It returns an empty array when no row matches.
     */
    private String[] loadClassNames() {
        // schoolType must already be loaded, which onCreate ensures by calling loadSchoolType
        // before populateClassSpinner. The value goes in unquoted, so it is compared as written.
        String sql = "select * from ClassList where schoolTypeCode = " + schoolType;
        Cursor cursor = readableDb.rawQuery(sql, null);
        classNameList.clear();
        classCodeList.clear();
        if (cursor.moveToFirst()) {
            do {
                String className = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table6Column3));
                String classCode = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table6Column2));
                classNameList.add(className);
                classCodeList.add(classCode);
            } while (cursor.moveToNext());
        }
        cursor.close();
        String[] listArray = new String[classNameList.size()];
        String[] classNamesArray = classNameList.toArray(listArray);
        return classNamesArray;
    }

    /**
     * Reads every row of sectionlist without filtering by class, so the same sections appear
     * whatever class is chosen; reservedText2 gives the name and reservedText1 the code.
     */
    private String[] loadSectionNames() {
        String sql = "select * from sectionlist ";
        Cursor cursor = readableDb.rawQuery(sql, null);
        sectionNameList.clear();
        sectionCodeList.clear();
        if (cursor.moveToFirst()) {
            do {
                String sectionName = cursor.getString(cursor.getColumnIndex(StudentDbHelper.reservedText2));
                String sectionCode = cursor.getString(cursor.getColumnIndex(StudentDbHelper.reservedText1));
                sectionNameList.add(sectionName);
                sectionCodeList.add(sectionCode);
            } while (cursor.moveToNext());
        }
        cursor.close();
        String[] listArray = new String[sectionNameList.size()];
        String[] sectionNamesArray = sectionNameList.toArray(listArray);
        return sectionNamesArray;
    }

    //check if user has set school or not
    private boolean isSchoolSet() {
        // The answer is true unless the query returns a cursor with zero rows, so a null cursor
        // also counts as set.
        boolean set = false;
        String[] projection = {
                StudentDbHelper.table15Column10
        };

        Cursor cursor = readableDb.query(StudentDbHelper.table15Name, projection, null, null,
                null, null, null);
        if (cursor != null && cursor.getCount() == 0) {
            set = false;
        } else {
            set = true;
        }

        if (cursor != null) {
            cursor.close();
        }
        return set;
    }

    /**
     * Walks every row of SaveSetSchool and keeps assigning, so schoolType ends up holding the last
     * row's value. It stays null if the table is empty.
     */
    private void loadSchoolType() {

        String sql = "select * from SaveSetSchool " + " ";
        Cursor c = readableDb.rawQuery(sql, null);

        if (c != null) {

            if (c.moveToFirst()) {
                do {
                    schoolType = c.getString(c.getColumnIndex("SchoolType"));

                } while (c.moveToNext());
            }
        }


        if (c != null) {
            c.close();
        }

    }

    /**
     * Uses only the first row of the table15Name query. schoolHeaderView must already be bound,
     * which is why onCreate finds the views before calling this.
     */
    private void loadSchoolName() {
        String[] projection = {
                StudentDbHelper.table15Column9
        };

        Cursor cursor = readableDb.query(StudentDbHelper.table15Name, projection, null, null,
                null, null, null);
        // With no row, the header keeps its layout text and schoolName stays null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String content = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table15Column9));
                schoolName = content;
                schoolHeader = "School Name:-  " + schoolName;
                schoolHeaderView.setText(schoolHeader);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * Builds one SaveStudentTask per verified, unsynced row. The tasks are run on the thread pool
     * executor, so the uploads run at the same time rather than one after another.
     */
    private void sendAllRecords() {
        // The left join adds EmpCd and EncPwd from Login to every pending row. Which student rows
        // are picked depends only on the WHERE filter on Sync and Verified.
        Cursor cursor = readableDb.rawQuery("select a.*,b.EmpCd, b.EncPwd" +
                " from aadharuserdata a" +
                " left join Login b" +
                " on b.EmpCd != 1 and b.EncPwd !=1" +
                " WHERE a.Sync = 'N' and a.Verified = 'Y'", null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The count is stored before any task starts. onPostExecute runs on the main thread
            // only after this click handler returns, so no decrement can happen before the full
            // count is in place.
            pendingSends = cursor.getCount();
            do {
                // Arguments fill the constructor parameters by position. The last two land in
                // userId and password, but the constructor replaces both with the first row of the
                // table11Name query whenever that row exists.
                new SaveStudentTask(cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column1)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column2)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column3)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column4)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column5)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column6)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column8)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column10)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column11)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column12)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column14)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column16)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column17)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column19)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column20)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column21)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column22)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column23)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column24)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column25)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column26)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column27)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column28)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column29)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column30)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column31)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column32)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column33)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column34)),
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column37)),
                        cursor.getString(cursor.getColumnIndex("EncPwd")),
                        cursor.getString(cursor.getColumnIndex("EmpCd"))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Rebuilds the four parallel lists for one class and section, binds a new adapter and sets
     * hasRecords. Any exception leaves hasRecords false, so the caller hides the action buttons.
     */
    private void loadStudents(String classid, String divid) {
        try {
            rollNos.clear();
            studentNames.clear();
            studentIds.clear();
            fatherNames.clear();

            // Picks only students of the given class and section that are verified ('Y') and not
            // yet synced ('N'), in ascending roll number order.
            String sql = "select * from aadharuserdata where classCode = '" + classid;
            sql = sql + "'  and sectioncode = '" + divid;
            sql = sql + "' and Verified ='Y";
            sql = sql + "' and Sync ='N";
            sql = sql + "' order by RollNo ASC";

            // retrieve Data from aadhar data uid for selected class and section in which verified ='Y' and sync = 'N'
            Cursor personRecord = readableDb.rawQuery(sql, null);
            // The header labels take index 0 of every list. With two matching students each list
            // has size 3, and the students sit at indexes 1 and 2.
            fatherNames.add("Father's Name");
            rollNos.add("Roll No");
            studentNames.add("Name");
            studentIds.add("Student Id");
            // Reset before the query so that a result with no rows reports false even after an
            // earlier load found students.
            hasRecords = false;
            if (personRecord != null && personRecord.moveToFirst()) {
                hasRecords = true;
                do {
                    //retrieve the rollNo
                    String rollNo = personRecord.getString(personRecord.getColumnIndex("RollNo"));
                    String personName = personRecord.getString(personRecord.getColumnIndex("name"));
                    rollNos.add(rollNo);
                    studentNames.add(personName);
                    String encUid = personRecord.getString(personRecord.getColumnIndex("uid"));
                    // The stored uid is encrypted and is decrypted here for display and for
                    // selectedUid. If decryption throws, the catch below stops the whole load.
                    String studentId = decryptString(encUid, "aesEncryptionKey");
                    studentIds.add(studentId);
                    String co = personRecord.getString(personRecord.getColumnIndex("co"));
                    fatherNames.add(co);
                } while (personRecord.moveToNext());
            }

            if (personRecord != null) {
                personRecord.close();
            }
            // A new adapter is built on every load rather than updating the old one, so the lists
            // cleared above are read again from scratch.
            studentAdapter = new HighlightStudentAdapter(this, rollNos, studentNames, studentIds,fatherNames);
            studentList.setAdapter(studentAdapter);
            // Marks the first student row (index 1) as checked, matching the showStudent(1) call
            // the section listener makes after a load with records.
            studentList.setItemChecked(selectedPosition, true);
            studentList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            // method to perform action when an item of the ListView is selected
            studentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the header row, so tapping it does nothing and selectedUid
                    // keeps its value.
                    if (position == 0) return;
                    showStudent(position);
                    view.setSelected(true);
                }
            });
        } catch (Exception ex) {
            hasRecords = false;
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);

        //  initializing the DB handler and DB.
        dbHelper = new StudentDbHelper(this);
        // Both the readable and writable handles stay open for the whole life of the activity and
        // are closed in onDestroy. The upload tasks write through writableDb.
        readableDb = dbHelper.getReadableDatabase();
        writableDb = dbHelper.getWritableDatabase();

        // initializing Internet Connection Checker
        networkChecker = new NetworkChecker(this);

        classSpinner = (Spinner) findViewById(R.id.spinnerclassall);
        sectionSpinner = (Spinner) findViewById(R.id.spinnersectionall);
        schoolHeaderView = (TextView) findViewById(R.id.headerTextSchoolall);

        backButton = findViewById(R.id.Back);

        studentList = (ListView) findViewById(R.id.listViewallSend);
        viewButton = (Button) findViewById(R.id.btn_view);
        selectedView = (TextView) findViewById(R.id.Selected);
        rejectButton = (Button) findViewById(R.id.Reject);
        sendAllButton = (Button) findViewById(R.id.SendAll);

        // Must follow the findViewById calls above, because loadSchoolName writes into
        // schoolHeaderView.
        loadSchoolName();
        loadSchoolType();

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.studentaadhaar));
        }

        //if school is not set then take user to settings page
        if (!isSchoolSet()) {
            // Opens settings but does not finish this activity, so the setup below still runs
            // against whatever tables exist.
            startActivity(new Intent(SendActivity.this, SettingsActivity.class));
            Toast.makeText(SendActivity.this, "Please Set School First.", Toast.LENGTH_SHORT).show();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //call main activity.
                Intent intent = new Intent(SendActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentstd = new Intent(v.getContext(), RejectActivity.class);
                Bundle bd = new Bundle();
                // selectedUid holds the decrypted id; it is null if no student has been shown.
                bd.putString("uid1", selectedUid);
                intentstd.putExtras(bd);
                v.getContext().startActivity(intentstd);
            }
        });

        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendActivity.this, VerifyRejectActivity3.class);
                Bundle bd = new Bundle();
                bd.putString("uid1", selectedUid);
                intent.putExtras(bd);
                startActivity(intent);
            }
        });

        sendAllButton.setOnClickListener(new View.OnClickListener() {
            // Counts as logged in unless the table11Name query returns zero rows, the same test
            // isSchoolSet uses on its own table.
            private boolean isLoggedIn() {
                boolean set = false;
                String[] projection = {
                        BaseActivity.columnName
                };

                Cursor cursor = readableDb.query(StudentDbHelper.table11Name, projection, null, null,
                        null, null, null);
                if (cursor != null && cursor.getCount() == 0) {
                    set = false;
                } else {
                    set = true;
                }

                if (cursor != null) {
                    cursor.close();
                }
                return set;
            }

            @Override
            public void onClick(View v) {

                try {

                    // Without a login row no record is sent, and the user is sent to LoginActivity
                    // instead. Exceptions from starting the uploads are shown as a toast.
                    if (isLoggedIn()) {
                        sendAllRecords();
                    } else {
                        Intent intent = new Intent(v.getContext(), LoginActivity.class);
                        v.getContext().startActivity(intent);
                        Toast.makeText(getApplicationContext(), "Kindly Login.", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
        });

        populateClassSpinner();
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the class code before refilling sections, because the section listener
                // reads selectedClassCode when it loads students.
                selectedClassCode = classCodeList.get(position);
                populateSectionSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Filled once before the listener is attached. It is filled again on every class
        // selection, from the same unfiltered sectionlist query.
        populateSectionSpinner();
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The code comes from the list built with the spinner's names, so positions line
                // up. Students are then loaded for the stored class and this section.
                selectedSectionCode = sectionCodeList.get(position);
                loadStudents(selectedClassCode, selectedSectionCode);
                // With records, the first student (index 1) is shown and all three buttons appear.
                // Without records, the buttons are hidden so nothing can be sent or rejected.
                if (hasRecords) {
                    showStudent(1);
                    rejectButton.setVisibility(View.VISIBLE);
                    sendAllButton.setVisibility(View.VISIBLE);
                    viewButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    rejectButton.setVisibility(View.GONE);
                    sendAllButton.setVisibility(View.GONE);
                    viewButton.setVisibility(View.GONE);
                    selectedView.setText("No Matching Records Found !");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Closes both database handles and the helper that upload tasks and list loads have used.
     */
    @Override
    public void onDestroy() {
        //close the database
        readableDb.close();
        writableDb.close();
        dbHelper.close();
        super.onDestroy();
    }

    /**
     * Reads one index from each parallel list and stores the decrypted id in selectedUid for the
     * View and Reject buttons. Index 0 would show the header labels, which is why callers pass 1
     * or more.
     */
    @SuppressLint("SetTextI18n")
    protected void showStudent(final Integer position) {
        // find the roll No of selected student
        final String rollNo = rollNos.get(position);
        final String name = studentNames.get(position);
        final String studentId = studentIds.get(position);
        final String fatherName = fatherNames.get(position);
        // place the information in the selected text view
        selectedUid = studentId;
        selectedView.setText("Student Id : " + studentId + " Roll No : " + rollNo + " Name : " + name + " Father's Name :" + fatherName);
    }

    /**
     * The adapter keeps the array's order, so spinner position i matches classCodeList.get(i),
     * which the class listener relies on.
     */
    protected void populateClassSpinner() {
        classNameArray = loadClassNames();
        classAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, classNameArray);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classAdapter.notifyDataSetChanged();
        classSpinner.setAdapter(classAdapter);
    }

    protected void populateSectionSpinner() {
        sectionNameArray = loadSectionNames();
        sectionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sectionNameArray);
        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sectionAdapter.notifyDataSetChanged();
        sectionSpinner.setAdapter(sectionAdapter);
    }


    // the id as it was stored, without surrounding white space
    private String normalizeUid(String uid) {
        // The stored uid is encrypted, so the result is encrypted again to rebuild the value the
        // update's WHERE clause compares against.
        return uid.trim();
    }

    //Task to send verified students
    @SuppressLint("StaticFieldLeak")
    class SaveStudentTask extends AsyncTask<Void, Void, String> {
        /**
         * Holds one pending record's values between the constructor, which runs on the main thread
         * inside sendAllRecords, and doInBackground.
         */
        String stateName;
        String districtName;
        String blockName;
        String village;
        String schoolName;
        String classCode;
        String sectionCode;
        String rollNo;
        String dateOfBirth;
        String casteCode;
        String religionCode;
        String email, mobileNo, uid, name, gender, yearOfBirth, fatherName, localityMark, location, vtc, postOffice, district,
                subDistrict, state, pincode, house, street, dob, entryType, userId, password;

        /**
         * Stays empty if decryption throws, in which case an empty UID is sent.
         */
        String decryptedUid = "";
        String response, message, status;
        /**
         * Each task creates its own dialog, so a Send All over many records shows one dialog per
         * record until each task finishes.
         */
        private ProgressDialog progressDialog = new ProgressDialog(SendActivity.this);

        SaveStudentTask(String stateName,
                        String districtName,
                        String blockName,
                        String village,
                        String schoolName,
                        String classCode,
                        String sectionCode,
                        String rollNo,
                        String dateOfBirth,
                        String casteCode,
                        String religionCode,
                        String email, String mobileNo,
                        String uid, String name, String gender, String yearOfBirth, String fatherName, String localityMark,
                        String location,
                        String vtc,
                        String postOffice, String district,
                        String subDistrict,
                        String state,
                        String pincode, String house, String street, String dob,
                        String entryType,
                        String userId, String password) {

            // Runs a query on the main thread for every record. Only the first row is used, and
            // its values take the place of the userId and password arguments.
            String[] projection = new String[]{
                    StudentDbHelper.table11Column1,
                    StudentDbHelper.table11Column2
            };

            Cursor cursor = readableDb.query(StudentDbHelper.table11Name, projection, null, null,
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    userId = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table11Column1));
                    password = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table11Column2));
                }
            }


            if (cursor != null) {
                cursor.close();
            }

            // The fields are copied as given; null values are not checked here but make
            // URLEncoder.encode throw later.
            this.stateName = stateName;
            this.districtName = districtName;
            this.blockName = blockName;
            this.village = village;
            this.schoolName = schoolName;
            this.classCode = classCode;
            this.sectionCode = sectionCode;

            this.rollNo = rollNo;
            this.dateOfBirth = dateOfBirth;
            this.casteCode = casteCode;
            this.religionCode = religionCode;
            this.email = email;
            this.mobileNo = mobileNo;

            // the stored uid is encrypted, send it decrypted
            String encUid = uid;
            try {
                // The constructor decrypts the uid so the server receives the plain id, while the
                // local row keeps its encrypted form.
                decryptedUid = decryptString(encUid, "aesEncryptionKey");
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.uid = decryptedUid;

            this.name = name;
            this.gender = gender;
            this.yearOfBirth = yearOfBirth;
            this.fatherName = fatherName;
            this.localityMark = localityMark;
            this.location = location;
            this.vtc = vtc;
            this.postOffice = postOffice;
            this.district = district;
            this.subDistrict = subDistrict;
            this.state = state;
            this.pincode = pincode;
            this.house = house;
            this.street = street;
            this.dob = dob;
            this.entryType = entryType;

            this.userId = userId;
            this.password = password;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // The base URL is stored encoded and decoded on each run; the encrypted query is
                // appended to it as a single parameter.
                String BASE_URL = decodeBase64("aHR0cDovL21kbWhwLm5pYy5pbi9TZXJ2aWNlMS5zdmMvc2F2ZXN0dWRlbnRvY3QyMDE4Pw==");

                // Every record value becomes a name=value pair in one query string. A null value
                // makes URLEncoder.encode throw, the catch below sets message to an error text,
                // and the record stays unsynced.
                String params = "StateName=" + URLEncoder.encode(this.stateName, "UTF-8");
                params += "&DistrictName=" + URLEncoder.encode(this.districtName, "UTF-8");
                params += "&Block=" + URLEncoder.encode(this.blockName, "UTF-8");
                params += "&Village=" + URLEncoder.encode(this.village, "UTF-8");
                params += "&School=" + URLEncoder.encode(this.schoolName, "UTF-8");
                params += "&classcode=" + URLEncoder.encode(this.classCode, "UTF-8");
                params += "&sectioncode=" + URLEncoder.encode(this.sectionCode, "UTF-8");
                params += "&RollNo=" + URLEncoder.encode(this.rollNo, "UTF-8");
                params += "&DateOfBirth=" + URLEncoder.encode(this.dateOfBirth, "UTF-8");
                params += "&castecode=" + URLEncoder.encode(this.casteCode, "UTF-8");
                params += "&Religioncode=" + URLEncoder.encode(this.religionCode, "UTF-8");
                params += "&Email=" + URLEncoder.encode(this.email, "UTF-8");
                params += "&MobileNo=" + URLEncoder.encode(this.mobileNo, "UTF-8");
                params += "&UID=" + URLEncoder.encode(this.uid, "UTF-8");
                params += "&NAME=" + URLEncoder.encode(this.name, "UTF-8");
                params += "&GENDER=" + URLEncoder.encode(this.gender, "UTF-8");
                params += "&YOB=" + URLEncoder.encode(this.yearOfBirth, "UTF-8");
                params += "&FATHERNAME=" + URLEncoder.encode(this.fatherName, "UTF-8");
                params += "&LM=" + URLEncoder.encode(this.localityMark, "UTF-8");
                params += "&LOCATION=" + URLEncoder.encode(this.location, "UTF-8");
                params += "&VTC=" + URLEncoder.encode(this.vtc, "UTF-8");
                params += "&POSTOFFICE=" + URLEncoder.encode(this.postOffice, "UTF-8");
                params += "&DISTRICT=" + URLEncoder.encode(this.district, "UTF-8");
                params += "&SUBDISTRICT=" + URLEncoder.encode(this.subDistrict, "UTF-8");
                params += "&STATE=" + URLEncoder.encode(this.state, "UTF-8");
                params += "&PINCODE=" + URLEncoder.encode(this.pincode, "UTF-8");
                params += "&HOUSE=" + URLEncoder.encode(this.house, "UTF-8");
                params += "&STREET=" + URLEncoder.encode(this.street, "UTF-8");
                params += "&DOB=" + URLEncoder.encode(this.dob, "UTF-8");
                params += "&EntryType=" + URLEncoder.encode(this.entryType, "UTF-8");
                params += "&UserId=" + URLEncoder.encode(this.userId, "UTF-8");
                params += "&Password=" + this.password;
                // The whole parameter string is encrypted and then URL-encoded so it can travel as
                // the single encdata value after the base URL.
                params = BASE_URL + "encdata=" + URLEncoder.encode(encrypt(params), "UTF-8");

                // The request is a GET built by the shared helper. Only a 200 status leads to
                // parsing the reply.
                response = httpGet(params);

                if (httpStatus == HttpURLConnection.HTTP_OK) {

                    //get json object
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must have a "message" object holding both "message" and "status"
                    // strings. Any other shape throws and ends up in the catch.
                    JSONObject jsonObjectMessage = jsonObject.getJSONObject("message");
                    message = jsonObjectMessage.getString("message");
                    status = jsonObjectMessage.getString("status");
                    // Only the exact string "true" marks the row as sent. Any other status leaves
                    // Sync at 'N' so the next Send All retries the record.
                    if (status.equals("true")) {
                        // mark the record as synced and store the server message
                        writableDb.beginTransaction();
                        ContentValues cv = new ContentValues();
                        // Sets table13Column35 to "Y", which takes the row out of the Sync = 'N'
                        // filter, and saves the server's message in table13Column39.
                        cv.put(StudentDbHelper.table13Column35, "Y");
                        cv.put(StudentDbHelper.table13Column39, message);
                        String uid1 = "";
                        // Re-encrypts the trimmed plain id to find the stored row. This works only
                        // if encrypting the same id gives the same text that was stored; otherwise
                        // no row is updated.
                        uid1 = normalizeUid(this.uid);
                        uid1 = encryptString(uid1, "aesEncryptionKey");
                        String where = "uid = '" + uid1 + "'";
                        // The WHERE clause matches on the encrypted uid column, so every row with
                        // that encrypted id is marked at once.
                        writableDb.update(StudentDbHelper.table13Name, cv, where, null);
                        writableDb.setTransactionSuccessful();
                        writableDb.endTransaction();

                    }
                }

            } catch (Exception e) {
                // Any failure, whether network, JSON, encoding or database, ends up here, so every
                // task still returns and its onPostExecute still counts down pendingSends.
                message = "Error " + e.getMessage();
                e.printStackTrace();
            }


            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Shows the message field, which holds the same value as result: the server text, an
            // error text, or null when the status was not 200.
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            // the main screen opens once, after the last record's answer
            if (--pendingSends == 0) {
                // Every task decrements the counter once, whether it succeeded or failed. With
                // three records the count goes 3, 2, 1, 0, and the third reply to arrive opens
                // MainActivity.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        }

        @Override
        protected void onPreExecute() {
            //start a spinner/progress dialog here
            progressDialog.setMessage("Processing ...");
            // Runs on the main thread before doInBackground. Touches outside the dialog do not
            // close it, so it stays until onPostExecute dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

    }
}
