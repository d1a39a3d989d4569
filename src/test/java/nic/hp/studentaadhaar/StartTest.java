/*
 * Opens the app the way the launcher does and saves a PNG of the first screen. It then checks that
 * the first launch loaded the master tables and registered one account of the auth type. Next it
 * clicks each menu entry and checks which activity that entry asks to start. Last, it checks that
 * pressing back asks for confirmation instead of closing the app. Native graphics mode is used so
 * that drawing the decor view produces real pixels in the saved picture.
 */
package nic.hp.studentaadhaar;

import static nic.hp.studentaadhaar.Screens.click;
import static nic.hp.studentaadhaar.Screens.count;
import static nic.hp.studentaadhaar.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** What the phone's screen shows, as a PNG file. */
    private static void savePicture(Activity activity, String file) throws IOException {
        // The decor view has its size only after layout. The bitmap therefore matches the laid-out
        // window, and a view with zero size would make createBitmap throw.
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void launcherStartsMainWithMasterDataAndEntriesOpenTheirScreens() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher entry from the manifest. The assertion that follows proves the
        // launcher category points at MainActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, launch);
        // The path is relative to the working directory, so the write fails with an IOException if
        // the target folder does not exist.
        savePicture(main, "target/main-screen.png");

        // first launch: the master data is copied from the asset, the account is added
        assertEquals(2, count("select * from statelist"));
        // Four rows must be present in the status table after the first launch.
        assertEquals(4, count("select * from status"));
        assertEquals(1, AccountManager.get(context).getAccountsByType(context.getString(R.string.auth_type)).length);

        // entries and screens are parallel arrays, so index i of one must match index i of the
        // other. getNextStartedActivity removes the intent it returns, which means each click is
        // checked against its own start only.
        int[] entries = {R.id.menuSettings, R.id.menuScan, R.id.menuVerify, R.id.menuSend, R.id.menuView, R.id.menuLogin, R.id.menuLogout};
        Class<?>[] screens = {SettingsActivity.class, ScanAadhaar.class, AllActivity.class, SendActivity.class,
                ViewEnrollmentActivity.class, LoginActivity.class, LogoutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Pressing back must show a dialog with this exact message and leave the activity open.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
    }
}
