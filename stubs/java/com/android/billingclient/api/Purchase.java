// Stand-in for the Google Play Billing Library (see BillingClient): a purchase. This store takes no payment, so it
// never hands one out; the type is here for PurchasesUpdatedListener.
package com.android.billingclient.api;

public class Purchase {
    private Purchase() {
    }
}
