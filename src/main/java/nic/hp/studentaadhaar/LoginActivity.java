/*
 * Shows the login form and, once both fields are filled and a network is available, runs LoginTask
 * in the background. The task sends the Base64- and URL-encoded employee code and the MD5 of the
 * password to the login service through the inherited httpGet, then parses the JSON reply. For any
 * reply other than the incorrect-credentials message, it replaces the login table's contents with
 * the code and password hashes. The message returns to the main thread, where "Successfully
 * Login." opens MainActivity and anything else is shown as a toast.
 */
package nic.hp.studentaadhaar;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    TextView submitButton;
    EditText employeeCodeInput, passwordInput;
    ImageView backButton;

    /**
     * Tests the employee code first and stops at the first empty field, so only one error is shown
     * at a time. Whitespace-only input counts as filled because only the length is checked.
     */
    private boolean validateInputs() {
        boolean validated = true;
        String errorMessage = "";
        if (employeeCodeInput.getText().toString().length() == 0) {
            validated = false;
            errorMessage = "Please Enter Employee Code";
            employeeCodeInput.setError("Enter Valid Employee Code");
        } else if (passwordInput.getText().toString().length() == 0) {
            validated = false;
            errorMessage = "Please Enter Password";
            passwordInput.setError("Enter Valid Password");
        }
        if (!validated) {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
        return validated;
    }

    /**
     * super.onCreate has already set the base layout and opened the database and network checker.
     * This replaces the layout and reopens the helper and handles with this activity as context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        dbHelper = new StudentDbHelper(LoginActivity.this);
        readableDb = dbHelper.getReadableDatabase();
        writableDb = dbHelper.getWritableDatabase();
        networkChecker = new NetworkChecker(LoginActivity.this);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.studentaadhaar));
        }

        employeeCodeInput = (EditText) findViewById(R.id.EditTextEmployeeCode);
        passwordInput = (EditText) findViewById(R.id.EditTextPassword);

        submitButton = (TextView) findViewById(R.id.loginsubmit);
        backButton = (ImageView) findViewById(R.id.Back);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    if (networkChecker.isNetworkAvailable()) {
                        LoginTask loginTask = new LoginTask();
                        loginTask.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection Found !", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Starts MainActivity without finishing this screen, unlike the system back key, which
        // BaseActivity handles with its exit dialog.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Being an inner class, it reads the form views, the activity's writableDb and the inherited
     * httpStatus directly; its fields carry the inputs and the parsed message.
     */
    @SuppressLint("StaticFieldLeak")
    class LoginTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        String passwordText, passwordForHash, password, response,
                employeeCode, encodedEmployeeCode,message;

        @Override
        protected void onPreExecute() {
            this.progressDialog.setMessage("Processing ...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        /**
         * Returns null when the request fails or the status is not 200, since message is set only
         * after a 200 reply parses. onPostExecute turns null into a generic failure toast.
         */
        @Override
        protected String doInBackground(Void... voids) {
            encodedEmployeeCode = employeeCodeInput.getText().toString();
            password = passwordInput.getText().toString();
            employeeCode = encodedEmployeeCode;
            passwordText = password;
            // The encoded code ends with the newline added by Base64.DEFAULT, and URLEncoder
            // encodes that newline along with any +, / and = characters.
            encodedEmployeeCode = encodeBase64(employeeCode);
            passwordForHash = password;
            try {
                String url = BaseActivity.decodeBase64("aHO8kZvuN2neR5QjpG2vzPg0KIh0B4RcmqAdU3ZvEsH8Qb8yn5lvvf4=") + "Mobile=" + URLEncoder.encode(encodedEmployeeCode, "UTF-8") + "&UserPassword=" + md5(passwordForHash);
                response = httpGet(url);
                // httpStatus was set by the httpGet call just made; any other code, or a failed
                // connection that left the old value, skips parsing.
                if (httpStatus == HttpURLConnection.HTTP_OK) {
                    // Converted Raw Data JSON Format
                    JSONObject responseJson = new JSONObject(response);
                    JSONObject messageJson = responseJson.getJSONObject("message");
                    message = messageJson.getString("message");
                    messageJson.getString("status");

                    // Any message other than this exact text is treated as a successful login, and
                    // the credentials are stored.
                    if (message.equals("Incorrect Username Or Password.")) {
                        return message;
                    }

                    // Save user login credentials in database
                    writableDb.beginTransaction();
                    writableDb.delete(StudentDbHelper.table11Name, null, null);
                    ContentValues saveLoginCredentials = new ContentValues();
                    saveLoginCredentials.put(StudentDbHelper.table11Column1, employeeCode);
                    // passwordText and passwordForHash hold the same typed password, so both
                    // columns receive the same hash.
                    saveLoginCredentials.put(StudentDbHelper.table11Column3, md5(passwordText));
                    saveLoginCredentials.put(StudentDbHelper.table11Column2, md5(passwordForHash));
                    writableDb.insert(StudentDbHelper.table11Name, null, saveLoginCredentials);
                    saveLoginCredentials.clear();
                    writableDb.setTransactionSuccessful();
                    writableDb.endTransaction();
                }
                return message;
            } catch (Exception ex) {
                // If anything throws after beginTransaction, ending without
                // setTransactionSuccessful rolls back the delete and insert.
                if (writableDb.inTransaction()) {
                    writableDb.endTransaction();
                }
                return message;
            }
        }

        /**
         * Runs on the main thread. Only the exact text "Successfully Login." opens MainActivity,
         * and this activity stays on the back stack.
         */
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            if ("Successfully Login.".equals(result)) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), result != null ? result : "Login Failed. Kindly Try Again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
