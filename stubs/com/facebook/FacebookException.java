// Stand-in for the Facebook Login SDK (not served here): only the members this project calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
