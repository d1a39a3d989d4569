/*
 * Builds the home screen and wires seven menu views so that each click starts its own activity
 * from here; the screens share nothing through this class.
 */
package nic.hp.studentaadhaar;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The home screen: one entry a screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // getActionBar() returns null when the theme has no action bar, so the background is
            // set only when one exists.
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.studentaadhaar));
        }
        openOnClick(R.id.menuSettings, SettingsActivity.class);
        openOnClick(R.id.menuScan, ScanAadhaar.class);
        openOnClick(R.id.menuVerify, AllActivity.class);
        openOnClick(R.id.menuSend, SendActivity.class);
        openOnClick(R.id.menuView, ViewEnrollmentActivity.class);
        openOnClick(R.id.menuLogin, LoginActivity.class);
        openOnClick(R.id.menuLogout, LogoutActivity.class);
    }

    /**
     * Each listener keeps its own screen class. The view with that id must exist in activity_main,
     * or findViewById returns null and this call throws.
     */
    private void openOnClick(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
