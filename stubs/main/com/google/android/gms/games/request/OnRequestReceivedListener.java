// Stand-in for Google Play Games' OnRequestReceivedListener: told when a game request arrives or
// goes away (never happens with the stand-in).
package com.google.android.gms.games.request;

public interface OnRequestReceivedListener {

    void onRequestReceived(GameRequest request);

    void onRequestRemoved(String requestId);
}
