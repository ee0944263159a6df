// Stand-in for Google Play services' UserRecoverableAuthException: an auth failure the user could
// fix (never thrown by the stand-in, which asks for no consent).
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {

    public UserRecoverableAuthException(String message) {
        super(message);
    }
}
