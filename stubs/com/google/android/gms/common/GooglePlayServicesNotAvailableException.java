// Stand-in for the Google Play services base library (not served here): only the members this project calls.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}
