// Stand-in for Google Play services' ConnectionResult (not served here): the outcome of a
// GoogleApiClient connection. SIGN_IN_REQUIRED is resolved by the account picker:
// startResolutionForResult starts the picker screen for a result and picks the device's account
// (System property gms.account.id) again; with no account there is nothing to pick but to cancel.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Only SIGN_IN_REQUIRED has a resolution here; Google Play services answers by whether the
     * result carries a PendingIntent.
     */
    public boolean hasResolution() {
        return errorCode == SIGN_IN_REQUIRED;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        String account = System.getProperty("gms.account.id");
        Log.i("GMS", "startResolutionForResult errorCode=" + errorCode + " requestCode=" + requestCode + " account=" + account);
        activity.getSharedPreferences("gms_standin", Context.MODE_PRIVATE).edit()
                .putBoolean("account_cleared", false).apply();
        Intent picker = new Intent("com.google.android.gms.common.ACCOUNT_PICKER");
        if (account != null && !account.isEmpty()) {
            picker.putExtra("authAccount", System.getProperty("gms.account.name", account));
        }
        activity.startActivityForResult(picker, requestCode);
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
