// Stand-in for the Google Play Billing library (v3 API, not served here): only the members this project calls.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String orderId;
    private final String packageName;
    private final String sku;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;

    /**
     * Takes its fields directly, whereas Play Billing builds a Purchase from the purchase JSON and
     * its signature.
     */
    Purchase(String orderId, String packageName, String sku, String purchaseToken, AccountIdentifiers accountIdentifiers) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.accountIdentifiers = accountIdentifiers;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
