package com.talvemex.fqgamesdk.bean.result;

/**
 * checkUserPhone 接口返回的数据; no field of it is read anywhere.
 */
public class ResultCheckUserPhoneBody {
}
