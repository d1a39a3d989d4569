/*
 * Asks a remote service for the latest app version off the UI thread, then prompts the user to
 * update on the UI thread. doInBackground builds the URL from a string resource and calls
 * fetchResponse, which records the HTTP status in responseCode. It parses the JSON body into
 * whatsNew, downloadUrl and mandatory, which onPostExecute and both dialogs read later. The
 * returned version is compared numerically when it looks like a number and as text otherwise. The
 * context must be an Activity, because onPostExecute casts it to check isFinishing.
 */
package nic.hp.studentaadhaar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckTask extends AsyncTask<String, String, String> {

    private String currentVersion;

    @SuppressLint("StaticFieldLeak")
    private Context context;

    /**
     * Set by fetchResponse and checked right after it in doInBackground. It stays 0 if the
     * connection fails before a status is read, and that also ends the check.
     */
    int responseCode;
    String responseBody;
    String message;

    /**
     * Filled from the last appVersionDetails entry in doInBackground, then read on the UI thread
     * by onPostExecute and the dialog buttons.
     */
    String whatsNew;
    String downloadUrl;
    String mandatory;

    public VersionCheckTask(String appVersion, Context appContext) {
        this.currentVersion = appVersion;
        this.context = appContext;
    }


    protected void showOptionalUpdateDialog(String text) {

        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update))
                .setMessage(text)
                .setPositiveButton(context.getString(R.string.update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Log.e("versionstoreurl", downloadUrl);

                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Unlike the optional prompt, this one cannot be cancelled by back or an outside touch and has
     * no Close button, so Update is the only choice offered.
     */
    protected void showMandatoryUpdateDialog(String text) {

        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update))
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Log.e("versionstoreurl", downloadUrl);

                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));

                        dialog.dismiss();
                    }
                })
                .show();
    }



    /**
     * Reads the stream line by line and adds a newline after each line. On an IOException it
     * returns the text gathered so far, and the stream is closed in every case.
     */
    protected String readStream(InputStream inputStream) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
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
        return builder.toString();
    }


    @Override
    protected String doInBackground(String... strings) {
        String latestVersion = null;
        try {
            String getMobileAppVersion = context.getResources().getString(R.string.GetMobileAppVersionUrl);

            try {
                // Both values are appended with a leading '&', so they extend whatever query the
                // resource URL already carries.
                getMobileAppVersion = getMobileAppVersion + "&Platform=" + URLEncoder.encode("A", "UTF-8");
                getMobileAppVersion = getMobileAppVersion + "&packageid=" + URLEncoder.encode("nic.hp.studentaadhaar", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            responseBody = fetchResponse(getMobileAppVersion);

            // Any non-200 status, or a connection that failed before a status was read, yields
            // null, so no prompt is shown.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return null;
            }

            JSONObject responseJson = new JSONObject(responseBody);

            if (responseJson.length() > 0) {
                // A missing key leaves the check without a result, as does a body that is not
                // JSON, which reaches the outer catch instead.
                try {
                    JSONArray versionData = responseJson.getJSONArray("appVersionDetails");

                    if (versionData.length() > 0) {
                        // Each pass overwrites the same fields, so with several entries only the
                        // last one's version, notes, URL and flag survive.
                        for (int i = 0; i < versionData.length(); i++) {
                            JSONObject versionEntry = versionData.getJSONObject(i);
                            latestVersion = versionEntry.getString("VersionNumber");
                            whatsNew = versionEntry.getString("WhatsNew");
                            downloadUrl = versionEntry.getString("Url");
                            mandatory = versionEntry.getString("Mandatory");
                        }
                    }
                } catch (Exception e) {
                    // A missing key may leave some fields set from an earlier entry, but the null
                    // result stops onPostExecute from using them.
                    latestVersion = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return latestVersion;
    }

    protected String fetchResponse(String url) {
        try {
            URL serverUrl = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) serverUrl.openConnection();
            urlConnection.setRequestMethod("GET");
            responseCode = urlConnection.getResponseCode();

            // A non-2xx status makes getInputStream throw. The catch then returns an error text,
            // which doInBackground discards because responseCode is not 200.
            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            return readStream(inputStream);
        } catch (Exception e) {
            return "Error " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String onlineVersion) {
        Log.e("onlineVersionpost", "---" + onlineVersion);
        super.onPostExecute(onlineVersion);
        if (onlineVersion != null && onlineVersion.length() > 0) {

            // matches needs the whole string to fit one alternative: digits with one dot, such as
            // "2.1" or ".5", or digits only, such as "21". For online "2.1" and current "2.0",
            // Double.compare returns 1 and the prompt follows; equal or lower values return
            // without one. currentVersion must parse as a double here.
            if (onlineVersion.matches("^\\d*\\.\\d+|\\d*$")) {
                double current = Double.parseDouble(currentVersion);
                int comparison = Double.compare(Double.parseDouble(onlineVersion), current);

                if (comparison > 0) {
                    Toast.makeText(context, "Update is available.", Toast.LENGTH_LONG).show();
                    if (!((Activity) context).isFinishing()) {
                        message = "A new version of " + context.getString(R.string.app_name) + " is available. Please update to version " + onlineVersion + "\nWhat's New\n" + whatsNew;
                        // A flag containing "N" gives the optional prompt; any other value, such
                        // as "Y", gives the mandatory one.
                        if (mandatory.contains("N")) {
                            showOptionalUpdateDialog(message);
                        } else {

                            showMandatoryUpdateDialog(message);
                        }

                    }
                } else {
                    return;
                }
            } else {

                // Versions such as "1.2.3" land here. Any text that differs from the installed
                // version, ignoring case, is treated as newer.
                if (currentVersion.equalsIgnoreCase(onlineVersion)) {
                    return;
                }
                message = "A new version of " + context.getString(R.string.app_name) + " is available. Please update to Latest version " + onlineVersion + "\nWhat's New\n" + whatsNew;
                Toast.makeText(context, "Update to Latest Version.", Toast.LENGTH_LONG).show();
                if (!((Activity) context).isFinishing()) {
                    if (mandatory.contains("N")) {
                        showOptionalUpdateDialog(message);
                    } else {
                        showMandatoryUpdateDialog(message);
                    }

                }
            }
        }
    }

}
