// Stand-in for the Google Play Billing library (v3 API, not served here): only the members this project calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
