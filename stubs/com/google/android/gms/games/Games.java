/*
 * Stand-in for Google Play Games: the current account is the one signed in through Auth;
 * achievements unlocked are kept in Achievements.unlocked.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Games {

    public static final Api<Void> API = new Api<>("Games.API");

    public static final AchievementsApi Achievements = new AchievementsApi();

    public static String getCurrentAccountName(GoogleApiClient client) {
        // This stub ignores the client and reads the account signed in through Auth, while Play
        // Games takes the account from the client's own connection.
        GoogleSignInAccount account = Auth.GoogleSignInApi.signedIn;
        if (account == null) {
            throw new SecurityException("No Google account is signed in");
        }
        return account.getEmail();
    }

    public static PendingResult<Status> signOut(GoogleApiClient client) {
        Auth.GoogleSignInApi.signedIn = null;
        return new PendingResult<>(new Status(0));
    }

    public static final class AchievementsApi {

        public final Set<String> unlocked = Collections.synchronizedSet(new LinkedHashSet<String>());

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }
    }
}
