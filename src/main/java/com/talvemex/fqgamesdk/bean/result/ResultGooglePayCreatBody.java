/*
 * Holds the reply to the Google Pay create-order request: an order ID string and the product as an
 * untyped Gson JsonObject.
 */
package com.talvemex.fqgamesdk.bean.result;

import com.google.gson.JsonObject;

/**
 * Google支付创建订单接口返回的数据
 */

public class ResultGooglePayCreatBody {
    /**
     * Kept as a raw JsonObject, so readers must look up the member names they need themselves, and
     * it may be null.
     */
    private JsonObject product;
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public JsonObject getProduct() {
        return product;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProduct(JsonObject product) {
        this.product = product;
    }

    @Override
    public String toString() {
        return "ResultGooglePayCreatBody{" +
                "product=" + product +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
