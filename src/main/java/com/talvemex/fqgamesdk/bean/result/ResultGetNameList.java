/*
 * Read-only holder for a list of user names. The getter returns the stored list itself, not a
 * copy.
 */
package com.talvemex.fqgamesdk.bean.result;

import java.util.List;

/**
 * 查询名字列表接口返回的数据
 */
public class ResultGetNameList {
    private List<String> userNames;

    public List<String> getUserNames() {
        return userNames;
    }
}
