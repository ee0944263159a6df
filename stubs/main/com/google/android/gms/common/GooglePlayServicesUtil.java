// Stand-in for Google Play services' GooglePlayServicesUtil: the stand-in services are always
// present, so availability is SUCCESS and no error is user-recoverable; the error dialog is a
// plain alert naming the code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        Log.i("GMS", "isGooglePlayServicesAvailable for " + context.getPackageName() + " -> SUCCESS");
        return ConnectionResult.SUCCESS;
    }

    /**
     * Always false here; Google Play services answers true for codes such as a missing or outdated
     * services app.
     */
    public static boolean isUserRecoverableError(int errorCode) {
        Log.i("GMS", "isUserRecoverableError " + errorCode + " -> false");
        return false;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        Log.i("GMS", "getErrorDialog " + errorCode + " requestCode=" + requestCode);
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .create();
    }
}
