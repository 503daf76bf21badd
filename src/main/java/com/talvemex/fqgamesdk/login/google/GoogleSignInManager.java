/*
 * Wraps the Google Sign-In client as one shared instance. initialize builds the client from an
 * OAuth client id string resource, and signIn launches the sign-in screen from a fragment. The
 * host must forward its onActivityResult here. The result task is resolved into an ID token or a
 * status code and passed to the callback stored by the latest signIn call.
 */
package com.talvemex.fqgamesdk.login.google;

import android.content.Context;
import android.content.Intent;

import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleSignInManager {
    /**
     * Created lazily on the first getInstance call and then held in this static field.
     */
    private static GoogleSignInManager instance;
    private com.google.android.gms.auth.api.signin.GoogleSignInClient client;
    /**
     * Replaced on every signIn, so a result that arrives later goes to whichever callback was set
     * last.
     */
    private GoogleSignInCallback callback;

    public static GoogleSignInManager getInstance() {
        if(instance == null){
            instance = new GoogleSignInManager();
        }
        return instance;
    }

    private void handleSignInResult(Task<com.google.android.gms.auth.api.signin.GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in did not succeed, which sends control to
            // the catch block with its status code.
            GoogleSignInAccount account = completedTask.getResult(com.google.android.gms.common.api.ApiException.class);
            LogUtils.logInfo("FQSDK_LOG", "ggId：" + account.getId());

            if (callback != null) {
                callback.onTokenReceived(account.getIdToken());
            }

        } catch (com.google.android.gms.common.api.ApiException e) {
            LogUtils.logError("FQSDK_LOG", "signInResult:failed code=" + e.getStatusCode());

            if (callback != null) {
                callback.onSignInFailed("failed code=" + e.getStatusCode());
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This must match the request code passed to startActivityForResult in signIn. Results
        // with any other code are ignored.
        if (requestCode == 5630) {
            Task<com.google.android.gms.auth.api.signin.GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    public void initialize(Context context)  {
        // The same id is used for both the server auth code request and the ID token request.
        String serverId = context.getString(ResourceUtils.getResId("google_oauth_client_id", "string"));

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestServerAuthCode(serverId)
                .requestIdToken(serverId)
                .requestEmail()
                .build();

         this.client = GoogleSignIn.getClient(context, gso);
         LogUtils.logInfo("FQSDK_LOG", "mGoogleSignInClient：" + this.client);
    }



    public void signIn(FirstLoginFragment target, GoogleSignInCallback callback) {
        // Without a prior initialize call this returns silently, and no callback is ever invoked.
        if (this.client == null) {
            return;
        }
        this.callback = callback;

        Intent signInIntent = this.client.getSignInIntent();
        target.startActivityForResult(signInIntent, 5630);
    }

    public void signOut() {
        if (this.client == null) {
            return;
        }
        this.client.signOut()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }

    public interface GoogleSignInCallback {
        void onTokenReceived(String token);
        void onSignInFailed(String code);
    }
}
