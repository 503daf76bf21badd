/*
 * Runs one in-app purchase through the Play Billing client, from a backend order to a backend
 * report of the consumed purchase. pay() stores the activity and PaymentInfo, shows a loading
 * dialog and checks required fields, then initialize() connects a new billing client. After setup,
 * googlePayInit asks the backend for an order, and googlePay looks up the returned productId and
 * launches the billing flow tagged with the uid and order id. onPurchasesUpdated consumes each
 * bought item, or re-consumes owned ones through queryHistory. A successful consume records
 * revenue and then sendToServer reports the token, while several failure branches end in payFail.
 */
package com.talvemex.fqgamesdk.googleutils;

import app.config.SdkConfig;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGooglePayCreatBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.AdjustUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the billing client's purchase listener through setListener(this), so every billing
 * flow result arrives at onPurchasesUpdated on this singleton.
 */
public class GooglePayUtils implements PurchasesUpdatedListener, ConsumeResponseListener {

    /**
     * Replaced by a new client each time initialize runs, which is once per pay() call that passes
     * the field check.
     */
    private BillingClient billingClient;
    /**
     * Created and shown in pay(); sendToServer's success branch and payFail dismiss it.
     */
    private LoadingDialog loadingDialog;

    //初始化信息
    private static boolean isSetupSucess = false;
    /**
     * Static and set by pay(); googlePayInit builds the order request from it, and consumePurchase
     * reads its order amount for revenue.
     */
    private static PaymentInfo paymentInfo;
    private static boolean isPaymentInfoComplete = true;
    private static final String TAG = "FQSDK_LOG";
    private Activity activity;
    public static int ACTIVITY_RESULT_PAUCHASE = 10001;

//----------------------初始化---------------------------

    private static GooglePayUtils googlePayUtils;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards, so the
     * per-purchase fields set in pay() live on that one object.
     */
    public static GooglePayUtils getInstance() {
        if (googlePayUtils == null) {
            googlePayUtils = new GooglePayUtils();
        }
        return googlePayUtils;
    }

    //初始化
    public void initialize() {
        // Uses the activity stored by pay(), so pay() must run first; setListener(this) routes
        // purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The backend order request is sent whenever setup finishes, whatever code
                // billingResult carries.
                googlePayInit();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection to the billing service is reported to the game as the pay_fail
                // string.
                payFail(ResourceUtils.getString(ResourceUtils.getId("pay_fail", "string")));
            }
        });
    }
//-----------------第一部：请求后端加签获得SKU  ，同时将用户信息传给后端---------------------

    //------请求后端
    private void googlePayInit() {
        // Step one: the request is built from the static paymentInfo, and the response decides
        // whether the billing flow is started.
        RetrofitUtils.getInstance().googleCreatePay(RequestFactory.getInstance().buildPayRequest(paymentInfo), new Observer<ResultContent<ResultGooglePayCreatBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultGooglePayCreatBody> resultGooglePayCreatBody) {
                LogUtils.logError("FQSDK_LOG GP测试", "resultGooglePayCreatBody: " + resultGooglePayCreatBody.toString());
                LogUtils.logError("FQSDK_LOG GP测试", "Body: " + resultGooglePayCreatBody.getBody().toString());
                // Only code "00000" goes on to googlePay; any other code ends the flow inside this
                // observer.
                switch (resultGooglePayCreatBody.getHead().getResponseCode()) {
                    case "00000":
                        //拿data里面的product  拉起GP界面  支付
                        JsonObject product = resultGooglePayCreatBody.getBody().getProduct();
                        String orderId = resultGooglePayCreatBody.getBody().getOrderId();
                        LogUtils.logError("FQSDK_LOG GP测试", "orderId: " + orderId);
                        LogUtils.logError("FQSDK_LOG GP测试", "开始支付 ");
                        googlePay(product, orderId);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.logError("FQSDK_LOG GP测试", "throwable: " + throwable.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });


    }

    //---------------第二部：在接收第一部的SKU后，调起gp支付
    private void googlePay(JsonObject product, String ordId) {
        // String.valueOf on a Gson element gives its JSON text, so a string value arrives quoted:
        // "\"coins_100\"" becomes coins_100 after the replace. If the key is absent, get returns
        // null and the sku becomes the text "null".
        String productString = String.valueOf(product.get("productId"));
        String sku = productString.replace("\"", "");
        LogUtils.logError("FQSDK_LOG GP支付", "sku: " + sku);
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // Asks the client for details of exactly one in-app (INAPP) product.
        builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                LogUtils.logInfo(TAG, "支付回调onSkuDetailsResponse billingResult:" + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A billing flow is launched for each SkuDetails returned; only one sku was
                    // requested.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        LogUtils.logInfo(TAG, "消费 " + skuDetails.getTitle());
                        // Tags the purchase with SdkConfig.uid as account id and the backend order
                        // id as profile id; sendToServer reads both back from
                        // getAccountIdentifiers() to tie the purchase to the order.
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(SdkConfig.uid).setObfuscatedProfileId(ordId).build();
                        billingClient.launchBillingFlow(activity, billingFlowParams);
                    }
                } else {
                    payFail(ResourceUtils.getString(ResourceUtils.getId("pay_request_fail", "string")));
                }
            }
        });
    }


//------------支付接收-----------


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        LogUtils.logError("FQSDK_LOG GP", "onPurchasesUpdated " + billingResult.getDebugMessage());
        // OK consumes every purchase in the list. ITEM_ALREADY_OWNED means an earlier purchase was
        // never consumed, so queryHistory consumes the owned ones. Every other code, a user cancel
        // included, reports pay_request_fail.
        final int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : list) {
                consumePurchase(purchase);
            }
        } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryHistory();
        } else {
            payFail(ResourceUtils.getString(ResourceUtils.getId("pay_request_fail", "string")));
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String s) {

    }

    public void onResume(Activity activity) {
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    //Goggle重发支付机制
    private void queryHistory() {
        LogUtils.logError(TAG, " Pay 补单消耗 ");
        // Reads the client's list of owned INAPP purchases, and each one goes through
        // consumePurchase and from there to the server.
        Purchase.PurchasesResult queryAlreadyPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

        for (int i = 0; i < queryAlreadyPurchasesResult.getPurchasesList().size(); i++) {
            Purchase purchases = queryAlreadyPurchasesResult.getPurchasesList().get(i);
            LogUtils.logError(TAG, " Pay queryHistory 补单:" + purchases.getOrderId());
            consumePurchase(purchases);
        }
    }


//---------消耗Google支付的凭证--成功后--发送数据给后台,充值到游戏

    public void consumePurchase(final Purchase purchase) {
        LogUtils.logError(TAG, " Pay consumePurchase 开始消费: " + purchase.getOrderId());
        // Consuming by purchase token makes the product buyable again and is the step that gates
        // the backend report.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                LogUtils.logError(TAG, " Pay consumeAsync: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Revenue comes from the current paymentInfo's order amount text, not from the
                    // purchase, so "4.99" tracks 4.99. A non-numeric amount makes parseDouble
                    // throw NumberFormatException.
                    double revenue = Double.parseDouble(paymentInfo.getOrderAmount());
                    AdjustUtils.trackRecharge(revenue);//----------成功后--写入埋点
                    // The backend is told only after a successful consume.
                    sendToServer(purchase);
                } else {
                    payFail(ResourceUtils.getString(ResourceUtils.getId("pay_fail", "string")));
                }
            }
        });
    }

    private void sendToServer(Purchase purchase) {
        // Sends the sku, token and package name, plus the profile id (order id) and account id
        // (uid) that googlePay attached to the flow.
        RetrofitUtils.getInstance().googleConsume(RequestFactory.getInstance().buildGoogleConsumeRequest(purchase.getSku(), purchase.getPurchaseToken(), purchase.getPackageName(), purchase.getAccountIdentifiers().getObfuscatedProfileId(), purchase.getAccountIdentifiers().getObfuscatedAccountId()), new Observer<ResultContent<ReqGoogleConsumeBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ReqGoogleConsumeBody> resultContent) {
                // The success callback and dialog dismissal happen only for "00000"; any other
                // code is reported as pay_fail.
                if (resultContent.getHead().getResponseCode().equals("00000")) {
                    LogUtils.logError(TAG, " Pay Success " + resultContent.getBody());
                    if (FqGameHandler.payCallback != null) {
                        FqGameHandler.payCallback.onSuccess(ResourceUtils.getString(ResourceUtils.getId("pay_success", "string")));
                    }
                    loadingDialog.dismiss();
                } else {
                    payFail(ResourceUtils.getString(ResourceUtils.getId("pay_fail", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                payFail(ResourceUtils.getString(ResourceUtils.getId("pay_fail", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Common failure exit: hands the message to the game's pay callback when one is set, then
     * dismisses the loading dialog created in pay().
     */
    public void payFail(String errorMsg) {
        if (FqGameHandler.payCallback != null) {
            FqGameHandler.payCallback.onFail(errorMsg);
        }
        loadingDialog.dismiss();
    }

    //总方法
    public void pay(final Activity activity, PaymentInfo info) {
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        paymentInfo = info;
        this.activity = activity;
        // On incomplete data, isPaymentInfoComplete has already shown a toast and called payFail,
        // so nothing else runs.
        if (isPaymentInfoComplete()) {
            initialize();
        }
    }

    private boolean isPaymentInfoComplete() {
        // cpBillNo, orderAmount and uid must all be non-empty; TextUtils.isEmpty treats both null
        // and "" as empty.
        if (!TextUtils.isEmpty(paymentInfo.getCpBillNo()) && !TextUtils.isEmpty(paymentInfo.getOrderAmount()) && !TextUtils.isEmpty(paymentInfo.getUid())) {
            return true;
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getId("fill_in_completely", "string")));
            payFail(ResourceUtils.getString(ResourceUtils.getId("fill_in_completely", "string")));
            return false;
        }
    }

}
