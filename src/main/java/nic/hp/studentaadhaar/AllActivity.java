/*
 * Shows the unverified students of one class and section of the configured school, and passes the
 * chosen student's id to the verify, reject or view screens. onCreate opens the database, reads
 * the school name and type from the settings tables, then fills the class spinner. Choosing a
 * class refills the section spinner, and choosing a section runs loadStudents for that class and
 * section pair. loadStudents fills four parallel lists whose index 0 is a header row. showStudent
 * copies one row into the summary text and into selectedUid, which the three buttons send under
 * the key "uid1".
 */
package nic.hp.studentaadhaar;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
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

public class AllActivity extends BaseActivity {
	ImageView backImage;
	TextView schoolHeader;
	Button rejectButton, verifyButton;
	Button viewButton;
	EnrollmentListAdapter studentAdapter;
	protected Spinner classSpinner;
	ArrayAdapter<String> classAdapter;
	String selectedClass;
	String[] classDisplayNames;
	protected Spinner sectionSpinner;
	String selectedSection;
	String[] sectionDisplayNames;
	ArrayAdapter<String> sectionAdapter;
    String selectedUid;
	String schoolType;
	String schoolName;
	String schoolLabel;
	ListView studentListView;
	TextView selectedStudentText;

	/**
	 * Set by loadStudents and read straight after it by the section listener, which uses it to
	 * choose between showing the first student with the action buttons or hiding the buttons.
	 */
	boolean hasRecords = false;

	/**
	 * These lists run in parallel: the same index in each belongs to one list row. Index 0 holds
	 * column titles, so a list view position maps directly to these indexes.
	 */
	private List<String> rollNumbers = new ArrayList<>();
	private List<String> studentNames = new ArrayList<>();
	private List<String> studentIds = new ArrayList<>();
	private List<String> fatherNames = new ArrayList<>();
	/**
	 * Display names and codes for classes and sections are filled side by side, so one spinner
	 * position indexes both. The spinners show the display lists and the listeners read the code
	 * lists.
	 */
	ArrayList<String> classDisplayList = new ArrayList<>();
	ArrayList<String> classCodeList = new ArrayList<>();
	ArrayList<String> sectionDisplayList = new ArrayList<>();
	ArrayList<String> sectionCodeList = new ArrayList<>();

	
	/**
	 * Returns false only when the school settings table has no rows; a null cursor is counted as
	 * set.
	 */
	private boolean isSchoolSet() {
		String[] columns = { StudentDbHelper.table15Column9 };
		String selection = null;
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		Cursor cursor = readableDb.query(StudentDbHelper.table15Name, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		if (cursor != null)
			if (cursor.getCount() == 0) {
				cursor.close();
				return false;
			}
		if (cursor != null)
			cursor.close();
		return true;
	}

	/**
	 * Walks every row of SaveSetSchool and keeps the SchoolType of the last one, so with several
	 * rows the final row wins. schoolType stays null when the table is empty.
	 */
	private void loadSchoolType() {
		String sql = "select * from SaveSetSchool  ";
		Cursor schoolCursor = readableDb.rawQuery(sql, null);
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
	 * Reads only the first row's school name and writes it into schoolHeader, so it must run after
	 * schoolHeader is bound in onCreate. On an empty table the header text is left as it was.
	 */
	private void loadSchoolName() {
		String[] columns = { StudentDbHelper.table15Column10 };
		String selection = null;
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		Cursor cursor = readableDb.query(StudentDbHelper.table15Name, columns,
				selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				schoolName = cursor.getString(cursor.getColumnIndex(columns[0]));
				schoolLabel = "School Name:-  " + schoolName;
				schoolHeader.setText(schoolLabel);
			}
		}
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Rebuilds the lists and the adapter on every call. hasRecords tells the caller whether any
	 * data row was loaded; a load that fails part way counts as none.
	 */
	private void loadStudents(String classCode, String sectionCode) {
		try{
			rollNumbers.clear();
			studentNames.clear();
			studentIds.clear();
			fatherNames.clear();
			String sql = "select * from aadharuserdata where ";
			sql += "classCode = ?";
			sql += " and sectioncode = ?";
			sql += " and Verified ='N'";
			sql += " order by RollNo ASC";
			// Codes are bound as text; a missing selection is matched as "null"
			Cursor aadharCursor = readableDb
					.rawQuery(sql, new String[] { String.valueOf(classCode), String.valueOf(sectionCode) });
			// The first entry of each list is the header row
			rollNumbers.add("Roll No");
			studentNames.add("Name");
			studentIds.add("Student Id");
			fatherNames.add("Father's Name");
			// Reset before reading, so a section with no rows reports false even after an earlier
			// load found students.
			hasRecords = false;
			if (aadharCursor != null) {
				if (aadharCursor.moveToFirst()) {
					hasRecords = true;
					do {
						rollNumbers.add(aadharCursor.getString(aadharCursor.getColumnIndex("RollNo")));
						studentNames.add(aadharCursor.getString(aadharCursor.getColumnIndex("name")));
						String encryptedUid = aadharCursor.getString(aadharCursor.getColumnIndex("uid"));
						// The stored uid is passed through decryptString before it is listed. This
						// listed value is what showStudent later copies into selectedUid.
						studentIds.add(decryptString(encryptedUid, "aesEncryptionKey"));
						fatherNames.add(aadharCursor.getString(aadharCursor.getColumnIndex("co")));
					} while (aadharCursor.moveToNext());
				}
			}
			if (aadharCursor != null)
				aadharCursor.close();
			// A new adapter is built on each load, over the same list objects, once they are
			// filled.
			studentAdapter = new EnrollmentListAdapter(AllActivity.this,
					rollNumbers, studentNames, studentIds, fatherNames);
			studentListView.setAdapter(studentAdapter);
			studentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
										int i, long id) {
					// Position 0 is the header row, so a tap on it selects nothing. A tap on
					// position 2 shows the second student.
					if (i == 0) return;
					showStudent(i);
					view.setSelected(true);
				}
			});
		}catch (Exception e){
			// Any failure while querying or building the list, including one from decryptString,
			// leaves hasRecords false so the section listener hides the action buttons.
			hasRecords = false;
			Toast.makeText(this, "Error :" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads the classes whose schoolTypeCode matches schoolType, so loadSchoolType must run first.
	 * Returns the display names in cursor order, with the codes at matching indexes in
	 * classCodeList.
	 */
	private String[] loadClassList() {

		String sql = "select * from ClassList where ";
		sql += "schoolTypeCode = " + schoolType;
		Cursor classCursor = readableDb.rawQuery(sql, null);
		classDisplayList.clear();
		classCodeList.clear();
		String displayClassName;
		String classCode;
		if (classCursor.moveToFirst()) {
			do {
				displayClassName = classCursor.getString(classCursor
						.getColumnIndex(StudentDbHelper.table6Column3));
				classCode = classCursor.getString(classCursor
						.getColumnIndex(StudentDbHelper.table6Column2));
				classDisplayList.add(displayClassName);
				classCodeList.add(classCode);
			} while (classCursor.moveToNext());
		}
		classCursor.close();
		// toArray fills the presized array. An empty result gives an empty array and an empty
		// spinner.
		String[] displayNames = new String[classDisplayList.size()];
		displayNames = classDisplayList.toArray(displayNames);
		return displayNames;
	}

	/**
	 * Loads every section, whatever the class. reservedText2 supplies the shown name and
	 * reservedText1 the code, and both are kept at matching indexes.
	 */
	private String[] loadSectionList() {

		String sql = "select * from sectionlist ";
		Cursor sectionCursor = readableDb.rawQuery(sql, null);
		sectionDisplayList.clear();
		sectionCodeList.clear();
		String displaySectionName;
		String sectionCode;
		if (sectionCursor.moveToFirst()) {
			do {
				displaySectionName = sectionCursor.getString(sectionCursor
						.getColumnIndex(StudentDbHelper.reservedText2));
				sectionCode = sectionCursor.getString(sectionCursor
						.getColumnIndex(StudentDbHelper.reservedText1));
				sectionDisplayList.add(displaySectionName);
				sectionCodeList.add(sectionCode);
			} while (sectionCursor.moveToNext());
		}
		sectionCursor.close();
		String[] displayNames = new String[sectionDisplayList.size()];
		displayNames = sectionDisplayList.toArray(displayNames);
		return displayNames;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all);
		dbHelper = new StudentDbHelper(this);
		readableDb = dbHelper.getReadableDatabase();
		writableDb = dbHelper.getWritableDatabase();
		networkChecker = new NetworkChecker(this);
		classSpinner = (Spinner) findViewById(R.id.spinnerclassall);
		sectionSpinner = (Spinner) findViewById(R.id.spinnersectionall);
		schoolHeader = (TextView) findViewById(R.id.headerTextSchoolall);
		backImage = (ImageView) findViewById(R.id.Back);
		studentListView = (ListView) findViewById(R.id.listViewall);
		viewButton = (Button) findViewById(R.id.btn_view);
		selectedStudentText = (TextView) findViewById(R.id.Selected);
		rejectButton = (Button) findViewById(R.id.Reject);
		verifyButton = (Button) findViewById(R.id.Verify);

		ActionBar mActionBar = getActionBar();
		if (mActionBar != null) {
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayShowTitleEnabled(false);
			Drawable whiteDrawable = getResources().getDrawable(R.drawable.studentaadhaar);
			mActionBar.setBackgroundDrawable(whiteDrawable);
		}
		// loadSchoolName needs schoolHeader, which is bound above. loadSchoolType must come before
		// populateClassSpinner because the class query filters on schoolType.
		loadSchoolName();
		loadSchoolType();
		// When no school is configured the settings screen is started, but this method still goes
		// on to wire the buttons and fill the spinners.
		if (!isSchoolSet()) {
			startActivity(new Intent(AllActivity.this, SettingsActivity.class));
			Toast.makeText(this, "Please Set School First.", Toast.LENGTH_SHORT).show();
		}
		backImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i=new Intent(AllActivity.this,MainActivity.class);
				startActivity(i);
			}
		});

		rejectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
						Intent rejectIntent = new Intent(view.getContext(), RejectActivity.class);
					Bundle bundle = new Bundle();
					// selectedUid is null until showStudent has run; after that it holds the id
					// shown in the summary text.
					bundle.putString("uid1", selectedUid);
					rejectIntent.putExtras(bundle);
					view.getContext().startActivity(rejectIntent);

			}
		});

		verifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					Intent verifyIntent = new Intent(view.getContext(), VerifyOnly.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid1", selectedUid);
					verifyIntent.putExtras(bundle);
					view.getContext().startActivity(verifyIntent);
			}
		});
		viewButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent viewIntent=new Intent(AllActivity.this,VerifyRejectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid1", selectedUid);
				viewIntent.putExtras(bundle);
				startActivity(viewIntent);

			}});
		populateClassSpinner();
		classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(
					AdapterView<?> adapterView,
					View view, int i, long l) {
				// The spinner position indexes the code list because both lists were filled in the
				// same loop. The section spinner is then rebuilt, which leads to a new section
				// selection and a fresh student load.
				selectedClass = classCodeList.get(i);
				populateSectionSpinner();
			}
			public void onNothingSelected(
					AdapterView<?> adapterView) {
			}
		});
		populateSectionSpinner();
		sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@SuppressLint("SetTextI18n")
			public void onItemSelected(
					AdapterView<?> adapterView, View view,
					int i, long l) {
				selectedSection = sectionCodeList.get(i);
				// Uses the class code last stored by the class listener. Before any class is
				// chosen that code is null, and it is bound as the text "null".
				loadStudents(selectedClass, selectedSection);
				if (hasRecords) {
					// Index 1 is the first student after the header row.
					showStudent(1);
					rejectButton.setVisibility(View.VISIBLE);
					verifyButton.setVisibility(View.VISIBLE);
					viewButton.setVisibility(View.VISIBLE);
				} else {
					rejectButton.setVisibility(View.GONE);
					verifyButton.setVisibility(View.GONE);
					viewButton.setVisibility(View.GONE);
					selectedStudentText.setText("No Matching Records Found !");
				}
			}
			public void onNothingSelected(
					AdapterView<?> adapterView) {
			}
		});

	}

	@Override
	public void onDestroy() {
		// Both handles come from dbHelper, so they are closed before the helper itself.
		readableDb.close();
		writableDb.close();
		dbHelper.close();
		super.onDestroy();
	}

	@SuppressLint("SetTextI18n")
	protected void showStudent(Integer i) {
		String studentRollNo = rollNumbers.get(i);
		String studentName = studentNames.get(i);
		String studentId = studentIds.get(i);
		String studentFatherName = fatherNames.get(i);
		selectedUid = studentId;
		selectedStudentText.setText("Student Id: " + studentId + " Roll No: "
				+ studentRollNo + " Name: " + studentName
				+ " Father's Name:" + studentFatherName);
	}

	protected void populateClassSpinner() {
		classDisplayNames = loadClassList();
		classAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_list_item_1, classDisplayNames);
		classAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// A fresh adapter is attached on every call and replaces the spinner's previous items.
		classAdapter.notifyDataSetChanged();
		classSpinner.setAdapter(classAdapter);
	}

	/**
	 * Called at start and after every class change, although the section list it loads does not
	 * depend on the class.
	 */
	protected void populateSectionSpinner() {
		sectionDisplayNames = loadSectionList();
		sectionAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_list_item_1, sectionDisplayNames);
		sectionAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sectionAdapter.notifyDataSetChanged();
		sectionSpinner.setAdapter(sectionAdapter);
	}

}
