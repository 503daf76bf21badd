package com.talvemex.fqgamesdk.utils;

/**
 * Old name of the SDK preference store; it hands out the same PreferenceStore.
 */
public class SpUtils {

    public static PreferenceStore getInstance() {
        // The same single instance, so both names read and write one preferences file.
        return PreferenceStore.getInstance();
    }
}
