/*
 * Records one student per save against the school chosen in settings, identifying the student
 * either by scanning a code with the ZXing scanner or by typing an id. onCreate binds the views,
 * loads the school type before filling the class, section, caste and religion spinners from local
 * tables, and wires the buttons; the radio group switches between scan mode and manual mode by
 * toggling which views are visible. A scan returns through onActivityResult, which either checks a
 * bare id with validateAadhaarNumber or, for an XML card payload, runs parseQrXml to store the
 * card's attributes as one row of the table12 table. Saving calls loadStudentData, which merges
 * that stored row, the form fields and the first school row from table15 into contentValues,
 * refuses a roll number already used in the same class and section, then inserts a new table13
 * record or, after a confirmation dialog, updates the one already holding the id.
 */
package nic.hp.studentaadhaar;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * All form state lives in fields shared between the UI callbacks: the spinner id lists, the stored
 * card fields and contentValues are filled by one method and read by another, so the order in
 * which those methods run decides what gets saved.
 */
public class ScanAadhaar extends BaseActivity {

    Button validateButton;
    private Button scanQrButton;
    private Button saveButton;
    public RadioGroup choosenAadhaarRadiogroup;
    /**
     * Compiled again on every validateAadhaarNumber call; it is static so that the static
     * validator can use it.
     */
    static Pattern aadhaarPattern;
    /**
     * Result slot for validateAadhaarNumber: static and shared by every caller, so each caller
     * reads it immediately after its own call, before anything else can run a validation.
     */
    static boolean validAadhaar;


    RadioButton enterAadhaarRadio;
    /**
     * brAadhaarEdit holds an id that came from a scan and mnAadhaarEdit one typed by hand;
     * loadStudentData decides how the record was identified purely by which of these two fields is
     * non-empty.
     */
    EditText rollNoEdit, dobEdit, emailEdit, mobileEdit, brAadhaarEdit, mnAadhaarEdit, studentNameEdit, fatherNameEdit;
    TextView headerText, studentNameLabel, fatherNameLabel, barcodeLabel, manualLabel;
    ImageView verifiedImage, deniedImage, backImage;
    LinearLayout listViewLayout, scanValidateLayout, nameLayout, barcodeLayout;
    protected Spinner classSpinner;
    ArrayAdapter<String> classAdapter;
    String[] classNames;
    /**
     * Ids of the current spinner selections, each set by its item-selected listener from the id
     * list at the selected index; they stay null until that listener has run at least once.
     */
    String classId, sectionId, casteId, religionId;
    protected Spinner casteSpinner;
    ArrayAdapter<String> casteAdapter;
    String[] casteNames;
    protected Spinner religionSpinner;
    ArrayAdapter<String> religionAdapter;
    String[] religionNames;
    protected Spinner sectionSpinner;
    ArrayAdapter<String> sectionAdapter;
    String[] sectionNames;
    /**
     * Copied from the first school settings row in loadStudentData and written into every saved
     * student record.
     */
    String schoolId, schoolDistrict, schoolBlock, schoolState, schoolType, schoolName;
    String schoolNameLabel;


    ListView resultList;

    /**
     * Values of the stored card row, read in loadStudentData; every one is set to an empty string
     * when that row is not used for the save.
     */
    String uid, name, gender, yearOfBirth, careOf, landmark, locality, villageTownCity, postOffice, house, street, pinCode, district, subDistrict, state, dob;
    ScrollView scrollContents;

    /**
     * Last date picked, in dd-MM-yyyy form; dobEdit shows the same text, and it is the field text,
     * not this value, that loadStudentData saves.
     */
    protected String dateOfBirth = "";

    /**
     * Raw scanner output; onActivityResult may cut it down to start at the card's XML element
     * before parseQrXml reads it from this field.
     */
    String scannedData;

    /**
     * Attribute names and "name:value" pairs from the last parsed card; attrPairs is the list
     * shown in resultList.
     */
    List<String> attrNames = new ArrayList<>();
    List<String> attrPairs = new ArrayList<>();

    /**
     * Reused for every save and kept as a field because the confirmation dialog's Yes handler
     * reads it after loadStudentData has already returned.
     */
    ContentValues contentValues = new ContentValues();

    /**
     * Parallel lists: index i of a name list and index i of its id list come from the same table
     * row, and a spinner position indexes both.
     */
    ArrayList<String> classNameList = new ArrayList<>();
    ArrayList<String> classIdList = new ArrayList<>();
    ArrayList<String> sectionNameList = new ArrayList<>();
    ArrayList<String> sectionIdList = new ArrayList<>();
    ArrayList<String> casteNameList = new ArrayList<>();
    ArrayList<String> casteIdList = new ArrayList<>();
    ArrayList<String> religionNameList = new ArrayList<>();
    ArrayList<String> religionIdList = new ArrayList<>();


    /**
     * Order matters here: the database handles must exist before any load method runs,
     * loadSchoolType must run before setupClassSpinner because the class query filters on
     * schoolType, and each spinner is filled before its listener is attached.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanaadhaar);
        // dbHelper, readableDb and writableDb are inherited fields; every query and write in this
        // class goes through them, and onDestroy closes them.
        dbHelper = new StudentDbHelper(this);
        readableDb = dbHelper.getReadableDatabase();
        writableDb = dbHelper.getWritableDatabase();

        networkChecker = new NetworkChecker(this);
        validateButton = findViewById(R.id.validate);
        scanQrButton = findViewById(R.id.button_get_qr_code_scan);
        // The screen starts in scan mode: the scan button shows, and saving stays hidden until an
        // id has been checked or a card parsed.
        scanQrButton.setVisibility(View.VISIBLE);
        saveButton = findViewById(R.id.buttonsave);
        saveButton.setVisibility(View.GONE);
        headerText = findViewById(R.id.headerTextSchoolscan);
        resultList = findViewById(R.id.ListViewScanAadhaar);
        rollNoEdit = findViewById(R.id.EditTextRollNo);
        dobEdit = findViewById(R.id.EditTextDOB);
        emailEdit = findViewById(R.id.EditTextEmail);
        mobileEdit = findViewById(R.id.EditTextMobile);
        classSpinner = findViewById(R.id.spinnerclassscan);
        casteSpinner = findViewById(R.id.spinnercaste);
        religionSpinner = findViewById(R.id.spinnersreligion);
        sectionSpinner = findViewById(R.id.spinnersectionscan);
        backImage = findViewById(R.id.Back);
        verifiedImage = findViewById(R.id.verified);
        deniedImage = findViewById(R.id.denied);
        brAadhaarEdit = findViewById(R.id.EditTextBRAadhaar);
        mnAadhaarEdit = findViewById(R.id.EditTextMNAadhaar);
        studentNameEdit = findViewById(R.id.EditTextStudentName);
        fatherNameEdit = findViewById(R.id.EditTextFatherName);
        studentNameLabel = findViewById(R.id.StudentNameTV);
        fatherNameLabel = findViewById(R.id.FathernameTV);
        barcodeLabel = findViewById(R.id.BarcodeAadhar);
        barcodeLabel.setText("Student Id(Barcode)");
        manualLabel = findViewById(R.id.ManualAadhar);
        RadioButton scanAadhaarRadio = findViewById(R.id.ScanAadhaar);
        enterAadhaarRadio = findViewById(R.id.EnterAadhaar);
        listViewLayout = findViewById(R.id.ListViewlayout);
        scanValidateLayout = findViewById(R.id.scanvalidatebtnlayout);
        // The attribute list becomes visible only after a card XML scan has been parsed.
        listViewLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        scrollContents = findViewById(R.id.scrollableContents);
        nameLayout = findViewById(R.id.NameLayout);
        nameLayout.setVisibility(View.GONE);
        barcodeLayout = findViewById(R.id.brmnAadhar);
        LinearLayout saveLayout = findViewById(R.id.savelayout);

        // getActionBar can return null when the theme has no action bar, so the styling is applied
        // only when one exists.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.studentaadhaar));
        }

        choosenAadhaarRadiogroup = findViewById(R.id.chooseAadhaarGroup);
        choosenAadhaarRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // Each mode shows its own id field and hides the other, and always hides save, the
                // verdict images and the result list, so after any switch a fresh id must be
                // checked before save reappears.
                switch (checkId) {
                    case R.id.ScanAadhaar:
                        barcodeLabel.setVisibility(View.VISIBLE);
                        brAadhaarEdit.setVisibility(View.VISIBLE);
                        manualLabel.setVisibility(View.GONE);
                        mnAadhaarEdit.setVisibility(View.GONE);
                        scanQrButton.setVisibility(View.VISIBLE);
                        studentNameLabel.setVisibility(View.GONE);
                        studentNameEdit.setVisibility(View.GONE);
                        fatherNameLabel.setVisibility(View.GONE);
                        fatherNameEdit.setVisibility(View.GONE);
                        saveButton.setVisibility(View.GONE);
                        listViewLayout.setVisibility(View.GONE);
                        resultList.setVisibility(View.GONE);
                        barcodeLayout.setVisibility(View.VISIBLE);
                        verifiedImage.setVisibility(View.GONE);
                        deniedImage.setVisibility(View.GONE);
                        validateButton.setVisibility(View.GONE);
                        break;
                    // Manual mode shows the name fields and the validate button in place of the
                    // scanner, detaches any listed card attributes and sets the scroll area to
                    // 1500 pixels high.
                    case R.id.EnterAadhaar:
                        studentNameLabel.setVisibility(View.VISIBLE);
                        studentNameEdit.setVisibility(View.VISIBLE);
                        fatherNameLabel.setVisibility(View.VISIBLE);
                        fatherNameEdit.setVisibility(View.VISIBLE);
                        barcodeLabel.setVisibility(View.GONE);
                        brAadhaarEdit.setVisibility(View.GONE);
                        manualLabel.setVisibility(View.VISIBLE);
                        mnAadhaarEdit.setVisibility(View.VISIBLE);
                        scanQrButton.setVisibility(View.GONE);
                        nameLayout.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.GONE);
                        barcodeLayout.setVisibility(View.GONE);
                        validateButton.setVisibility(View.VISIBLE);
                        verifiedImage.setVisibility(View.GONE);
                        deniedImage.setVisibility(View.GONE);
                        listViewLayout.setVisibility(View.GONE);
                        resultList.setVisibility(View.GONE);
                        resultList.setAdapter(null);
                        scrollContents.getLayoutParams().height = 1500;
                        break;
                    // Any other id returns early, so the two id fields below keep their text.
                    default:
                        return;
                }
                // Both id fields are emptied on every switch, because loadStudentData labels the
                // record by which field is non-empty; an id left over from the other mode would
                // change that label and the stored id.
                mnAadhaarEdit.setText("");
                brAadhaarEdit.setText("");
            }
        });
        // Settings are opened when no school row exists, but onCreate still runs to its end, so
        // the loads below may see empty tables.
        if (!hasSchoolSettings()) {
            this.startActivity(new Intent(this, SettingsActivity.class));
            Toast.makeText(ScanAadhaar.this, "Please Set School First.", Toast.LENGTH_SHORT).show();
        }
        // Must run before setupClassSpinner, since loadClasses builds its query from schoolType.
        loadSchoolType();
        showSchoolName();
        setupScanButton();


        //Function to Validate
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty typed id only shows an error; otherwise validateAadhaarNumber sets
                // validAadhaar, which alone decides whether save is offered.
                if (mnAadhaarEdit.getText().toString().length() == 0) {
                    mnAadhaarEdit.setError("Enter Id");

                    Toast.makeText(getApplicationContext(), "Enter Id", Toast.LENGTH_SHORT).show();
                } else {
                    validateAadhaarNumber(mnAadhaarEdit.getText().toString());
                    // A valid id replaces validate with save, so the id that passed the check is
                    // the text loadStudentData reads from mnAadhaarEdit.
                    if (validAadhaar) {
                        saveButton.setVisibility(View.VISIBLE);
                        validateButton.setVisibility(View.GONE);
                        verifiedImage.setVisibility(View.VISIBLE);
                        deniedImage.setVisibility(View.GONE);
                    } else {
                        // An invalid id keeps validate on screen and shrinks the scroll area to
                        // 900 pixels so the error state is visible.
                        scrollContents.getLayoutParams().height = 900;
                        saveButton.setVisibility(View.GONE);
                        validateButton.setVisibility(View.VISIBLE);
                        deniedImage.setVisibility(View.VISIBLE);
                        verifiedImage.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "THIS IS NOT A VALID STUDENT ID. KINDLY ENTER AGAIN!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Opens the main screen without finishing this activity, which stays on the back stack.
        backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(ScanAadhaar.this, MainActivity.class);
                startActivity(myIntent);
            }
        });

        setupClassSpinner();
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            /**
             * Callback method to be invoked when an item in this view has been
             * selected. This callback is invoked only when the newly selected
             * position is different from the previously selected position or if
             * there was no selected item.
             * <p>
             * Implementers can call getItemAtPosition(position) if they need to access the
             * data associated with the selected item.
             *
             * @param parent   The AdapterView where the selection happened
             * @param view     The view within the AdapterView that was clicked
             * @param position The position of the view in the adapter
             * @param id       The row id of the item that is selected
             */
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // classIdList was filled in the same order as the adapter's array, so the selected
                // position maps straight to the class id.
                classId = classIdList.get(position);
            }

            /**
             * Callback method to be invoked when the selection disappears from this
             * view. The selection can disappear for instance when touch is activated
             * or when the adapter becomes empty.
             *
             * @param parent The AdapterView that now contains no selected item.
             */
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        setupSectionSpinner();
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            /**
             * Callback method to be invoked when an item in this view has been
             * selected. This callback is invoked only when the newly selected
             * position is different from the previously selected position or if
             * there was no selected item.
             * <p>
             * Implementers can call getItemAtPosition(position) if they need to access the
             * data associated with the selected item.
             *
             * @param parent   The AdapterView where the selection happened
             * @param view     The view within the AdapterView that was clicked
             * @param position The position of the view in the adapter
             * @param id       The row id of the item that is selected
             */
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // sectionIdList shares its order with the section names, so position gives the
                // matching section id.
                sectionId = sectionIdList.get(position);
            }

            /**
             * Callback method to be invoked when the selection disappears from this
             * view. The selection can disappear for instance when touch is activated
             * or when the adapter becomes empty.
             *
             * @param parent The AdapterView that now contains no selected item.
             */
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        setupCasteSpinner();
        casteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            /**
             * Callback method to be invoked when an item in this view has been
             * selected. This callback is invoked only when the newly selected
             * position is different from the previously selected position or if
             * there was no selected item.
             * <p>
             * Implementers can call getItemAtPosition(position) if they need to access the
             * data associated with the selected item.
             *
             * @param parent   The AdapterView where the selection happened
             * @param view     The view within the AdapterView that was clicked
             * @param position The position of the view in the adapter
             * @param id       The row id of the item that is selected
             */
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // casteIdList shares its order with the caste names shown, so position gives the
                // caste id.
                casteId = casteIdList.get(position);
            }

            /**
             * Callback method to be invoked when the selection disappears from this
             * view. The selection can disappear for instance when touch is activated
             * or when the adapter becomes empty.
             *
             * @param parent The AdapterView that now contains no selected item.
             */
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        setupReligionSpinner();
        religionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            /**
             * Callback method to be invoked when an item in this view has been
             * selected. This callback is invoked only when the newly selected
             * position is different from the previously selected position or if
             * there was no selected item.
             * <p>
             * Implementers can call getItemAtPosition(position) if they need to access the
             * data associated with the selected item.
             *
             * @param parent   The AdapterView where the selection happened
             * @param view     The view within the AdapterView that was clicked
             * @param position The position of the view in the adapter
             * @param id       The row id of the item that is selected
             */
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // religionIdList shares its order with the religion names shown, so position gives
                // the religion id.
                religionId = religionIdList.get(position);
            }

            /**
             * Callback method to be invoked when the selection disappears from this
             * view. The selection can disappear for instance when touch is activated
             * or when the adapter becomes empty.
             *
             * @param parent The AdapterView that now contains no selected item.
             */
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Manual mode checks roll number, date and both names; scan mode checks roll
                // number and date, and after the save attempt clears the form and the attribute
                // list so the next student can be scanned. loadStudentData itself may still refuse
                // the save when the roll number is taken.
                if (enterAadhaarRadio.isChecked()) {
                    if (validateManualForm()) {
                        loadStudentData();
                    }
                }
                else if (validateScanForm()) {
                    loadStudentData();
                    rollNoEdit.setText("");
                    resultList.setAdapter(null);
                    emailEdit.setText("");
                    mobileEdit.setText("");
                    studentNameEdit.setText("");
                    fatherNameEdit.setText("");
                }
            }
        });

        formatDatePart(2);

        //Function to open Date Dialogue by Click on Edittext in dd-mm-yyyy
        dobEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date and its maximum is set to now, so a future
                // birth date cannot be chosen; setCancelable(false) stops back presses and outside
                // taps from dismissing it.
                Calendar mDOB = Calendar.getInstance(TimeZone.getDefault());
                final DatePickerDialog dialog = new DatePickerDialog(ScanAadhaar.this, R.style.AppTheme, dateSetListener, mDOB.get(Calendar.YEAR), mDOB.get(Calendar.MONTH), mDOB.get(Calendar.DAY_OF_MONTH));
                Date today = mDOB.getTime();
                dialog.getDatePicker().setMaxDate(today.getTime());
                dialog.setCancelable(false);
                dialog.getDatePicker().setCalendarViewShown(false);
                dialog.setTitle("Select the date");
                dialog.show();
            }
        });
    }

    /**
     * Checks the fields one at a time and stops at the first empty one, marking it with an error
     * and a toast; returns true only when roll number, date of birth and, in manual mode, the
     * typed id are all filled.
     */
    private boolean validateScanForm() {
        if (rollNoEdit.getText().toString().length() == 0) {
            rollNoEdit.setError("Enter Roll No");
            Toast.makeText(this, "Enter Roll No.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (dobEdit.getText().toString().length() == 0) {
            dobEdit.setError("Enter DOB");
            Toast.makeText(this, "Select Date Of Birth", Toast.LENGTH_SHORT).show();
            return false;
        } else if (enterAadhaarRadio.isChecked() && mnAadhaarEdit.getText().toString().length()==0) {
            mnAadhaarEdit.setError("Enter Student Id.");
            Toast.makeText(this, "Enter Student Id.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The same first-empty-field check for manual mode, adding the student and father names and
     * moving focus to the failing field; the typed id is not checked here because save only
     * appears after the validate button has accepted it.
     */
    private boolean validateManualForm(){
        if (rollNoEdit.getText().toString().length() == 0) {
            rollNoEdit.setError("Enter Roll No");
            rollNoEdit.requestFocus();
            Toast.makeText(this, "Enter Roll No.", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(dobEdit.getText().toString().length() == 0){
            dobEdit.setError("Enter DOB");
            dobEdit.requestFocus();
            Toast.makeText(this, "Select Date Of Birth", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (studentNameEdit.getText().toString().length() == 0) {
            studentNameEdit.setError("Enter Student Name");
            studentNameEdit.requestFocus();
            Toast.makeText(this, "Enter Student Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (fatherNameEdit.getText().toString().length() == 0) {
            fatherNameEdit.setError("Enter Father's Name");
            fatherNameEdit.requestFocus();
            Toast.makeText(this, "Enter Father's Name", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Returns one part of today's date chosen by lPara: 0 gives the month as 1 to 12 (Calendar
     * counts months from 0, hence the +1), 1 the year, 2 the whole date as dd-MM-yyyy; any other
     * value returns an empty string.
     */
    private String formatDatePart(int lPara) {
        String sValue = "";

        Calendar c = Calendar.getInstance();
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        switch (lPara) {
            case 0:
                sValue = c.get(Calendar.MONTH) + 1 + "";
                break;
            case 1:
                sValue = c.get(Calendar.YEAR) + "";
                break;
            case 2:
                sValue = formatter.format(today);
                break;
        }
        return sValue;
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            String year1 = String.valueOf(year);
            String month = String.valueOf(monthOfYear + 1);
            String day = String.valueOf(dayOfMonth);

            // The test is on the 0-based value, so below 9 means the displayed month is below 10.
            if (monthOfYear < 9) {
                month = "0" + month;
            }

            if (dayOfMonth < 10) {
                day = "0" + day;
            }

            // The text put into dobEdit here is what both form checks test and what
            // loadStudentData saves as the date of birth.
            dateOfBirth = day + "-" + month + "-" + year1;
            dobEdit.setText(dateOfBirth);
        }
    };

    @Override
    public void onDestroy() {
        // Closes the handles opened in onCreate before handing over to the framework teardown.
        readableDb.close();
        writableDb.close();
        dbHelper.close();
        super.onDestroy();
    }


    /**
     * Reads every castelist row into the parallel name and id lists, clearing them first so a
     * repeated call does not append duplicates, and returns the names as an array for the adapter;
     * an empty table gives an empty array.
     */
    private String[] loadCastes() {

        Cursor casteCursor = readableDb.rawQuery("select * from castelist ", null);

        casteNameList.clear();
        casteIdList.clear();
        // moveToFirst is false on an empty result, so the do-while body runs only when at least
        // one row exists.
        if (casteCursor.moveToFirst()) {
            do {
                String casteName = casteCursor.getString(casteCursor.getColumnIndex(StudentDbHelper.table8Column2));
                String casteId = casteCursor.getString(casteCursor.getColumnIndex(StudentDbHelper.table8Column1));

                casteNameList.add(casteName);
                casteIdList.add(casteId);
            } while (casteCursor.moveToNext());
        }

        casteCursor.close();

        String elements[] = new String[casteNameList.size()];
        return casteNameList.toArray(elements);
    }

    /**
     * The adapter wraps the array from loadCastes, so spinner positions match positions in
     * casteIdList.
     */
    protected void setupCasteSpinner() {
        casteNames = loadCastes();
        casteAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, casteNames);
        casteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        casteAdapter.notifyDataSetChanged();
        casteSpinner.setAdapter(casteAdapter);
    }


    /**
     * Like loadCastes, but limited to classes whose schoolTypeCode equals schoolType; if
     * schoolType is still null the condition reads "= null", which SQL never treats as true, so no
     * classes load.
     */
    private String[] loadClasses() {

        String query = "select * from ClassList where schoolTypeCode = " + schoolType;

        Cursor classCursor = readableDb.rawQuery(query, null);

        classNameList.clear();
        classIdList.clear();
        if (classCursor.moveToFirst()) {
            do {
                String className = classCursor.getString(classCursor.getColumnIndex(StudentDbHelper.table6Column3));
                String classId = classCursor.getString(classCursor.getColumnIndex(StudentDbHelper.table6Column2));

                classNameList.add(className);
                classIdList.add(classId);
            } while (classCursor.moveToNext());
        }

        classCursor.close();

        String elements[] = new String[classNameList.size()];
        return classNameList.toArray(elements);
    }

    /**
     * Wraps the class names in an adapter whose positions match classIdList, which the class
     * listener relies on.
     */
    protected void setupClassSpinner() {
        classNames = loadClasses();
        classAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, classNames);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classAdapter.notifyDataSetChanged();
        classSpinner.setAdapter(classAdapter);
    }

    /**
     * Reads every religionlist row into the parallel religion name and id lists, cleared first,
     * and returns the names as an array.
     */
    private String[] loadReligions() {

        Cursor religionCursor = readableDb.rawQuery("select * from religionlist", null);

        religionNameList.clear();
        religionIdList.clear();
        if (religionCursor.moveToFirst()) {
            do {
                String religionName = religionCursor.getString(religionCursor.getColumnIndex(StudentDbHelper.table9Column2));
                String religionId = religionCursor.getString(religionCursor.getColumnIndex(StudentDbHelper.table9Column1));

                religionNameList.add(religionName);
                religionIdList.add(religionId);
            } while (religionCursor.moveToNext());
        }

        religionCursor.close();

        String elements[] = new String[religionNameList.size()];
        return religionNameList.toArray(elements);
    }

    /**
     * Wraps the religion names in an adapter whose positions match religionIdList.
     */
    protected void setupReligionSpinner() {
        religionNames = loadReligions();
        religionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, religionNames);
        religionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        religionAdapter.notifyDataSetChanged();
        religionSpinner.setAdapter(religionAdapter);
    }

    /**
     * Reads every sectionlist row into the parallel section name and id lists, cleared first, and
     * returns the names as an array.
     */
    private String[] loadSections() {

        Cursor sectionCursor = readableDb.rawQuery("select * from sectionlist ", null);

        sectionNameList.clear();
        sectionIdList.clear();
        if (sectionCursor.moveToFirst()) {
            do {
                // The section table keeps its name and id in the columns StudentDbHelper calls
                // reservedText2 and reservedText1.
                String sectionName = sectionCursor.getString(sectionCursor.getColumnIndex(StudentDbHelper.reservedText2));
                String sectionId = sectionCursor.getString(sectionCursor.getColumnIndex(StudentDbHelper.reservedText1));

                sectionNameList.add(sectionName);
                sectionIdList.add(sectionId);
            } while (sectionCursor.moveToNext());
        }

        sectionCursor.close();

        String elements[] = new String[sectionNameList.size()];
        return sectionNameList.toArray(elements);
    }

    /**
     * Wraps the section names in an adapter whose positions match sectionIdList.
     */
    protected void setupSectionSpinner() {
        sectionNames = loadSections();
        sectionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sectionNames);
        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sectionAdapter.notifyDataSetChanged();
        sectionSpinner.setAdapter(sectionAdapter);
    }

    /**
     * Returns false only when the school settings table has no rows; a null cursor counts as
     * configured.
     */
    private boolean hasSchoolSettings() {
        String[] mastersColumns = {StudentDbHelper.table15Column9};
        Cursor masterCursor = readableDb.query(StudentDbHelper.table15Name, mastersColumns,
                null, null, null, null, null);
        if (masterCursor != null) {
            if (masterCursor.getCount() == 0) {
                masterCursor.close();
                return false;
            }
            masterCursor.close();
        }
        return true;
    }

    /**
     * Walks every SaveSetSchool row and keeps the SchoolType of the last one, so with several rows
     * the final row wins; with none, schoolType keeps its previous value.
     */
    private void loadSchoolType() {
        Cursor schoolCursor = readableDb.rawQuery("select * from SaveSetSchool", null);
        if (schoolCursor != null) {
            if (schoolCursor.moveToFirst()) {
                do {
                    schoolType = schoolCursor.getString(schoolCursor.getColumnIndex("SchoolType"));
                } while (schoolCursor.moveToNext());
            }
        }

        if (schoolCursor != null)
            schoolCursor.close();
    }


    /**
     * Shows the first settings row's table15Column10 value in the header; with no row the header
     * keeps the text from the layout.
     */
    private void showSchoolName() {
        String[] masterColumns = {StudentDbHelper.table15Column10};
        Cursor schoolCursor = readableDb.query(StudentDbHelper.table15Name, masterColumns,
                null, null, null, null, null);

        if (schoolCursor != null && schoolCursor.moveToFirst()) {
            String schoolNameColumn = StudentDbHelper.table15Column10;
            schoolName = schoolCursor.getString(schoolCursor.getColumnIndex(schoolNameColumn));
            schoolNameLabel = "School Name:-  " + schoolName;
            headerText.setText(schoolNameLabel);
        }

        if (schoolCursor != null)
            schoolCursor.close();
    }

    /**
     * IntentIntegrator launches a separate scanning activity whose result comes back in
     * onActivityResult; setCameraId(0) selects the first camera. While the scan runs, the scroll
     * area shrinks to 121 pixels, the result list shows, and the scan button stays hidden until
     * onActivityResult brings it back.
     */
    private void setupScanButton() {
        scanQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator integrator = new IntentIntegrator(ScanAadhaar.this);
                integrator.setTimeout(0L);
                integrator.setCameraId(0);
                integrator.initiateScan();
                scrollContents.getLayoutParams().height = 121;
                resultList.setVisibility(View.VISIBLE);
                scanQrButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that do not belong to the scanner, so other
        // activity results fall through untouched; a cancelled or empty scan gives empty contents
        // and reaches the rescan branch at the end.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            scannedData = result.getContents();
            if (!TextUtils.isEmpty(scannedData)) {
                // Three cases follow: a payload of 12 characters after trimming is taken as a bare
                // id and checked; a payload containing the card tag is parsed as XML; anything
                // else is put in the barcode field and checked the same way as a typed id.
                if ((scannedData.trim().length()) == 12) {
                    brAadhaarEdit.setText(scannedData);
                    studentNameLabel.setVisibility(View.VISIBLE);
                    fatherNameLabel.setVisibility(View.VISIBLE);
                    fatherNameEdit.setVisibility(View.VISIBLE);
                    studentNameEdit.setVisibility(View.VISIBLE);
                    // Clears the attribute list from an earlier card scan; a stored card row may
                    // remain in its table, but loadStudentData ignores it because brAadhaarEdit is
                    // now non-empty.
                    resultList.setAdapter(null);
                    listViewLayout.setVisibility(View.GONE);
                    scrollContents.getLayoutParams().height = 570;
                    validateButton.setVisibility(View.GONE);
                    validateAadhaarNumber(scannedData);
                    if (validAadhaar) {
                        saveButton.setVisibility(View.VISIBLE);
                        validateButton.setVisibility(View.GONE);
                        verifiedImage.setVisibility(View.VISIBLE);
                        deniedImage.setVisibility(View.GONE);
                    } else {
                        saveButton.setVisibility(View.GONE);
                        deniedImage.setVisibility(View.VISIBLE);
                        verifiedImage.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "THIS IS NOT A VALID STUDENT ID. KINDLY SCAN AGAIN!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    listViewLayout.setVisibility(View.VISIBLE);
                    // Emptying the barcode field is what makes loadStudentData read the card row
                    // that parseQrXml is about to store.
                    brAadhaarEdit.setText("");
                    if (scannedData.contains("PrintLetterBarcodeData")) {
                        // Drops anything before the opening tag so the XML parser starts at the
                        // element itself.
                        scannedData = scannedData.substring(scannedData.indexOf("<PrintLetterBarcodeData"));
                        parseQrXml();
                        // Save is offered straight away; the card payload is never passed through
                        // validateAadhaarNumber.
                        saveButton.setVisibility(View.VISIBLE);
                        verifiedImage.setVisibility(View.GONE);
                        deniedImage.setVisibility(View.GONE);
                        scanValidateLayout.setVisibility(View.GONE);
                    } else {
                        listViewLayout.setVisibility(View.GONE);
                        brAadhaarEdit.setText(scannedData);
                        validateButton.setVisibility(View.GONE);
                        validateAadhaarNumber(scannedData);
                        if (validAadhaar) {
                            saveButton.setVisibility(View.VISIBLE);
                            validateButton.setVisibility(View.GONE);
                            verifiedImage.setVisibility(View.VISIBLE);
                            deniedImage.setVisibility(View.GONE);
                        } else {
                            saveButton.setVisibility(View.GONE);
                            deniedImage.setVisibility(View.VISIBLE);
                            verifiedImage.setVisibility(View.GONE);
                            scanQrButton.setVisibility(View.VISIBLE);
                            barcodeLabel.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "THIS IS NOT A VALID STUDENT ID. KINDLY SCAN AGAIN!", Toast.LENGTH_SHORT).show();
                        }
                        scrollContents.getLayoutParams().height = 570;
                    }
                }
            } else {
                // Empty contents restore the scan button and the 570-pixel scroll height so the
                // user can try again.
                scrollContents.getLayoutParams().height = 570;
                scanQrButton.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Nothing Found. Kindly Rescan !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets validAadhaar: the id must have 12 digits and pass AadhaarValidator.
     */
    public static void validateAadhaarNumber(String aadhaarNumber) {
        aadhaarPattern = Pattern.compile("\\d{12}");
        // For example "12345678901" has 11 digits, fails the pattern and sets false without
        // calling AadhaarValidator; spaces or dashes between the digit groups fail the same way,
        // since the whole string must be digits.
        if (aadhaarPattern.matcher(aadhaarNumber).matches()) {
            validAadhaar = AadhaarValidator.isValid(aadhaarNumber);
        } else {
            validAadhaar = false;
        }
    }

    /**
     * Removes the stored card row whose uid equals the uid field, so a card already used is not
     * picked up by the next save; the transaction it opens nests inside any caller's transaction,
     * and exceptions are caught and dropped.
     */
    private void deleteTempData() {
        try {
            writableDb.beginTransaction();
            writableDb.delete(StudentDbHelper.table12Name, "uid = ?", new String[]{String.valueOf(uid)});
            writableDb.setTransactionSuccessful();
            writableDb.endTransaction();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Gathers the school row, the stored card row and the form into contentValues and writes one
     * table13 record. The id column receives exactly one of three sources, and byLabelType records
     * which: only the barcode field filled gives "B", only the card uid gives "Q", only the typed
     * field gives "M"; any other mix stores no id and an empty label.
     */
    private void loadStudentData() {
        String[] schoolColumns = {
                StudentDbHelper.table15Column1,
                StudentDbHelper.table15Column3,
                StudentDbHelper.table15Column5,
                StudentDbHelper.table15Column7,
                StudentDbHelper.table15Column9
        };
        Cursor cursor = readableDb.query(StudentDbHelper.table15Name, schoolColumns, null, null, null, null, null);
        // Only the first settings row is read; with none, the school fields keep whatever they
        // held before.
        if (cursor.moveToFirst()) {
            schoolId = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table15Column1));
            schoolDistrict = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table15Column3));
            schoolBlock = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table15Column5));
            schoolState = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table15Column7));
            schoolName = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table15Column9));
        }
        cursor.close();

        String[] mastersColumns = {
                StudentDbHelper.table12Column1,
                StudentDbHelper.table12Column2,
                StudentDbHelper.table12Column3,
                StudentDbHelper.table12Column4,
                StudentDbHelper.table12Column5,
                StudentDbHelper.table12Column6,
                StudentDbHelper.table12Column7,
                StudentDbHelper.table12Column8,
                StudentDbHelper.table12Column9,
                StudentDbHelper.table12Column10,
                StudentDbHelper.table12Column11,
                StudentDbHelper.table12Column12,
                StudentDbHelper.table12Column13,
                StudentDbHelper.table12Column14,
                StudentDbHelper.table12Column15,
                StudentDbHelper.table12Column16
        };
        Cursor masterCursor = readableDb.query(StudentDbHelper.table12Name, mastersColumns, null, null, null, null, null);
        // the scanned card's data counts only when no id was scanned as a number or typed
        if (brAadhaarEdit.getText().length() == 0 && mnAadhaarEdit.getText().length() == 0 && masterCursor.moveToFirst()) {
            uid = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column1));
            name = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column2));
            gender = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column3));
            yearOfBirth = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column4));
            careOf = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column5));
            landmark = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column6));
            locality = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column7));
            villageTownCity = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column8));
            postOffice = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column9));
            district = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column10));
            subDistrict = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column11));
            state = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column12));
            pinCode = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column13));
            house = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column14));
            street = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column15));
            dob = masterCursor.getString(masterCursor.getColumnIndex(StudentDbHelper.table12Column16));
        } else {
            // Empty strings rather than nulls, because the code below calls isEmpty on uid0 and
            // compares the name and care-of values with the empty string.
            uid = name = gender = yearOfBirth = careOf = landmark = locality = villageTownCity = postOffice = district = subDistrict =
                    state = pinCode = house = street = dob = "";
        }
        masterCursor.close();

        String schoolId0 = schoolId;
        String schoolDistrict0 = schoolDistrict;
        String schoolBlock0 = schoolBlock;
        String schoolState0 = schoolState;
        String schoolName0 = schoolName;
        String classId0 = classId;
        // Names are read from the parallel lists by current spinner position, while the ids come
        // from the fields the listeners set.
        String classCode0 = classNameList.get(classSpinner.getSelectedItemPosition());
        String sectionId0 = sectionId;
        String sectionCode0 = sectionNameList.get(sectionSpinner.getSelectedItemPosition());
        String rollNo0 = rollNoEdit.getText().toString();
        String dob0 = dobEdit.getText().toString();
        String casteId0 = casteId;
        String casteName0 = casteNameList.get(casteSpinner.getSelectedItemPosition());
        String religionId0 = religionId;
        String religionName0 = religionNameList.get(religionSpinner.getSelectedItemPosition());
        String email0 = emailEdit.getText().toString();
        String mobile0 = mobileEdit.getText().toString();

        String brAadhaar = brAadhaarEdit.getText().toString();
        String mnAadhaar = mnAadhaarEdit.getText().toString();
        String uid0 = uid;
        String studentNameByAadhaar = name;
        String studentNameByManual = studentNameEdit.getText().toString();
        String gender0 = gender;
        String yearOfBirth0 = yearOfBirth;
        String careOf0 = careOf;
        String fatherName = fatherNameEdit.getText().toString();
        String landmark0 = landmark;
        String locality0 = locality;
        String villageTc0 = villageTownCity;
        String postOffice0 = postOffice;
        String district0 = district;
        String subDist0 = subDistrict;
        String state0 = state;
        String pinCode0 = pinCode;
        String house0 = house;
        String street0 = street;
        String dob1 = dob;

        try {
            contentValues.clear();
            contentValues.put(StudentDbHelper.table13Column1, schoolId0);
            contentValues.put(StudentDbHelper.table13Column2, schoolDistrict0);
            contentValues.put(StudentDbHelper.table13Column3, schoolBlock0);
            contentValues.put(StudentDbHelper.table13Column4, schoolState0);
            contentValues.put(StudentDbHelper.table13Column5, schoolName0);
            contentValues.put(StudentDbHelper.table13Column6, classId0);
            contentValues.put(StudentDbHelper.table13Column7, classCode0);
            contentValues.put(StudentDbHelper.table13Column8, sectionId0);
            contentValues.put(StudentDbHelper.table13Column9, sectionCode0);
            contentValues.put(StudentDbHelper.table13Column10, rollNo0);
            contentValues.put(StudentDbHelper.table13Column11, dob0);
            contentValues.put(StudentDbHelper.table13Column12, casteId0);
            contentValues.put(StudentDbHelper.table13Column13, casteName0);
            contentValues.put(StudentDbHelper.table13Column14, religionId0);
            contentValues.put(StudentDbHelper.table13Column15, religionName0);
            contentValues.put(StudentDbHelper.table13Column16, email0);
            contentValues.put(StudentDbHelper.table13Column17, mobile0);
            String byLabelType = "";
            // Trace for a card scan: onActivityResult emptied brAadhaarEdit and the hidden manual
            // field was cleared on the mode switch, so the card row was read and uid0 is
            // non-empty, giving "Q". For a 12-digit scan, brAadhaarEdit is set, uid0 was forced to
            // "" and this first branch gives "B".
            if (uid0.isEmpty() && mnAadhaar.isEmpty() && brAadhaar.length() > 0) {
                contentValues.put(StudentDbHelper.table13Column19, encryptString(brAadhaar, "aesEncryptionKey"));
                byLabelType = "B";
            } else if (mnAadhaar.isEmpty() && brAadhaar.isEmpty() && uid0.length() > 0) {
                // The card uid is stored as parseQrXml left it, already passed through
                // encryptString, so it is not run through encryptString again here.
                contentValues.put(StudentDbHelper.table13Column19, uid0);
                byLabelType = "Q";
            } else if (uid0.isEmpty() && brAadhaar.isEmpty() && mnAadhaar.length() > 0) {
                contentValues.put(StudentDbHelper.table13Column19, encryptString(mnAadhaar, "aesEncryptionKey"));
                byLabelType = "M";
            }

            // The card's name is preferred; the typed name is used when the card gave none or no
            // card row was read.
            if ("".equals(studentNameByAadhaar)) {
                contentValues.put(StudentDbHelper.table13Column20, studentNameByManual);
            } else {
                contentValues.put(StudentDbHelper.table13Column20, studentNameByAadhaar);
            }

            contentValues.put(StudentDbHelper.table13Column21, gender0);
            contentValues.put(StudentDbHelper.table13Column22, yearOfBirth0);

            // Likewise the card's care-of value is preferred, with the typed father's name used
            // when it is empty.
            if ("".equals(careOf0)) {
                contentValues.put(StudentDbHelper.table13Column23, fatherName);
            } else {
                contentValues.put(StudentDbHelper.table13Column23, careOf0);
            }

            contentValues.put(StudentDbHelper.table13Column24, landmark0);
            contentValues.put(StudentDbHelper.table13Column25, locality0);
            contentValues.put(StudentDbHelper.table13Column26, villageTc0);
            contentValues.put(StudentDbHelper.table13Column27, postOffice0);
            contentValues.put(StudentDbHelper.table13Column28, district0);
            contentValues.put(StudentDbHelper.table13Column29, subDist0);
            contentValues.put(StudentDbHelper.table13Column30, state0);
            contentValues.put(StudentDbHelper.table13Column31, pinCode0);
            contentValues.put(StudentDbHelper.table13Column32, house0);
            contentValues.put(StudentDbHelper.table13Column33, street0);
            contentValues.put(StudentDbHelper.table13Column34, dob1);
            contentValues.put(StudentDbHelper.table13Column35, "N");
            contentValues.put(StudentDbHelper.table13Column36, "N");
            contentValues.put(StudentDbHelper.table13Column37, byLabelType);

            // The literal keys must equal the column names behind the table13 constants used in
            // the puts above; otherwise get returns null and toString throws.
            if (isRollNoTaken(contentValues.get("classcode").toString(), contentValues.get("sectioncode").toString(), contentValues.get("RollNo").toString())) {
                Toast.makeText(ScanAadhaar.this, "Roll No. already exist for this Class & Section. Kindly enter another Roll No.", Toast.LENGTH_SHORT).show();
            } else {
                writableDb.beginTransaction();
                // Both raw field texts go through encryptString with the same arguments used when
                // records are stored, so the lookups below can match a stored id only if
                // encryptString gives the same output for the same input.
                String brAadhaarNo = encryptString(brAadhaarEdit.getText().toString(), "aesEncryptionKey");
                String mnAadhaarNo = encryptString(mnAadhaarEdit.getText().toString(), "aesEncryptionKey");
                // Any one of the three matches means the student already has a record; || stops at
                // the first match, so the linked fields used in the message describe that match.
                if (isUidMapped(contentValues.get("uid").toString()) || (isUidMapped(brAadhaarNo)) || (isUidMapped(mnAadhaarNo))) {
                    deleteTempData();
                    new AlertDialog.Builder(this).setTitle("Update").setMessage("Student Data already mapped with Name:-" + linkedName + " Class:-" + linkedClass + " Section:-" + linkedSection.trim() +".Are you sure you want to update !").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only when Yes is tapped, after loadStudentData has returned and
                            // its transaction has ended; it rewrites the rows whose UID equals the
                            // value stored under the "uid" key of contentValues.
                            writableDb.update(StudentDbHelper.table13Name, contentValues, "UID = ?", new String[]{contentValues.get("uid").toString()});
                            Intent myIntent = new Intent(ScanAadhaar.this, MainActivity.class);
                            startActivity(myIntent);
                            Toast.makeText(ScanAadhaar.this, "Data Sucessfully Updated.", Toast.LENGTH_SHORT).show();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No restarts this screen fresh, discarding what was entered.
                            Intent myIntent = new Intent(ScanAadhaar.this, ScanAadhaar.class);
                            startActivity(myIntent);
                        }
                    }).show();

                } else {
                    // A new student: insert the record, then drop the stored card row so it is not
                    // reused for the next save.
                    writableDb.insert(StudentDbHelper.table13Name, null, contentValues);
                    deleteTempData();
                    Intent myIntent = new Intent(this, MainActivity.class);
                    startActivity(myIntent);
                    Toast.makeText(this, "Data Sucessfully Inserted.", Toast.LENGTH_SHORT).show();
                }
                // Committed only when no exception occurred; the catch ends the transaction
                // without marking it successful, which rolls it back.
                writableDb.setTransactionSuccessful();
                writableDb.endTransaction();
            }

        } catch (Exception e) {
            writableDb.endTransaction();
        }
    }

    /**
     * Returns true when any table13 row already has this class, section and roll number; the
     * caller passes the class and section names taken from the spinners, not their ids.
     */
    protected boolean isRollNoTaken(String classId, String sectionId, String rollNo) {
        boolean isTaken = false;
        String[] columns = {StudentDbHelper.table13Column6, StudentDbHelper.table13Column8, StudentDbHelper.table13Column10};
        Cursor cursor = readableDb
                .query(StudentDbHelper.table13Name, columns, "classcode=? and sectioncode=? and RollNo = ?",
                        new String[]{classId, sectionId, rollNo}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            isTaken = true;
        }

        if (cursor != null) {
            cursor.close();
        }
        return isTaken;
    }

    /**
     * Filled by isUidMapped for the update prompt in loadStudentData; empty strings when nothing
     * matched.
     */
    String linkedName;
    String linkedClass, linkedSection;

    /**
     * Parses scannedData as XML, collects every attribute of each PrintLetterBarcodeData element,
     * and replaces the whole stored card table with a single row built from them. Attributes are
     * matched to columns by name, and the uid is passed through encryptString before storage. If
     * more than one element appears, a later value overwrites an earlier one in the same column.
     * The collected "name:value" pairs then fill the result list.
     */
    public void parseQrXml() {
        ContentValues values = new ContentValues();
        values.clear();
        // a card may leave out any of its attributes: each is stored empty, never null, so it can be sent
        for (String column : new String[]{StudentDbHelper.table12Column2, StudentDbHelper.table12Column3, StudentDbHelper.table12Column4,
                StudentDbHelper.table12Column5, StudentDbHelper.table12Column6, StudentDbHelper.table12Column7, StudentDbHelper.table12Column8,
                StudentDbHelper.table12Column9, StudentDbHelper.table12Column10, StudentDbHelper.table12Column11, StudentDbHelper.table12Column12,
                StudentDbHelper.table12Column13, StudentDbHelper.table12Column14, StudentDbHelper.table12Column15, StudentDbHelper.table12Column16}) {
            values.put(column, "");
        }
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // No DTD validation is requested; the payload is parsed only as plain markup.
        dbFactory.setValidating(false);
        DocumentBuilder dBuilder;
        try {
            dBuilder = dbFactory.newDocumentBuilder();
            // The string is turned into UTF-8 bytes, which matches the parser's default for XML
            // without an encoding declaration, so non-ASCII names on the card come through intact.
            Document doc = dBuilder.parse(new ByteArrayInputStream(scannedData.getBytes("utf-8")));
            NodeList nodeList = doc.getElementsByTagName("PrintLetterBarcodeData");
            int packetLength = nodeList.getLength();

            // The delete and the insert share one transaction, so a failure keeps the previous
            // card row rather than leaving the table empty.
            writableDb.beginTransaction();
            writableDb.delete(StudentDbHelper.table12Name, null, null);
            // Cleared only once parsing has succeeded, so a payload that fails to parse leaves the
            // previous list on screen.
            attrNames.clear();
            attrPairs.clear();
            for (int i = 0; i < packetLength; i++) {
                Element element = (Element) nodeList.item(i);
                NamedNodeMap attrs = element.getAttributes();
                int attrLength = attrs.getLength();
                for (int j = 0; j < attrLength; j++) {
                    Attr attr = (Attr) attrs.item(j);
                    String attrName = attr.getNodeName();
                    String attrValue = attr.getNodeValue();
                    attrNames.add(attrName);
                    attrPairs.add(attrName + ":" + attrValue);
                    // Fixed id 1: the table is emptied first and only ever holds this one row.
                    values.put(StudentDbHelper.idColumn, 1);
                    if (attrName.contains("uid")) {
                        String encryptedUid = encryptString(attrValue, "aesEncryptionKey");
                        values.put(StudentDbHelper.table12Column1, encryptedUid);
                    }
                    if (attrName.contains("name")) {
                        values.put(StudentDbHelper.table12Column2, attrValue);
                    }
                    if (attrName.contains("gender")) {
                        values.put(StudentDbHelper.table12Column3, attrValue);
                    }
                    if (attrName.contains("yob")) {
                        values.put(StudentDbHelper.table12Column4, attrValue);
                    }
                    if (attrName.contains("co")) {
                        values.put(StudentDbHelper.table12Column5, attrValue);
                    }
                    if (attrName.contains("lm")) {
                        values.put(StudentDbHelper.table12Column6, attrValue);
                    }
                    if (attrName.contains("loc")) {
                        values.put(StudentDbHelper.table12Column7, attrValue);
                    }
                    if (attrName.contains("vtc")) {
                        values.put(StudentDbHelper.table12Column8, attrValue);
                    }
                    if (attrName.contains("po")) {
                        values.put(StudentDbHelper.table12Column9, attrValue);
                    }
                    // equals rather than contains, since contains("dist") would also match subdist
                    // and overwrite the district with the sub-district value.
                    if (attrName.equals("dist")) {
                        values.put(StudentDbHelper.table12Column10, attrValue);
                    }
                    if (attrName.contains("subdist")) {
                        values.put(StudentDbHelper.table12Column11, attrValue);
                    }
                    if (attrName.contains("state")) {
                        values.put(StudentDbHelper.table12Column12, attrValue);
                    }
                    if (attrName.contains("pc")) {
                        values.put(StudentDbHelper.table12Column13, attrValue);
                    }
                    if (attrName.contains("house")) {
                        values.put(StudentDbHelper.table12Column14, attrValue);
                    }
                    if (attrName.contains("street")) {
                        values.put(StudentDbHelper.table12Column15, attrValue);
                    }
                    if (attrName.contains("dob")) {
                        values.put(StudentDbHelper.table12Column16, attrValue);
                    }
                }
            }

            // A single insert after all attributes are read; the empty defaults put before parsing
            // fill any column the card left out.
            writableDb.insert(StudentDbHelper.table12Name, null, values);
            values.clear();
            writableDb.setTransactionSuccessful();
            writableDb.endTransaction();
        } catch (Exception e) {
            // On any failure an open transaction is ended without success, rolling back the delete
            // so the old row remains.
            if (writableDb.inTransaction()) {
                writableDb.endTransaction();
            }
        }
        ArrayAdapter<String> attrAdapter = new ArrayAdapter<>(ScanAadhaar.this, android.R.layout.simple_list_item_1, attrPairs);
        resultList.setAdapter(attrAdapter);
    }

    /**
     * Looks up a table13 row by uid, keeps the first match's student name, class code and section
     * code in the linked fields, and reports whether one exists. Every call also runs
     * deleteTempData, removing the stored card row for the current uid field as a side effect.
     */
    protected boolean isUidMapped(String uid) {
        boolean exists = false;
        // Reset first, so a miss leaves empty strings rather than the details of an earlier match.
        linkedName = "";
        linkedClass = "";
        linkedSection = "";
        String[] columns = {StudentDbHelper.table13Column19, StudentDbHelper.table13Column20, StudentDbHelper.table13Column9, StudentDbHelper.table13Column7};
        Cursor cursor = readableDb
                .query(StudentDbHelper.table13Name, columns, "uid = ?", new String[]{uid}, null, null, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            linkedName = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column20));
            linkedClass = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column7));
            linkedSection = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column9));
            exists = true;
        }
        deleteTempData();
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

}
