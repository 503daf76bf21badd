package com.talvemex.fqgamesdk.bean.req;

/**
 * 查询名字列表请求体; it has no fields, so the body is sent as {}.
 */
public class ReqGetNameListBody {
}
