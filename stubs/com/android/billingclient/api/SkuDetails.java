// Stand-in for the Google Play Billing library (v3 API, not served here): only the members this project calls.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return sku.replace('_', ' ');
    }
}
