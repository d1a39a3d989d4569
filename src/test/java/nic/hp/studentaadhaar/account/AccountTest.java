/*
 * Calls the app's account authenticator through the binder that AuthenticatorService returns, the
 * same route AccountManager takes, and checks the bundle of each reply. Answer keeps only the
 * latest result, so each assertion reads the reply to the call just before it. A reply sent
 * through onError would leave the earlier bundle in place and be missed. A second test checks that
 * two zxing legacy factory classes build their default implementations and that the default
 * executor really runs an AsyncTask.
 */
package nic.hp.studentaadhaar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.zxing.client.androidlegacy.camera.open.DefaultOpenCameraInterface;
import com.google.zxing.client.androidlegacy.camera.open.OpenCameraManager;
import com.google.zxing.client.androidlegacy.common.executor.AsyncTaskExecInterface;
import com.google.zxing.client.androidlegacy.common.executor.AsyncTaskExecManager;
import com.google.zxing.client.androidlegacy.common.executor.DefaultAsyncTaskExecInterface;

import java.util.concurrent.TimeUnit;

import nic.hp.studentaadhaar.LoginActivity;
import nic.hp.studentaadhaar.MainActivity;
import nic.hp.studentaadhaar.R;
import nic.hp.studentaadhaar.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Collects what the authenticator answers through its binder. */
    private static class Answer extends IAccountAuthenticatorResponse.Stub {
        /**
         * Overwritten by every onResult call and never cleared.
         */
        Bundle result;

        @Override
        public void onResult(Bundle value) {
            result = value;
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
        }
    }

    @Test
    public void authenticatorAnswersThroughItsService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The binder methods of AbstractAccountAuthenticator throw a SecurityException when the
        // caller lacks the ACCOUNT_MANAGER permission, so it is granted first.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // The first start of MainActivity adds the account. Without it, index 0 below throws
        // ArrayIndexOutOfBoundsException.
        Screens.start(MainActivity.class);
        Account account = AccountManager.get(context).getAccountsByType(context.getString(R.string.auth_type))[0];
        // Stores a token for "Full access" only. This is why "Full access" returns it later, while
        // "Read only" finds none.
        AccountManager.get(context).setAuthToken(account, "Full access", "token-1");

        AuthenticatorService service = Robolectric.buildService(AuthenticatorService.class).create().get();
        // The service returns a binder only for the authenticator action. The sync adapter action
        // gives null.
        assertNull(service.onBind(new Intent("android.content.SyncAdapter")));
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        Answer answer = new Answer();

        authenticator.getAuthTokenLabel(answer, "Full access");
        assertEquals("Full access to a SampleOrg account", answer.result.getString(AccountManager.KEY_AUTH_TOKEN_LABEL));
        authenticator.getAuthTokenLabel(answer, "Read only");
        assertEquals("Read only access to a SampleOrg account", answer.result.getString(AccountManager.KEY_AUTH_TOKEN_LABEL));
        // An unknown token type is reported as an error message inside the result bundle, through
        // onResult.
        authenticator.getAuthToken(answer, account, "Other", new Bundle());
        assertEquals("invalid authTokenType", answer.result.getString(AccountManager.KEY_ERROR_MESSAGE));
        // Returns the stored token, together with the account name and type, without opening any
        // screen.
        authenticator.getAuthToken(answer, account, "Full access", new Bundle());
        assertEquals("token-1", answer.result.getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals(account.name, answer.result.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals(account.type, answer.result.getString(AccountManager.KEY_ACCOUNT_TYPE));
        // "Read only" is a valid type, but no token was stored for it, so the reply is an intent
        // to sign in.
        authenticator.getAuthToken(answer, account, "Read only", new Bundle());
        assertOpensTheSignInScreen(context, answer.result);
        // Adding an account gives the same sign-in intent.
        authenticator.addAccount(answer, account.type, null, null, new Bundle());
        assertOpensTheSignInScreen(context, answer.result);
        // hasFeatures answers false even for a feature name that is made up.
        authenticator.hasFeatures(answer, account, new String[]{"any"});
        assertFalse(answer.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
    }

    private static void assertOpensTheSignInScreen(Context context, Bundle result) {
        // A bundle without KEY_INTENT makes intent null, so the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // A non-null resolveActivity means LoginActivity is declared in the manifest, so the
        // returned intent can actually open it.
        assertNotNull(context.getPackageManager().resolveActivity(intent, 0));
    }

    @Test
    public void legacyManagersFallBackToTheirDefaults() throws Exception {
        // build() must fall back to DefaultOpenCameraInterface.
        assertTrue(new OpenCameraManager().build() instanceof DefaultOpenCameraInterface);
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... args) {
                // Joins the first two arguments, so "run" and "s" give "runs". Fewer than two
                // arguments would throw.
                return args[0] + args[1];
            }
        };
        AsyncTaskExecInterface executor = new AsyncTaskExecManager().build();
        assertTrue(executor instanceof DefaultAsyncTaskExecInterface);
        executor.execAsync(task, "run", "s");
        // Waits up to five seconds for the background work. get throws a TimeoutException if the
        // executor never runs the task.
        assertEquals("runs", task.get(5, TimeUnit.SECONDS));
    }
}
