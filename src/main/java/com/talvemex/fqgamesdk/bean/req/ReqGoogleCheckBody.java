package com.talvemex.fqgamesdk.bean.req;

/**
 * Response body type of googleCheckPay; no field of it is read anywhere.
 */
public class ReqGoogleCheckBody {
}
