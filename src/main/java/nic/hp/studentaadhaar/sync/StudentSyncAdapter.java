/*
 * Uploads student records that are verified but not yet synced from the local SQLite database to a
 * web service. onPerformSync checks the network, broadcasts "SyncStarted", and runs
 * notifyPendingRecords and then syncStudentRecords. It broadcasts "SyncFinished" once the uploads
 * have been queued, without waiting for them to end. For each pending row a SubmitStudentTask runs
 * on the thread pool: it decrypts the stored uid, builds a form string, encrypts it into one
 * Base64 "encdata" parameter, sends a GET, reads the JSON reply and marks the row as synced. All
 * tasks share the adapter's writable database handle and its responseCode field.
 */
package nic.hp.studentaadhaar.sync;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import nic.hp.studentaadhaar.AesCipher;
import nic.hp.studentaadhaar.NetworkChecker;
import nic.hp.studentaadhaar.R;
import nic.hp.studentaadhaar.StudentDbHelper;

import org.json.JSONObject;

public class StudentSyncAdapter extends AbstractThreadedSyncAdapter {
    protected StudentDbHelper dbHelper;
    protected SQLiteDatabase readableDb;
    protected SQLiteDatabase writableDb;
    private Context context;
    /**
     * Written by httpGet and read by doInBackground straight after the request to decide whether
     * to parse the body; stays 0 until the first response arrives.
     */
    private int responseCode = 0;
    private NetworkChecker networkChecker;



    /**
     * Both database handles are opened once here and kept for the adapter's lifetime, which
     * SyncService ties to the process by holding the adapter in a static field.
     */
    StudentSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        this.context = context;
        this.dbHelper = new StudentDbHelper(context);
        this.readableDb = dbHelper.getReadableDatabase();
        this.writableDb = dbHelper.getWritableDatabase();
        this.networkChecker = new NetworkChecker(context);

    }


    /**
     * Uploads one student row: the constructor copies the cursor values into fields,
     * doInBackground sends them and updates the row, and onPostExecute reports the result on the
     * main thread. The fields carry values between these phases.
     */
    @SuppressLint("StaticFieldLeak")
    class SubmitStudentTask extends AsyncTask<Void, Void, String> {

        String message;
        String responseBody;
        String statusText;
        String state;
        String cDistrict;
        String block;
        String village;
        String school;
        String classCode;
        String sectionCode;
        String rollNo;
        String dob;
        String castCode;
        String religionCode;
        String email;
        String cMobileNo;
        String uid;
        /**
         * Keeps this value when decryption in the constructor throws, so uid is then this string
         * rather than null.
         */
        String decryptedUid = "";
        String cName;
        String cgender;
        String cyob;
        String cFatherName;
        String clm;
        String cLocation;
        String cvtc;
        String cPostOffice;
        String cDist;
        String cSubDist;
        String cState;
        String pincode;
        String cHouse;
        String cStreet;
        String cdob;
        String cEntryType;
        String userId;
        String password;
        /**
         * Holds the stored Base64 ciphertext of the id for WHERE clauses. doInBackground replaces
         * it with a recomputed ciphertext when the server reports success.
         */
        String encryptedUid;

        SubmitStudentTask(String cstateCode, String districtCode, String blockCode, String villageCode, String schoolCode,
                          String classCode, String sectionCode, String rollNo, String dob, String castCode, String religionCode, String email,
                          String cmobileNo, String cuid, String cname, String cgender,
                          String cyob, String cfatherName, String clm, String cLocation,
                          String cvtc, String cpostOffice, String cdist, String csubDist, String cstate, String cpincode, String chouse, String cstreet,
                          String cdob, String centryType, String cuserId, String cpassword) {

            this.state = cstateCode;
            this.cDistrict = districtCode;
            this.block = blockCode;
            this.village = villageCode;
            this.school = schoolCode;
            this.classCode = classCode;
            this.sectionCode = sectionCode;
            this.rollNo = rollNo;
            this.dob = dob;
            this.castCode = castCode;
            this.religionCode = religionCode;
            this.email = email;
            this.cMobileNo = cmobileNo;
            try {
                // The key string is cut or padded to 16 bytes by toKey and used as both AES key
                // and IV. Any failure is only printed, so the task still runs with the initial
                // uid.
                this.decryptedUid = decryptAes(cuid,"aesEncryptionKey");
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.uid = decryptedUid;
            // the stored, encrypted id, which identifies the record when the server answers
            this.encryptedUid = cuid;
            this.cName = cname;
            this.cgender = cgender;
            this.cyob = cyob;
            this.cFatherName = cfatherName;
            this.clm = clm;
            this.cLocation = cLocation;
            this.cvtc = cvtc;
            this.cPostOffice = cpostOffice;
            this.cDist = cdist;
            this.cSubDist = csubDist;
            this.cState = cstate;
            this.pincode = cpincode;
            this.cHouse = chouse;
            this.cStreet = cstreet;
            this.cdob = cdob;
            this.cEntryType = centryType;
            this.userId = cuserId;
            this.password = cpassword;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {

            String totalurl;
            try {
                String mUrl = getServiceEndpoint();

                // Each value is URL-encoded as UTF-8. A null column makes URLEncoder.encode throw
                // NullPointerException, which the catch below swallows, so that record is not sent
                // and message stays null.
                String encText = "StateName=" + URLEncoder.encode(this.state, "UTF-8");
                encText += "&DistrictName=" + URLEncoder.encode(this.cDistrict, "UTF-8");
                encText += "&Block=" + URLEncoder.encode(this.block, "UTF-8");
                encText += "&Village=" + URLEncoder.encode(this.village, "UTF-8");
                encText += "&School=" + URLEncoder.encode(this.school, "UTF-8");
                encText += "&classcode=" + URLEncoder.encode(this.classCode, "UTF-8");
                encText += "&sectioncode=" + URLEncoder.encode(this.sectionCode, "UTF-8");
                encText += "&RollNo=" + URLEncoder.encode(this.rollNo, "UTF-8");
                encText += "&DateOfBirth=" + URLEncoder.encode(this.dob, "UTF-8");
                encText += "&castecode=" + URLEncoder.encode(this.castCode, "UTF-8");
                encText += "&Religioncode=" + URLEncoder.encode(this.religionCode, "UTF-8");
                encText += "&Email=" + URLEncoder.encode(this.email, "UTF-8");
                encText += "&MobileNo=" + URLEncoder.encode(this.cMobileNo, "UTF-8");
                encText += "&UID=" + URLEncoder.encode(this.uid, "UTF-8");
                encText += "&NAME=" + URLEncoder.encode(this.cName, "UTF-8");
                encText += "&GENDER=" + URLEncoder.encode(this.cgender, "UTF-8");
                encText += "&YOB=" + URLEncoder.encode(this.cyob, "UTF-8");
                encText += "&FATHERNAME=" + URLEncoder.encode(this.cFatherName, "UTF-8");
                encText += "&LM=" + URLEncoder.encode(this.clm, "UTF-8");
                encText += "&LOCATION=" + URLEncoder.encode(this.cLocation, "UTF-8");
                encText += "&VTC=" + URLEncoder.encode(this.cvtc, "UTF-8");
                encText += "&POSTOFFICE=" + URLEncoder.encode(this.cPostOffice, "UTF-8");
                encText += "&DISTRICT=" + URLEncoder.encode(this.cDist, "UTF-8");
                encText += "&SUBDISTRICT=" + URLEncoder.encode(this.cSubDist, "UTF-8");
                encText += "&STATE=" + URLEncoder.encode(this.cState, "UTF-8");
                encText += "&PINCODE=" + URLEncoder.encode(this.pincode, "UTF-8");
                encText += "&HOUSE=" + URLEncoder.encode(this.cHouse, "UTF-8");
                encText += "&STREET=" + URLEncoder.encode(this.cStreet, "UTF-8");
                encText += "&DOB=" + URLEncoder.encode(this.cdob, "UTF-8");
                encText += "&EntryType=" + URLEncoder.encode(this.cEntryType, "UTF-8");
                encText += "&UserId=" + URLEncoder.encode(this.userId, "UTF-8");
                // The password is appended as stored, without URL encoding, before the whole
                // string is encrypted.
                encText += "&Password=" + this.password;


                // The encrypted text is URL-encoded again because Base64 output can contain '+',
                // '/', '=' and, with Base64.DEFAULT, line breaks.
                String enc_base64 = encryptToBase64(encText);
                totalurl = mUrl + "encdata=" + URLEncoder.encode(enc_base64, "UTF-8");

                // httpGet returns either the body or an "Error ..." string. It sets responseCode
                // before reading, so the check below sees this request's status.
                responseBody = httpGet(totalurl);

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    // The reply must be an object with a "message" object holding "message" and
                    // "status" strings. A missing key throws JSONException, which ends the task in
                    // the catch below.
                    JSONObject jsonObj = new JSONObject(responseBody);
                    JSONObject jsonObj2 = jsonObj.getJSONObject("message");
                    message = jsonObj2.getString("message");
                    statusText = jsonObj2.getString("status");
                    // Only the exact string "true" counts as success; any other status leaves the
                    // row unsynced, and its message is still returned for the toast.
                    if (statusText.equals("true")) {

                        writableDb.beginTransaction();
                        ContentValues values = new ContentValues();
                        values.put(StudentDbHelper.table13Column35, "Y");
                        values.put(StudentDbHelper.table13Column39, message);
                        // Rebuilds the ciphertext from the decrypted uid. With a fixed key and IV
                        // the same plaintext always gives the same bytes, so the result matches a
                        // stored value that was encrypted the same way.
                        String uidText = encryptedUid = uid;
                        encryptedUid = encryptAes(uidText,"aesEncryptionKey");
                        String whereClause = "uid = '" + encryptedUid + "'";
                        writableDb.update(StudentDbHelper.table13Name, values, whereClause, null);
                        writableDb.setTransactionSuccessful();
                        writableDb.endTransaction();
                    }
                } else {
                    // For a non-200 status nothing is parsed or updated, and message still holds
                    // its initial null.
                    return message;
                }
            } catch (Exception e) {


            }
            // Every failure, whether encoding, network, JSON, crypto or database, lands in the
            // empty catch above, and whatever message was set by then is returned.
            return message;
        }

        //decrypt function
        private String decryptAes(String encryptedInput,String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
                NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            // The input is decoded with Base64.DEFAULT, and the 16-byte key from toKey also serves
            // as the IV. The plaintext bytes are then read as UTF-8.
            byte[] _key = key.getBytes("UTF-8");
            byte[] blob = Base64.decode(encryptedInput,Base64.DEFAULT);
            _key = toKey(_key);
            byte[] decrypted = decrypt( blob, _key, _key);
            return new String(decrypted,"UTF-8");
        }

        //encrypt function, the key doubles as IV
        private String encryptAes(String plainInput, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
                NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            byte[] blob = plainInput.getBytes("UTF-8");
            byte[] _key = toKey(key.getBytes("UTF-8"));
            byte[] encrypted = encryptBytes(blob, _key, _key);
            // Base64.DEFAULT matches the flags used when decoding in decryptAes, so the output
            // round-trips through that method.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        }

        private byte[] decrypt(byte[] blob, byte[] key, byte[] iv) throws
                InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            // With a wrong key or damaged input, PKCS5 unpadding usually fails with
            // BadPaddingException, which decryptAes passes to its caller.
            Cipher decryptionCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            decryptionCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            return decryptionCipher.doFinal(blob);
        }

        //pads or truncates the key to 16 bytes
        private byte[] toKey(byte[] data) throws UnsupportedEncodingException {
            // (1 * 128) / 8 gives 16 bytes, an AES-128 key. A 10-byte key is copied with its last
            // 6 bytes left zero, and a 20-byte key loses its last 4 bytes.
            byte[] temp = new byte[((1 * 128) / Byte.SIZE)];
            System.arraycopy(data, 0, temp, 0, Math.min(data.length, temp.length));
            return temp;
        }

        @Override
        protected void onPostExecute(String message) {
            // This runs on the main thread after every task, whatever the result. Because
            // showNotification uses a fixed ID, each task's notification replaces the previous
            // one.
            String statusMsg = "Synchronized Successfully at " + currentTimestamp();
            showNotification("Student Id.", statusMsg);

            // When the server says the record is a duplicate, the row is still marked synced but
            // no message is stored. The WHERE clause uses encryptedUid as the constructor set it.
            if (message != null && message.contains("Data Already Exists.")) {
                ContentValues values = new ContentValues();
                values.put(StudentDbHelper.table13Column35, "Y");
                String whereClause = "uid = '" + encryptedUid + "'";
                writableDb.update(StudentDbHelper.table13Name, values, whereClause, null);
            }
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Posts one notification per pending row. They all share ID 270, so only a single notification
     * stays visible. The cursor is used only for its count.
     */
    protected void notifyPendingRecords() {
        String query2 = "SELECT * FROM aadharuserdata WHERE Sync = 'N' and Verified = 'Y' ";
        Cursor cursor = readableDb.rawQuery(query2, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do{
                showNotification("Data Synced","By");
            }while (cursor.moveToNext());

        }

        if (cursor != null) {
            cursor.close();
        }
    }


    protected void syncStudentRecords() {
        // unsynced verified records together with the stored login credentials
        String queryString = "select a.*,b.EmpCd, b.EncPwd from aadharuserdata a left join Login b on b.EmpCd != 1 and b.EncPwd !=1 WHERE a.Sync = 'N' and a.Verified = 'Y'";

        Cursor cursor = null;

        cursor = readableDb.rawQuery(queryString, null);
        // An empty result starts no tasks and posts no notification. moveToFirst is needed before
        // reading because a new cursor sits before the first row.
        if( cursor !=null && cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            showNotification("Data Synced","By");
            do{
                // The arguments are positional and must follow the constructor's parameter order.
                // Each task copies its strings before the cursor moves, and THREAD_POOL_EXECUTOR
                // runs the uploads in parallel instead of one after another.
                new SubmitStudentTask(
                        cursor.getString(cursor.getColumnIndex(StudentDbHelper.table13Column1)),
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
                        cursor.getString(cursor.getColumnIndex("EmpCd")),
                        cursor.getString(cursor.getColumnIndex("EncPwd")))

                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } while(cursor.moveToNext());
        }
        // The cursor is closed as soon as all tasks are created; the tasks hold only copied
        // strings, not the cursor.
        if (cursor != null) {
            cursor.close();
        }
    }



    @Override
    public void onPerformSync(Account account, Bundle extras,
                              String authority, ContentProviderClient provider, SyncResult syncResult) {
        // Without a network the method returns without broadcasting anything, so listeners see
        // neither event.
        if(networkChecker.isNetworkAvailable()) {
            //announce that the sync has started
            Intent intent = new Intent("SyncStarted");
            context.sendBroadcast(intent);
            // runSync returns once the tasks are queued, so "SyncFinished" goes out while uploads
            // may still be running.
            runSync();

            Intent intent2 = new Intent("SyncFinished");
            context.sendBroadcast(intent2);
        }

    }

    private void runSync() {
        notifyPendingRecords();
        syncStudentRecords();
    }

    /**
     * The string is decoded on every call using the platform default charset. doInBackground
     * appends the query parameters directly to the result.
     */
    private static String getServiceEndpoint() {
        byte[] data = Base64.decode("aHR0cDovL21kbWhwLm5pYy5pbi9TZXJ2aWNlMS5zdmMvc2F2ZXN0dWRlbnRvY3QyMDE4Pw==", Base64.DEFAULT);
        return new String(data);
    }


    /**
     * Mirrors decrypt in encrypt mode with the same AES/CBC/PKCS5Padding transformation. The
     * caller chooses the key and IV bytes.
     */
    private byte[] encryptBytes(byte[] blob,byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher encryptionCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        encryptionCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        return encryptionCipher.doFinal(blob);
    }

    /**
     * Unlike toKey, the key string's UTF-8 bytes are used at their full length. A fresh 16-byte
     * array is passed as the IV to AesCipher.encrypt. Any exception is swallowed and the method
     * returns the initial empty string.
     */
    private String encryptToBase64(String plainInput) {

        String encryptedString = "";
        try {
            String encryptionKey = "REPLACE_WITH_32_CHAR_AES_KEY_000";

            byte[] iv = new byte[16];

            byte[] key = encryptionKey.getBytes("UTF-8");

            byte[] encrypted = AesCipher.encrypt(iv, key, plainInput.getBytes("UTF-8"));
            encryptedString = Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return encryptedString;
    }


    /**
     * The fixed ID makes every call replace the previous notification. On API 26 and later the
     * channel must exist before notify, so it is created on each call.
     */
    private void showNotification(String title, String text){
        int NOTIFICATION_ID = 270;

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "Student Data_01";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Student Data", importance);
            notificationChannel.setDescription("This is my channel");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,NOTIFICATION_CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }


    /**
     * A newline follows every line, so the result ends with '\n', which JSONObject accepts as
     * trailing whitespace. The reader uses the platform default charset.
     */
    private String readStream(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String nextLine;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            while ((nextLine = reader.readLine()) != null) {
                stringBuilder.append(nextLine);
                stringBuilder.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();

    }


    /**
     * getResponseCode sends the request and sets the shared field. For an error status
     * getInputStream throws IOException, and the error text is returned in place of a body.
     */
    private String httpGet(String urlStr) {

        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            responseCode = urlConnection.getResponseCode();
            //putting the response body into a string


            InputStream inStream = new BufferedInputStream(urlConnection.getInputStream());

            return readStream(inStream);

        } catch (MalformedURLException e) {
            return "Error " + e.getMessage();

        } catch (ProtocolException e) {
            return "Error " + e.getMessage();

        } catch (IOException e) {
            return "Error " + e.getMessage();
        } catch (Exception e) {
            return "Error " + e.getMessage();
        }

    }

    /**
     * Formats the current time as day-month-year with 24-hour time. Locale.US keeps the digits in
     * ASCII on any device locale.
     */
    private String currentTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        Date currentDate = new Date();
        return simpleDateFormat.format(currentDate);
    }


}
