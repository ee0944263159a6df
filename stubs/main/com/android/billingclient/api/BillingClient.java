// Stand-in for Google Play billing's BillingClient (not served here). Products and prices come
// from the app's asset billing_catalog.json (productId -> price, price_amount_micros,
// price_currency_code, title, description). Every answer arrives on the main looper. A purchase
// is NOT paid unless a test's own call to setPurchaseAnswer(BillingResponse.OK) says so: by
// default it answers ERROR; an unknown product answers ITEM_UNAVAILABLE. Calls are logged (tag "Billing").
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class BillingClient {

    /**
     * Only four of the real client's response codes exist here, so codes such as
     * SERVICE_UNAVAILABLE or ITEM_ALREADY_OWNED can never be produced.
     */
    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static volatile int purchaseAnswer = BillingResponse.ERROR;
    private static final AtomicLong orderCounter = new AtomicLong();

    // Test hook: the answer every later purchase of a known product gets.
    public static void setPurchaseAnswer(int responseCode) {
        Log.i("Billing", "setPurchaseAnswer " + responseCode);
        purchaseAnswer = responseCode;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.purchasesListener = listener;
    }

    public void startConnection(final BillingClientStateListener listener) {
        Log.i("Billing", "startConnection");
        // No service is bound: setup always reports OK, and onBillingServiceDisconnected is never
        // called, unlike the real client.
        mainHandler.post(() -> listener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void endConnection() {
        Log.i("Billing", "endConnection");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        Log.i("Billing", "querySkuDetailsAsync " + params.type + " " + params.skus);
        JSONObject catalog = readCatalog();
        final int code;
        final List<SkuDetails> found;
        if (catalog == null) {
            code = BillingResponse.ERROR;
            found = null;
        } else {
            code = BillingResponse.OK;
            found = new ArrayList<>();
            for (String sku : params.skus) {
                SkuDetails details = details(catalog, sku);
                if (details != null) {
                    found.add(details);
                }
            }
        }
        Log.i("Billing", "querySkuDetailsAsync -> " + code + " " + (found == null ? "null" : found.size() + " found"));
        mainHandler.post(() -> listener.onSkuDetailsResponse(code, found));
    }

    /**
     * No purchase screen is shown and the activity is ignored; the call always returns OK, whereas
     * the real client returns the launch's own result.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        JSONObject catalog = readCatalog();
        final int code;
        final List<Purchase> purchases;
        if (catalog == null || details(catalog, params.sku) == null) {
            code = BillingResponse.ITEM_UNAVAILABLE;
            purchases = null;
        } else if (purchaseAnswer == BillingResponse.OK) {
            code = BillingResponse.OK;
            purchases = Collections.singletonList(newPurchase(params.sku));
        } else {
            code = purchaseAnswer;
            purchases = null;
        }
        Log.i("Billing", "launchBillingFlow " + params.sku + " -> " + code
                + (purchases == null ? "" : " order " + purchases.get(0).getOrderId()));
        mainHandler.post(() -> purchasesListener.onPurchasesUpdated(code, purchases));
        return BillingResponse.OK;
    }

    private Purchase newPurchase(String sku) {
        long n = orderCounter.incrementAndGet();
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + n + "-" + UUID.randomUUID().toString().substring(0, 8));
            json.put("packageName", context.getPackageName());
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString().replace("-", ""));
            // Unlike a real purchase, this one carries no signature.
            return new Purchase(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SkuDetails details(JSONObject catalog, String sku) {
        JSONObject item = sku == null ? null : catalog.optJSONObject(sku);
        if (item == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            // Every product is reported as inapp, whatever type was asked for.
            json.put("type", SkuType.INAPP);
            json.put("price", item.optString("price"));
            json.put("price_amount_micros", item.optLong("price_amount_micros"));
            json.put("price_currency_code", item.optString("price_currency_code"));
            json.put("title", item.optString("title"));
            json.put("description", item.optString("description"));
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject readCatalog() {
        try (InputStream in = context.getAssets().open("billing_catalog.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.i("Billing", "no product catalog: " + e);
            return null;
        }
    }
}
