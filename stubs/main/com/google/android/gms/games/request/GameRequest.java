// Stand-in for Google Play Games' GameRequest (gifts and wishes between players); no request
// ever arrives here. TYPE_ALL covers every request type.
package com.google.android.gms.games.request;

public interface GameRequest {

    int TYPE_ALL = 65535;
}
