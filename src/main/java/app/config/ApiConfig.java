/*
 * Picks the API base URL and the web page URL once, when the class is first loaded, from the
 * channel's build type and screen orientation, then logs both. Other code reads the static fields,
 * and nothing here sets them again.
 */
package app.config;

import com.talvemex.fqgamesdk.utils.ChannelConfig;
import com.talvemex.fqgamesdk.utils.LogUtils;

public class ApiConfig {
    public static String orientation = ChannelConfig.getInstance().getScreenOrientation();
    public static String buildMode = ChannelConfig.getInstance().getBuildType() ;

    public static String apiBaseUrl;
    public static String webPageUrl;

    // URLs are chosen by build type and screen orientation; unknown build types leave them null
    static {
        // Arrow cases do not fall through, so at most one branch runs, and a null build mode would
        // throw here while the class is loading.
        switch (buildMode) {
            case "DEBUG_TEST" -> {
                apiBaseUrl = "https://ta.sdkhost.example/";

                // Any orientation other than exactly LANDSCAPE, including a different letter case,
                // gets the portrait page, and a null orientation would throw.
                webPageUrl = orientation.equals("LANDSCAPE") ? "https://app.sdkhost.example/float/redpack/landscapeTest/redpack_userinfo.html" : "https://app.sdkhost.example/float/redpack/portraitTest/redpack_userinfo.html";
            }
            case "RELEASE" -> {
                apiBaseUrl = "https://fapp.sdkhost.example/";
                // The %s stays in the string as a format placeholder, while the test URLs in the
                // first branch have none.
                webPageUrl = orientation.equals("LANDSCAPE") ? "https://fapp.sdkhost.example/float/landscape/%s/userinfo.html" : "https://fapp.sdkhost.example/float/portrait/%s/userinfo.html";
            }
            case "DEBUG_LOCAL" -> {
                apiBaseUrl = "https://fapp.sdkhost.example/";
                webPageUrl = orientation.equals("LANDSCAPE") ? "http://192.168.0.105:8085/hy/landscape/%s/userinfo.html" : "https://app.sdkhost.example/hy/portrait/%s/userinfo.html";
            }
            case "DEBUG_FU" -> {
                apiBaseUrl = "https://apptest.devtunnel.example/";
                webPageUrl = orientation.equals("LANDSCAPE") ? "https://app.sdkhost.example/float/redpack/landscapeFu/redpack_userinfo.html" : "https://app.sdkhost.example/float/redpack/portraitFu/redpack_userinfo.html";
                webPageUrl = orientation.equals("LANDSCAPE") ? "http://192.168.0.105:8085/hy/landscape/%s/redpack_userinfo.html" : "https://app.sdkhost.example/hy/portrait/%s/userinfo.html";
            }
        }

        LogUtils.logInfo("FQSDK_LOG", "BASE_URL:" + apiBaseUrl);
        LogUtils.logInfo("FQSDK_LOG", "WEB_URL:" + webPageUrl);
    }
}
