// Stand-in for the LINE SDK login (not served here): only the members this project calls.
package com.linecorp.linesdk;

/**
 * Only three codes here. The LINE SDK also has SERVER_ERROR, NETWORK_ERROR and INTERNAL_ERROR.
 */
public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    AUTHENTICATION_AGENT_ERROR
}
