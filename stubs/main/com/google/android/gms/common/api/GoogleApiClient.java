// Stand-in for Google Play services' GoogleApiClient (sign-in is not served here). The device's
// Google account is a setting: System property gms.account.id (and gms.account.name). connect()
// answers on the main looper: onConnected(null) when an account is set and the user has not
// cleared it for this app, else onConnectionFailed(SIGN_IN_REQUIRED). clearDefaultAccountAndReconnect
// clears the choice (kept in the stand-in's SharedPreferences) until the account is picked again
// through ConnectionResult.startResolutionForResult.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private final List<String> apis = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            this(context);
            addConnectionCallbacks(callbacks);
            addOnConnectionFailedListener(failedListener);
        }

        public Builder addApi(Api<?> api) {
            apis.add(api.toString());
            return this;
        }

        /**
         * options is ignored here, so GamesOptions and PlusOptions change nothing; Google Play
         * services hands them to the service.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            apis.add(api.toString());
            return this;
        }

        public Builder addScope(Scope scope) {
            apis.add(scope.toString());
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            Log.i("GMS", "GoogleApiClient built with " + apis);
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;
    private int attempt;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        callbacks = new ArrayList<>(builder.callbacks);
        failedListeners = new ArrayList<>(builder.failedListeners);
    }

    public synchronized void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        final int thisAttempt = ++attempt;
        Log.i("GMS", "connect");
        mainHandler.post(() -> finishConnect(thisAttempt));
    }

    private void finishConnect(int thisAttempt) {
        boolean ok;
        synchronized (this) {
            if (thisAttempt != attempt || !connecting) {
                return;
            }
            connecting = false;
            String account = System.getProperty("gms.account.id");
            boolean cleared = context.getSharedPreferences("gms_standin", Context.MODE_PRIVATE)
                    .getBoolean("account_cleared", false);
            ok = account != null && !account.isEmpty() && !cleared;
            connected = ok;
            Log.i("GMS", "connect -> " + (ok ? "connected as " + account : "SIGN_IN_REQUIRED"));
        }
        if (ok) {
            for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                callback.onConnected(null);
            }
        } else {
            for (OnConnectionFailedListener listener : new ArrayList<>(failedListeners)) {
                // Every failure is SIGN_IN_REQUIRED here; Google Play services also reports other
                // codes, such as a network error or missing services.
                listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
            }
        }
    }

    public synchronized void disconnect() {
        Log.i("GMS", "disconnect");
        connected = false;
        connecting = false;
        attempt++;
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    /**
     * Returns nothing here; in Google Play services this returns a PendingResult<Status> for the
     * clear.
     */
    public void clearDefaultAccountAndReconnect() {
        Log.i("GMS", "clearDefaultAccountAndReconnect");
        context.getSharedPreferences("gms_standin", Context.MODE_PRIVATE).edit()
                .putBoolean("account_cleared", true).apply();
        reconnect();
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }
}
