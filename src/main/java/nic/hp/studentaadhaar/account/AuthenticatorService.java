/*
 * Bound service that hands the account framework the binder of a single, lazily created
 * StudentAccountAuthenticator.
 */
package nic.hp.studentaadhaar.account;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {

    private StudentAccountAuthenticator authenticator;

    private StudentAccountAuthenticator getAuthenticator() {
        if (authenticator == null) {
            authenticator = new StudentAccountAuthenticator(this);
        }
        return authenticator;
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder binder = null;
        // The intent's action is dereferenced, so it must be non-null. A bind with any other
        // action gets a null binder.
        if (intent.getAction().equals(AccountManager.ACTION_AUTHENTICATOR_INTENT)) {
            binder = getAuthenticator().getIBinder();
        }
        return binder;
    }
}
