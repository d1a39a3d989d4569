/*
 * Account-manager authenticator that answers token requests from AccountManager's cache or else
 * sends the user to LoginActivity. addAccount always returns the sign-in intent, and getAuthToken
 * returns it when no token is cached. getAuthToken accepts exactly two token types, "Read only"
 * and "Full access", and rejects any other with an error bundle. hasFeatures answers false, while
 * credential confirmation, property editing and credential updates return null.
 */
package nic.hp.studentaadhaar.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import nic.hp.studentaadhaar.LoginActivity;

public class StudentAccountAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;

    /**
     * Prefix for the message text built in getAuthToken when a password is stored.
     */
    private String authenticatorName = "SampleOrgAuthenticator";

    public StudentAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response,
                             String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        // The framework reads KEY_INTENT to start the sign-in screen. The response travels with it
        // so the result can be reported back.
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                     Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response,
                               Account account, String authTokenType, Bundle loginOptions) {
        // authTokenType is compared with equals, so it must be non-null. For example, "Admin"
        // returns a bundle that carries only KEY_ERROR_MESSAGE.
        if (!authTokenType.equals("Read only") &&
                !authTokenType.equals("Full access")) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }
        final AccountManager accountManager = AccountManager.get(context);
        // peekAuthToken only reads the token already cached for this account and type, and returns
        // null when none is stored.
        String authToken = accountManager.peekAuthToken(account, authTokenType);

        if (TextUtils.isEmpty(authToken)) {
            final String password = accountManager.getPassword(account);
            if (password != null) {
                try {
                    final String authLogMessage = authenticatorName + "> re-authenticating with the existing password";
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // A cached token goes straight back with the account name and type, without showing any
        // screen.
        if (!TextUtils.isEmpty(authToken)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }
        // Without a cached token, the caller gets the same sign-in intent bundle that addAccount
        // returns.
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // Unknown types are still labelled as the type name followed by " (Label)", so "Admin"
        // gives "Admin (Label)".
        if ("Full access".equals(authTokenType))
            return "Full access to a SampleOrg account";
        else if ("Read only".equals(authTokenType))
            return "Read only access to a SampleOrg account";
        else
            return authTokenType + " (Label)";
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
                              Account account, String[] features) {
        final Bundle result = new Bundle();
        // Reports false for any requested features, including an empty list.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return null;
    }
}
