// Stand-in for the LINE SDK login (not served here): only the members this project calls.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

/**
 * The login intent asks for "com.linecorp.linesdk.auth.LOGIN" with extras "channel_id" and
 * "scope". The result intent that comes back carries the signed-in identity in the extras
 * "access_token", "user_id", "display_name" and optionally "picture_url"; an "error" extra
 * reports a failed login.
 */
public class LineLoginApi {

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        StringBuilder scope = new StringBuilder();
        for (Scope s : params.getScopes()) {
            if (scope.length() > 0) {
                scope.append(' ');
            }
            scope.append(s.getCode());
        }
        // This is a bare action with extras. The LINE SDK's intent opens its own login activity
        // instead.
        Intent intent = new Intent("com.linecorp.linesdk.auth.LOGIN");
        intent.putExtra("channel_id", channelId);
        intent.putExtra("scope", scope.toString());
        return intent;
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            // A null intent gives CANCEL here, unlike the LINE SDK, which gives INTERNAL_ERROR.
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("No result intent"));
        }
        String error = intent.getStringExtra("error");
        if (!TextUtils.isEmpty(error)) {
            return new LineLoginResult(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR, null, null, new LineApiError(error));
        }
        String token = intent.getStringExtra("access_token");
        if (TextUtils.isEmpty(token)) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("Login canceled"));
        }
        String pictureUrl = intent.getStringExtra("picture_url");
        LineProfile profile = new LineProfile(intent.getStringExtra("user_id"), intent.getStringExtra("display_name"),
                pictureUrl == null ? null : Uri.parse(pictureUrl));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, profile, new LineCredential(new LineAccessToken(token)), null);
    }
}
