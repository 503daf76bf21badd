/*
 * Extends FqApplication without adding behavior; onCreate only calls the parent.
 */
package com.talvemex.fqgamesdk.demo;

import com.talvemex.fqgamesdk.app.FqApplication;

public class MyApplication extends FqApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
