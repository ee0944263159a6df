// Stand-in for Google Play services' GoogleAuthUtil (not served here): the token is computed from
// the account name and scope (SHA-256), so the same pair always gets the same token. Without a
// Google account on the device (System property gms.account.id) it throws GoogleAuthException.
package com.google.android.gms.auth;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    /**
     * Any thread may call this here and extras is ignored, unlike Google Play services, whose
     * getToken throws IllegalStateException on the main thread.
     */
    public static String getToken(Context context, String accountName, String scope, Bundle extras)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        String account = System.getProperty("gms.account.id");
        Log.i("GMS", "getToken account=" + accountName + " scope=" + scope);
        if (account == null || account.isEmpty()) {
            throw new GoogleAuthException("no Google account on this device");
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((accountName + "\n" + scope).getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder("gat.");
            for (byte b : digest) {
                token.append(String.format("%02x", b & 0xff));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new GoogleAuthException(e.toString());
        }
    }
}
