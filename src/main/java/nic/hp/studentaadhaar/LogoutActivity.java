/*
 * Clears the saved login by deleting every row of the login table, then opens MainActivity, shows
 * a confirmation toast and finishes, so this screen never stays open.
 */
package nic.hp.studentaadhaar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class LogoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        writableDb.delete(StudentDbHelper.table11Name, null, null);
        startActivity(new Intent(this, MainActivity.class));
        Toast.makeText(getApplicationContext(), "Successfully Logout.", Toast.LENGTH_SHORT).show();
        finish();
    }
}
