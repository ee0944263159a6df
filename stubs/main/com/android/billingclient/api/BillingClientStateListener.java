// Stand-in for Google Play billing's BillingClientStateListener: told when the connection is set up or lost.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    /**
     * The stub never calls this.
     */
    void onBillingServiceDisconnected();
}
