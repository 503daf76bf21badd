/*
 * Generic request envelope that pairs a ReqHeader with a body of any type T. Both fields are null
 * until their setters run.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 请求的外层结构: {"head":{...},"body":{...}}
 */
public class ReqContent<T> {
    private ReqHeader head;
    private T body;

    public ReqHeader getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }

    public void setHead(ReqHeader head) {
        this.head = head;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
