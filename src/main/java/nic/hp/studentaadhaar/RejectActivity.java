/*
 * Deletes one student row, then always goes back to MainActivity and finishes, so Back does not
 * return here.
 */
package nic.hp.studentaadhaar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Removes the record of the student whose plain id comes in the "uid1" extra.
 */
public class RejectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The extra is encrypted the same way before matching because the uid column holds
            // encrypted ids. Any failure skips only the toast.
            String uid = encryptString(getIntent().getStringExtra("uid1"), "aesEncryptionKey");
            writableDb.delete(StudentDbHelper.table13Name, "uid = ?", new String[]{uid});
            Toast.makeText(getApplicationContext(), "Student Sucessfully Rejected.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
