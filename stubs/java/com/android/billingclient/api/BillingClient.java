// Stand-in for the Google Play Billing Library client (com.android.billingclient:billing, SkuDetails API).
// The real client talks to the store app, which a host here does not have. This one keeps the store's side
// in memory: it offers each requested item, launches the purchase flow, and answers unpaid: the flow is
// launched and nothing is bought. An item counts as owned only when a test marks it so (markOwnedForTest);
// no key, setting or call of the app can do that.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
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

        /**
         * Does nothing here: build() never checks that pending purchases were enabled, while the
         * library's build() throws when this was not called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Unlike the library, whose build() also throws when no purchases listener was set, a null
         * listener is accepted here; launchBillingFlow then skips its ITEM_ALREADY_OWNED notice.
         */
        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new BillingClient(listener);
        }
    }

    /** The store's side, shared by every client of the process (as one store app serves them all). */
    private static final Set<String> ownedSkus = new HashSet<>();
    private static final List<String> launchedFlows = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        // Always answers OK, and this client never calls onBillingServiceDisconnected, as no store
        // connection can drop here.
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    /** Answers on the main thread with one SkuDetails per requested item id, of the requested type. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(
                    new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                // Each item's JSON holds only productId and the type, with none of the price or
                // title fields that the store's details carry.
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType()).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    /**
     * Launches the purchase flow for the item. The buyer does not pay here, so nothing is bought; an item already
     * owned is refused with ITEM_ALREADY_OWNED, also told to the purchases listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        String sku = params.getSkuDetails().getSku();
        synchronized (BillingClient.class) {
            if (ownedSkus.contains(sku)) {
                final BillingResult owned = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned");
                if (purchasesUpdatedListener != null) {
                    mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(owned, null));
                }
                return owned;
            }
            launchedFlows.add(sku);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Test hook: the store records the item as bought by this user. */
    public static synchronized void markOwnedForTest(String sku) {
        ownedSkus.add(sku);
    }

    /** Test hook: the items whose purchase flow was launched (and left unpaid), in order. */
    public static synchronized List<String> launchedFlowsForTest() {
        return Collections.unmodifiableList(new ArrayList<>(launchedFlows));
    }

    /** Test hook: an empty store (nothing owned, no flow launched). */
    public static synchronized void resetForTest() {
        ownedSkus.clear();
        launchedFlows.clear();
    }
}
