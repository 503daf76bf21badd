/*
 * Generic response envelope: a Head carrying the response code and a body of type T. Both are
 * read-only, with no setters.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * 接口返回的外层结构: {"head":{"responseCode":"00000"},"body":{...}}
 */
public class ResultContent<T> {
    private Head head;
    private T body;

    public Head getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }

    @Override
    public String toString() {
        // The nested toString of head and body makes the whole envelope loggable on one line. An
        // absent head prints as head=null.
        return "ResultContent{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }

    /**
     * 返回头; responseCode is a string such as "00000", so the leading zeros are kept.
     */
    public static class Head {
        private String responseCode;

        public String getResponseCode() {
            return responseCode;
        }

        @Override
        public String toString() {
            return "Head{" +
                    "responseCode='" + responseCode + '\'' +
                    '}';
        }
    }
}
