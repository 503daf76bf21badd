// Stand-in for the Facebook App Events SDK (not served here): only the members this project calls.
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_PARAM_REGISTRATION_METHOD = "fb_registration_method";
    public static final String EVENT_NAME_COMPLETED_REGISTRATION = "fb_mobile_complete_registration";
}
