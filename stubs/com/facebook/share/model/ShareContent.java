// Stand-in for the Facebook Share SDK (not served here): only the members this project calls.
package com.facebook.share.model;

public abstract class ShareContent {
}
