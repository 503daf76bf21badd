// Stand-in for the Adjust SDK (not served here): only the members this project calls.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
