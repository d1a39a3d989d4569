/*
 * Shows, in a ListView, each row of table13 whose UID column equals the encrypted "uid1" intent
 * extra. onCreate opens the helper and its readable and writable databases, finds the list view,
 * encrypts the extra with encryptString, then calls populateList. populateList depends on those
 * steps because it queries readableDb and sets listView's adapter. It reads five labels from the
 * first table15 row, then copies 24 columns of every matching row into parallel lists, repeating
 * the labels once per row, and passes all 29 lists to VerifyListAdapter. onDestroy closes both
 * handles and the helper.
 */
package nic.hp.studentaadhaar;

import android.app.ActionBar;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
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
 * Lists the stored records whose UID matches the encrypted "uid1" extra, with five header labels
 * from a separate table, through VerifyListAdapter.
 */
public class VerifyRejectActivity2 extends BaseActivity
{
	/**
	 * Created at the end of populateList, after every list is filled.
	 */
	VerifyListAdapter adapter;
	ListView listView;
	/**
	 * Copied from the first table15 row. They stay null when that table is empty, and those nulls
	 * are then repeated into the header lists.
	 */
	String headerOne, headerTwo, headerThree, headerFour, headerFive;
	
	// Values of the record columns, one entry per matching row
	List<String> dataColumn01 = new ArrayList<>();
	/**
	 * With dataColumn01, these hold table13 columns 7, 9, 10, 11 and 13 in that order, so columns
	 * 8 and 12 are never read.
	 */
	List<String> dataColumn02 = new ArrayList<>();
	List<String> dataColumn03 = new ArrayList<>();
	List<String> dataColumn04 = new ArrayList<>();
	List<String> dataColumn05 = new ArrayList<>();
	
	/**
	 * These hold table13 columns 15, 16, 17, 19 and 20, in order; column 18 is skipped.
	 */
	List<String> dataColumn06 = new ArrayList<>();
	List<String> dataColumn07 = new ArrayList<>();
	List<String> dataColumn08 = new ArrayList<>();
	List<String> dataColumn09 = new ArrayList<>();
	List<String> dataColumn10 = new ArrayList<>();
	
	/**
	 * These hold table13 columns 21 to 25.
	 */
	List<String> dataColumn11 = new ArrayList<>();
	List<String> dataColumn12 = new ArrayList<>();
	List<String> dataColumn13 = new ArrayList<>();
	List<String> dataColumn14 = new ArrayList<>();
	List<String> dataColumn15 = new ArrayList<>();
	
	/**
	 * These hold table13 columns 26 to 30.
	 */
	List<String> dataColumn16 = new ArrayList<>();
	List<String> dataColumn17 = new ArrayList<>();
	List<String> dataColumn18 = new ArrayList<>();
	List<String> dataColumn19 = new ArrayList<>();
	List<String> dataColumn20 = new ArrayList<>();
	
	/**
	 * These hold table13 columns 31 to 34, the last four of the 24 selected.
	 */
	List<String> dataColumn21 = new ArrayList<>();
	List<String> dataColumn22 = new ArrayList<>();
	List<String> dataColumn23 = new ArrayList<>();
	List<String> dataColumn24 = new ArrayList<>();
	
	// Header labels, repeated once per matching row
	List<String> headerOneColumn = new ArrayList<>();
	List<String> headerTwoColumn = new ArrayList<>();
	List<String> headerThreeColumn = new ArrayList<>();
	List<String> headerFourColumn = new ArrayList<>();
	List<String> headerFiveColumn = new ArrayList<>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifysend);
        // The helper and both handles must exist before populateList runs. onDestroy closes all
        // three.
        dbHelper = new StudentDbHelper(this);
		readableDb = dbHelper.getReadableDatabase();
		writableDb = dbHelper.getWritableDatabase();
		
		// Looked up before populateList, which attaches the adapter and the empty view to it.
		listView = (ListView) findViewById(R.id.listVerifySend);
		
		// Stays null when the intent has no extras or encryption throws; populateList is still
		// called with it.
		String encryptedUid = null;
		Bundle b = getIntent().getExtras();

		if (b != null)
		{
			// The encrypted value, not this raw extra, is what populateList compares with the UID
			// column.
			String uid = b.getString("uid1");
			try
			{
				encryptedUid = encryptString(uid, "aesEncryptionKey");
			} catch (UnsupportedEncodingException e) {
				// Every checked exception from encryption is only printed, so encryptedUid remains
				// null.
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
		}

		populateList(encryptedUid);
		
        // getActionBar returns null when the theme has no action bar, so the styling runs only
        // when one exists.
        ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.studentaadhaar));
        }
    }
    
    @Override
    public void onDestroy()
    {
        // Releases what onCreate opened; super.onDestroy runs last.
        readableDb.close();
        writableDb.close();
        dbHelper.close();
        super.onDestroy();
    }
	
	/**
	 * Fills the header and data lists from the database, then binds them to listView. Each call
	 * appends to the same list fields rather than replacing them.
	 */
	public void populateList(String uid)
	{
		final String[] columnsToReturn2 = new String[]{StudentDbHelper.table15Column2, StudentDbHelper.table15Column4, StudentDbHelper.table15Column6, StudentDbHelper.table15Column8, StudentDbHelper.table15Column10};
		// This query sits outside the try, so a failure here is not caught and leaves
		// populateList.
		Cursor cursor = readableDb.query(StudentDbHelper.table15Name, columnsToReturn2, null, null, null, null, null);
		// Only the first row supplies labels. With no rows the label fields keep their current
		// values.
		if(cursor.moveToFirst())
		{
			headerOne = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table15Column2));
			headerTwo = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table15Column4));
			headerThree = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table15Column6));
			headerFour = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table15Column8));
			headerFive = cursor.getString(cursor.getColumnIndex(StudentDbHelper.table15Column10));
		}
		cursor. close();
		
		try
		{
			// The array order matches dataColumn01 to dataColumn24, but values are fetched by
			// column name, so the order does not affect which list gets which value.
			final String[] columnsToReturn = new String[]
					{
							StudentDbHelper.table13Column7, StudentDbHelper.table13Column9, StudentDbHelper.table13Column10, StudentDbHelper.table13Column11, StudentDbHelper.table13Column13,
							StudentDbHelper.table13Column15, StudentDbHelper.table13Column16, StudentDbHelper.table13Column17, StudentDbHelper.table13Column19, StudentDbHelper.table13Column20,
							StudentDbHelper.table13Column21, StudentDbHelper.table13Column22, StudentDbHelper.table13Column23, StudentDbHelper.table13Column24, StudentDbHelper.table13Column25,
							StudentDbHelper.table13Column26, StudentDbHelper.table13Column27, StudentDbHelper.table13Column28, StudentDbHelper.table13Column29, StudentDbHelper.table13Column30,
							StudentDbHelper.table13Column31, StudentDbHelper.table13Column32, StudentDbHelper.table13Column33, StudentDbHelper.table13Column34
					};
			// The uid is bound as the ? argument rather than being spliced into the SQL text.
			String selection = "UID = ?";
			final String[] selectionArgs = {uid};
			Cursor cursor2 = readableDb.query(StudentDbHelper.table13Name, columnsToReturn, selection, selectionArgs, null, null, null, null);
			// moveToFirst returns false for zero rows, so the do-while body never runs on an empty
			// result.
			if(cursor2 != null && cursor2.moveToFirst())
			{
				do
				{
					// Example: three matching rows give every list three entries, with headerOne
					// at indices 0, 1 and 2 of headerOneColumn.
					headerOneColumn.add(headerOne);
					headerTwoColumn.add(headerTwo);
					headerThreeColumn.add(headerThree);
					headerFourColumn.add(headerFour);
					headerFiveColumn.add(headerFive);
					
					// getString returns null for a SQL NULL value, and that null is stored as the
					// entry.
					dataColumn01.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column7)));
					dataColumn02.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column9)));
					dataColumn03.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column10)));
					dataColumn04.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column11)));
					dataColumn05.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column13)));
					
					dataColumn06.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column15)));
					dataColumn07.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column16)));
					dataColumn08.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column17)));
					dataColumn09.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column19)));
					dataColumn10.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column20)));
					
					dataColumn11.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column21)));
					dataColumn12.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column22)));
					dataColumn13.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column23)));
					dataColumn14.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column24)));
					dataColumn15.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column25)));
					
					dataColumn16.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column26)));
					dataColumn17.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column27)));
					dataColumn18.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column28)));
					dataColumn19.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column29)));
					dataColumn20.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column30)));
					
					dataColumn21.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column31)));
					dataColumn22.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column32)));
					dataColumn23.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column33)));
					dataColumn24.add(cursor2.getString(cursor2.getColumnIndex(StudentDbHelper.table13Column34)));
				}
				while(cursor2.moveToNext());
			}
			
			// Closed after the loop, whether or not any row matched.
			if(cursor2 != null)
			{
				cursor2.close();
			}
			
			// Built even when nothing matched, in which case every list is empty.
			adapter = new VerifyListAdapter(this, headerOneColumn, headerTwoColumn, headerThreeColumn, headerFourColumn, headerFiveColumn,
				dataColumn01, dataColumn02, dataColumn03, dataColumn04, dataColumn05, dataColumn06, dataColumn07, dataColumn08, dataColumn09, dataColumn10,
				dataColumn11, dataColumn12, dataColumn13, dataColumn14, dataColumn15, dataColumn16, dataColumn17, dataColumn18, dataColumn19, dataColumn20,
				dataColumn21, dataColumn22, dataColumn23, dataColumn24);
			
			listView.setAdapter(adapter);
			// ListView shows this view in place of the rows when the adapter reports no items.
			View emptyView = findViewById(R.id.emptyElementAadhaar);
			listView.setEmptyView(emptyView);
		}
		catch(Exception e)
		{
			// Failures in the record query or the adapter setup are only printed, so the list can
			// be left without an adapter.
			e.printStackTrace();
		}
	}
}
