/*
 * Reports whether the device's active network is a mobile or Wi-Fi connection, reaching
 * ConnectivityManager through the Context given at construction.
 */
package nic.hp.studentaadhaar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    private Context context;
    
    public NetworkChecker(Context context) {
        this.context = context;
    }
    
    public boolean isNetworkAvailable() {
        int[] networkTypes = {ConnectivityManager.TYPE_MOBILE,
                ConnectivityManager.TYPE_WIFI};
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            // Returns true as soon as the active network matches one of the two types; a missing
            // manager, no active network, any other network type or a thrown exception all end in
            // false.
            for (int networkType : networkTypes) {
                NetworkInfo networkInfo = (connectivityManager != null) ? connectivityManager.getActiveNetworkInfo() : null;
                if (networkInfo != null && networkInfo.getType() == networkType)
                    return true;
            }
        } catch (Exception e) {
            // Ignore
        }
        return false;
    }
}
