// Stand-in for the Google Play Billing library (v3 API, not served here): only the members this project calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * A local Play store: the user does not pay (USER_CANCELED) unless a test has called
 * setPurchaseResponse. Bought items stay owned until they are consumed.
 */
public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static int purchaseResponse = BillingResponseCode.USER_CANCELED;
    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * For tests only: the answer the next billing flows get (default USER_CANCELED). With OK the
     * purchase goes through.
     */
    public static void setPurchaseResponse(int code) {
        purchaseResponse = code;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Reports setup as OK on the main looper without contacting any store, so setup never fails
     * here as it can with Play Billing.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    /**
     * Returns details for every requested id, whereas Play Billing returns only products set up in
     * the store.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String sku : params.skusList) {
            skuDetailsList.add(new SkuDetails(sku));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), skuDetailsList);
            }
        });
    }

    /**
     * No purchase screen is shown; the outcome comes only from purchaseResponse and the static
     * owned list.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = purchaseResponse;
        final List<Purchase> purchases = new ArrayList<>();
        synchronized (ownedPurchases) {
            for (Purchase owned : ownedPurchases) {
                if (owned.getSku().equals(params.skuDetails.getSku())) {
                    code = BillingResponseCode.ITEM_ALREADY_OWNED;
                }
            }
            if (code == BillingResponseCode.OK) {
                Purchase purchase = new Purchase("GPA." + (1000 + new Random().nextInt(9000)) + "-" + System.currentTimeMillis(),
                        context.getPackageName(), params.skuDetails.getSku(), UUID.randomUUID().toString(),
                        new AccountIdentifiers(params.obfuscatedAccountId, params.obfuscatedProfileId));
                ownedPurchases.add(purchase);
                purchases.add(purchase);
            }
        }
        final BillingResult result = new BillingResult(code, code == BillingResponseCode.OK ? "" : "Purchase not completed");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, purchases.isEmpty() ? null : purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (ownedPurchases) {
                purchases.addAll(ownedPurchases);
            }
        }
        return new Purchase.PurchasesResult(purchases);
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final String token = params.purchaseToken;
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (ownedPurchases) {
            for (int i = 0; i < ownedPurchases.size(); i++) {
                if (ownedPurchases.get(i).getPurchaseToken().equals(token)) {
                    ownedPurchases.remove(i);
                    code = BillingResponseCode.OK;
                    break;
                }
            }
        }
        final BillingResult result = new BillingResult(code, code == BillingResponseCode.OK ? "" : "Item not owned");
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(result, token);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds regardless, unlike Play Billing, whose builder throws when pending purchases were
         * not enabled or no listener was set.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
