/*
 * Plain mutable bean of five String fields, each with a getter and a setter and each null until
 * assigned.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 谷歌补单请求体; also the response body type of googleConsume, where it is only logged.
 * token is the Play purchase token, not the session token.
 */
public class ReqGoogleConsumeBody {
    private String uid;
    private String orderId;
    private String productId;
    private String packageName;
    private String token;

    public String getUid() {
        return uid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getToken() {
        return token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints every field, including the purchase token. An unset field shows as the text null
        // inside quotes, for example uid='null'.
        return "ReqGoogleConsumeBody{" +
                "uid='" + uid + '\'' +
                ", orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
