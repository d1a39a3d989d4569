/*
 * Sets the verified column to "Y" for one student row, then always returns to MainActivity and
 * finishes.
 */
package nic.hp.studentaadhaar;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Marks the record of the student whose plain id comes in the "uid1" extra as verified.
 */
public class VerifyOnly extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ContentValues values = new ContentValues();
            values.put(StudentDbHelper.table13Column36, "Y");
            // The id is encrypted before matching because uid holds encrypted ids. An exception
            // skips the toast but not the return home.
            String uid = encryptString(getIntent().getStringExtra("uid1"), "aesEncryptionKey");
            writableDb.update(StudentDbHelper.table13Name, values, "uid = ?", new String[]{uid});
            Toast.makeText(getApplicationContext(), "Student Sucessfully Verified.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
