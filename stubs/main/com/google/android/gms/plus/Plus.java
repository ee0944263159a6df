// Stand-in for Google+ (not served here). The person is the device's Google account, a setting:
// System properties gms.account.id and gms.account.name (name defaults to the id); its language
// is the device locale's. It is only given while the client is connected.
// revokeAccessAndDisconnect disconnects the client and answers a successful Status on the main looper.
package com.google.android.gms.plus;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

import java.util.Arrays;
import java.util.Locale;

public final class Plus {

    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final PeopleApiImpl PeopleApi = new PeopleApiImpl();
    public static final AccountApiImpl AccountApi = new AccountApiImpl();

    private Plus() {
    }

    public static final class PlusOptions {
        private final String[] activityTypes;

        private PlusOptions(String[] activityTypes) {
            this.activityTypes = activityTypes;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private String[] activityTypes = new String[0];

            public Builder addActivityTypes(String... activityTypes) {
                // Each call replaces the types given before; Google Play services adds them to the
                // ones already set.
                this.activityTypes = activityTypes;
                return this;
            }

            public PlusOptions build() {
                Log.i("GMS", "PlusOptions activityTypes=" + Arrays.toString(activityTypes));
                return new PlusOptions(activityTypes);
            }
        }
    }

    public static final class PeopleApiImpl {
        private PeopleApiImpl() {
        }

        public Person getCurrentPerson(GoogleApiClient client) {
            String id = System.getProperty("gms.account.id");
            boolean signedIn = client.isConnected() && id != null && !id.isEmpty();
            Log.i("GMS", "PeopleApi.getCurrentPerson -> " + (signedIn ? id : "null"));
            // The language is the device locale's here; Google Play services gives the one in the
            // person's profile.
            return signedIn ? new StandInPerson(id, System.getProperty("gms.account.name", id),
                    Locale.getDefault().getLanguage()) : null;
        }
    }

    public static final class AccountApiImpl {
        private AccountApiImpl() {
        }

        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            Log.i("GMS", "AccountApi.revokeAccessAndDisconnect");
            // Only disconnects here, keeping the account choice, so the next connect signs in
            // again; Google Play services revokes the app's access.
            client.disconnect();
            return new PendingResult<Status>(new Status(0));
        }
    }

    private static final class StandInPerson implements Person {
        private final String id;
        private final String displayName;
        private final String language;

        StandInPerson(String id, String displayName, String language) {
            this.id = id;
            this.displayName = displayName;
            this.language = language;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getLanguage() {
            return language;
        }
    }
}
