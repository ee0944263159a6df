// Stand-in for Google Play Games' Requests API (type of Games.Requests): listeners are noted and
// loading answers, on the main looper, a result with no requests.
package com.google.android.gms.games.request;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface Requests {

    interface LoadRequestsResult {
    }

    void registerRequestListener(GoogleApiClient client, OnRequestReceivedListener listener);

    PendingResult<LoadRequestsResult> loadRequests(GoogleApiClient client, int requestDirection, int types, int sortOrder);
}
