/*
 * Stand-in for Google Play services' sign-in. The sign-in screen is the host's: getSignInIntent
 * gives its Intent, and whoever plays the screen answers it with the account as extras
 * ("id", "id_token", "account_name"). An answer with an account signs it in; one without fails.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {

        /** The account signed in now, or null. */
        public volatile GoogleSignInAccount signedIn;

        public Intent getSignInIntent(GoogleApiClient client) {
            // The client is ignored; the real intent reflects the client's sign-in options.
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra("id") == null) {
                return new GoogleSignInResult(null);
            }
            signedIn = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("id_token"),
                    data.getStringExtra("account_name"));
            return new GoogleSignInResult(signedIn);
        }
    }
}
