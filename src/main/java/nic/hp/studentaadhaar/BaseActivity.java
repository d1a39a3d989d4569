/*
 * Provides the shared base for the app's screens. On creation it opens the local SQLite database
 * through StudentDbHelper, registers a sync account, turns on periodic sync when a saved login row
 * exists, and requests any missing runtime permissions. When the data table is empty it replaces
 * the on-device database with the bundled asset copy, and five seconds later it starts a version
 * check if the network is up. Subclasses reuse its helpers for Base64 text, AES/CBC encryption,
 * MD5 hex digests, HTTP GET (with the status kept in httpStatus) and stream reading. The
 * readableDb and writableDb handles are shared state, so the helpers that query them assume
 * onCreate has already run.
 */
package nic.hp.studentaadhaar;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BaseActivity extends Activity {
    /**
     * The column name is stored Base64-encoded and decoded once when the class is initialized;
     * hasSavedLogin queries only this column of the login table.
     */
    public static final String columnName = decodeBase64("RW1wQ2Q=");

    /**
     * Holds the response code of the most recent httpGet. It keeps its previous value when the
     * connection fails before a code arrives, so callers read it right after the call.
     */
    protected int httpStatus = 0;
    /**
     * This is per instance and starts false, so every onCreate calls addAccount.
     * addAccountExplicitly returns false when the account already exists, which leaves this false.
     */
    protected boolean accountAdded = false;
    /**
     * Opened in onCreate and reopened after copyDatabase replaces the file; subclasses use these
     * handles directly.
     */
    protected SQLiteDatabase writableDb;
    protected SQLiteDatabase readableDb;
    protected StudentDbHelper dbHelper;
    private AccountManager accountManager;
    NetworkChecker networkChecker;

    /**
     * Builds the account from string resources. enablePeriodicSync rebuilds the same name and
     * type, so the two must stay in step for sync to target the registered account.
     */
    private void addAccount() {
        Account account = new Account(this.getResources().getString(R.string.account_phone_name), this.getString(R.string.auth_type));
        accountAdded = accountManager.addAccountExplicitly(account, this.getResources().getString(R.string.account_phone_password), null);
    }

    /**
     * Decodes with the platform default charset, unlike decodeBase64Utf8. Malformed input throws
     * IllegalArgumentException instead of giving empty text.
     */
    public static String decodeBase64(String value) {
        byte[] decoded = Base64.decode(value, Base64.DEFAULT);
        return new String(decoded);
    }

    private void enablePeriodicSync() {
        Bundle bundle = new Bundle();
        Account account = new Account(this.getResources().getString(R.string.account_phone_name), this.getString(R.string.auth_type));
        // The period is in seconds, as ContentResolver.addPeriodicSync expects: 5 * 60 * 60 =
        // 18000 seconds, which is every five hours.
        long periodicSyncTime = 5 * 60 * 60;
        ContentResolver.addPeriodicSync(account, this.getString(R.string.content_authority), bundle, periodicSyncTime);
        ContentResolver.setSyncAutomatically(account, this.getString(R.string.content_authority), true);
    }

    /**
     * Returns true when the login table has at least one row. Only a non-null empty cursor sets
     * the result to false, so a null cursor counts as saved.
     */
    private boolean hasSavedLogin() {
        String[] columns = {columnName};
        String table = StudentDbHelper.table11Name;
        Cursor cursor = readableDb.query(table, columns, null, null, null, null, null);
        boolean saved = true;
        if ((cursor != null) && (cursor.getCount() == 0)) {
            saved = false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return saved;
    }

    /**
     * Encrypts the UTF-8 text with AesCipher using the key and IV built here, then Base64-encodes
     * the result. Any exception yields an empty string instead of being thrown.
     */
    protected String encrypt(String plainText) {
        String encrypted = "";
        try {
            String key = "REPLACE_WITH_32_CHAR_AES_KEY_000";
            byte[] keyBytes = key.getBytes("UTF-8");
            byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            byte[] encryptedBytes = AesCipher.encrypt(iv, keyBytes, plainText.getBytes("UTF-8"));
            encrypted = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception ex) {
            encrypted = "";
        }
        return encrypted;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or null if MD5 is unavailable.
     */
    protected String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte bytes : messageDigest) {
                int n = bytes;
                // Masking with 0xFF undoes sign extension, and OR-ing 0x100 forces three hex
                // digits so substring(1, 3) keeps a leading zero. For example, byte 0x0A gives
                // 0x10A, then "10a", then "0a"; byte -1 gives 0x1FF, then "ff".
                hexString.append(Integer.toHexString(n & 0xFF | 0x100).substring(1, 3));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads line by line with the default charset and appends '\n' after each line, so \r\n
     * endings become \n and non-empty output always ends in a newline. The stream is closed in
     * finally, and after a read error the text read so far is returned.
     */
    protected String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Overwrites the app's database file with the copy bundled in assets under the same name.
     * onCreate closes dbHelper before calling this and reopens readableDb and writableDb
     * afterwards.
     */
    protected void copyDatabase() throws IOException {
        //Open your local db as the input stream
        InputStream externalDbStream = getBaseContext().getAssets().open(StudentDbHelper.databaseName);

        String outFileName = getBaseContext().getDatabasePath(StudentDbHelper.databaseName).getAbsolutePath();

        //Remove the empty db with its journal files, then open it as the output stream
        SQLiteDatabase.deleteDatabase(new File(outFileName));
        OutputStream localDbStream = new FileOutputStream(outFileName);

        int size;
        byte[] buffer = new byte[1024];

        while ((size = externalDbStream.read(buffer)) > 0) {
            localDbStream.write(buffer, 0, size);
        }

        //Close the streams
        localDbStream.flush();
        localDbStream.close();
        externalDbStream.close();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hides the soft keyboard on every touch while any view has focus, then lets normal
        // dispatch continue. As a result, tapping anywhere on screen dismisses the keyboard.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Decodes as UTF-8 and, unlike the static decodeBase64, returns an empty string instead of
     * throwing on malformed Base64.
     */
    protected String decodeBase64Utf8(String value) {
        String decoded;
        try {
            byte[] dataDec = Base64.decode(value, Base64.DEFAULT);
            decoded = new String(dataDec, "UTF-8");
        } catch (Exception e) {
            decoded = "";
        }
        return decoded;
    }

    /**
     * Reverses encryptString: it Base64-decodes the message, derives 16 bytes from the text key
     * and uses them as both AES key and IV, so both sides must pass the same key text. A wrong key
     * usually fails with BadPaddingException.
     */
    public String decryptString(String message, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String decrypted;
        byte[] messageDec = Base64.decode(message, Base64.DEFAULT);
        byte[] keyBytes = toKeyBytes(key);
        byte[] resBytesDec = decryptBytes(messageDec, keyBytes, keyBytes);
        decrypted = new String(resBytesDec, "UTF-8");
        return decrypted;
    }

    /**
     * Creates a fresh Cipher on each call, so no state is kept between calls. init throws unless
     * the key is 16, 24 or 32 bytes and the IV is exactly 16.
     */
    public byte[] decryptBytes(byte[] bytes, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipherDec = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpecDec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivSpecDec = new IvParameterSpec(iv);
        cipherDec.init(Cipher.DECRYPT_MODE, keySpecDec, ivSpecDec);
        return cipherDec.doFinal(bytes);
    }

    /**
     * Base64.DEFAULT wraps long output and appends a trailing newline; that newline goes into the
     * login request when LoginActivity URL-encodes the result.
     */
    protected String encodeBase64(String value) {
        String encoded;

        try {
            String text = value;
            byte[] data = text.getBytes("UTF-8");
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
            encoded = base64;
        } catch (Exception e) {
            encoded = "";
        }
        return encoded;
    }

    /**
     * Always returns 16 bytes: longer keys are cut after byte 16 and shorter ones are zero-padded.
     * For example, a 10-byte UTF-8 key gives those 10 bytes followed by 6 zero bytes.
     */
    private byte[] toKeyBytes(String myKey) throws UnsupportedEncodingException {
        int size = 16; // take first 16 bytes of key: only 128 bit AES is defined
        byte[] bytes = new byte[size];
        byte[] temp = myKey.getBytes("UTF-8");
        System.arraycopy(temp, 0, bytes, 0, Math.min(temp.length, size));
        return bytes;
    }

    /**
     * Returns Base64 of AES/CBC/PKCS5 ciphertext, using the derived 16 bytes as both key and IV.
     * Padding rounds the length up to the next multiple of 16 and adds a full block when already
     * aligned: 20 bytes give 32, and 16 bytes also give 32.
     */
    public String encryptString(String data, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] messageEnc = data.getBytes("UTF-8");
        byte[] keyBytes = toKeyBytes(key);
        byte[] resBytesEnc = encryptBytes(messageEnc, keyBytes, keyBytes);
        String encodedResBytesEnc = Base64.encodeToString(resBytesEnc, Base64.DEFAULT);
        return encodedResBytesEnc;
    }

    public byte[] encryptBytes(byte[] bytes, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipherEnc = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpecEnc = new SecretKeySpec(key, "AES");
        IvParameterSpec ivSpecEnc = new IvParameterSpec(iv);

        cipherEnc.init(Cipher.ENCRYPT_MODE, keySpecEnc, ivSpecEnc);
        return cipherEnc.doFinal(bytes);
    }

    /**
     * Reads this package's versionName and hands it, with this activity, to VersionCheckTask.
     * onCreate calls this five seconds after start, and only when a network is available.
     */
    public void checkAppVersion() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        String version;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = packageInfo.versionName;
        new VersionCheckTask(version, BaseActivity.this).execute();
    }

    /**
     * Performs a blocking GET, so it must run off the main thread, as LoginTask does. The code is
     * stored in httpStatus before the body is read. For 4xx and 5xx replies getInputStream throws,
     * so httpStatus holds the code while the result is "Error " plus the exception message.
     */
    protected String httpGet(String url) {
        String result = "";
        try {
            URL myUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
            connection.setRequestMethod("GET");
            httpStatus = connection.getResponseCode();
            InputStream is = new BufferedInputStream(connection.getInputStream());
            result = readStream(is);
        } catch (MalformedURLException er) {
            result = "Error " + er.getMessage();
        } catch (ProtocolException er) {
            result = "Error " + er.getMessage();
        } catch (IOException er) {
            result = "Error " + er.getMessage();
        } catch (Exception er) {
            result = "Error " + er.getMessage();
        }
        return result;
    }

    /**
     * Replaces the default back behaviour on every subclass screen with a confirmation dialog. YES
     * opens the home screen and finishes this activity; NO only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder test = new AlertDialog.Builder(this)
                .setIcon(R.drawable.exit_small)
                .setTitle("EXIT")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("NO", null);
        test.show();
    }

    /**
     * Order matters here: the database handles must be open before hasSavedLogin queries them, and
     * the account is added before periodic sync is set up for it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        networkChecker = new NetworkChecker(getApplicationContext());
        dbHelper = new StudentDbHelper(BaseActivity.this.getBaseContext());
        readableDb = dbHelper.getReadableDatabase();
        writableDb = dbHelper.getWritableDatabase();
        accountManager = AccountManager.get(this);
        if (!accountAdded) addAccount();
        if (hasSavedLogin()) enablePeriodicSync();
        try {
            // Each permission not yet granted is collected so that one request, with code 11,
            // covers them all.
            List<String> permissionsList = new ArrayList<>();
            int success = PackageManager.PERMISSION_GRANTED;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != success) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != success) {
                permissionsList.add(Manifest.permission.INTERNET);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != success) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != success) {
                permissionsList.add(Manifest.permission.GET_ACCOUNTS);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SYNC_STATS) != success) {
                permissionsList.add(Manifest.permission.READ_SYNC_STATS);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SYNC_SETTINGS) != success) {
                permissionsList.add(Manifest.permission.READ_SYNC_SETTINGS);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SYNC_SETTINGS) != success) {
                permissionsList.add(Manifest.permission.WRITE_SYNC_SETTINGS);
            }
            // requestPermissions is asynchronous, so the database check below runs before the user
            // answers.
            if (!permissionsList.isEmpty()) {
                String[] permissions = new String[permissionsList.size()];
                permissions = permissionsList.toArray(permissions);
                ActivityCompat.requestPermissions(this, permissions, 11);
            }
            // When the database file exists but the data table is empty, the helper is closed, the
            // asset copy is written over the file, and both handles are reopened. Any failure
            // here, including an IOException from the copy, is shown as a toast and does not stop
            // the activity.
            if (databaseExists()) {
                if (!hasSavedData()) {
                    dbHelper.close();
                    copyDatabase();
                    readableDb = dbHelper.getReadableDatabase();
                    writableDb = dbHelper.getWritableDatabase();
                }
            }
        } catch (Exception er) {
            Toast.makeText(getApplicationContext(), "Error :" + er.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // The Handler is created on the main thread, so the check runs there after 5000 ms. It is
        // skipped if no network is available at that moment.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (networkChecker.isNetworkAvailable()) {
                    checkAppVersion();
                }
            }
        }, 5000);
    }

    /**
     * Returns true when the data table has at least one row; a null or empty cursor gives false.
     */
    protected boolean hasSavedData() {
        boolean saved = true;
        String[] columns = {StudentDbHelper.table1Column2};
        String table = StudentDbHelper.table1Name;
        Cursor cursor = readableDb.query(table, columns, null, null, null, null, null);
        if ((cursor == null) || (cursor.getCount() <= 0)) {
            saved = false;
        } else {
            if (!cursor.moveToFirst()) {
                saved = false;
            } else {
                while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return saved;
    }

    /**
     * Checks only that the database file is present at the app's database path; any exception
     * counts as absent.
     */
    protected boolean databaseExists() {
        boolean result;
        try {
            File database = getBaseContext().getDatabasePath(StudentDbHelper.databaseName);
            result = database.exists();
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

}
