/*
 * Holds process-wide SDK state as static fields. App, channel, ad, version and MAC values are read
 * once from the channel config when the class loads. Login, session, error, request and link
 * fields are left mutable, for other code to read and write directly.
 */
package app.config;

import com.talvemex.fqgamesdk.utils.ChannelConfig;

import java.util.List;

public class SdkConfig {
    public static final String appId = ChannelConfig.getInstance().getAppId();
    public static String channelId = ChannelConfig.getInstance().getChannelId();
    public static String adId = ChannelConfig.getInstance().getAdId();
    public static String adFlag = ChannelConfig.getInstance().getAdFlag();
    public static final String unitAdId = ChannelConfig.getInstance().getUnitAdId();
    public static final String sdkVersion = ChannelConfig.getInstance().getFlavor();
    /**
     * Joined as versionCode_versionName, so for example code 12 and name 1.2.0 give 12_1.2.0.
     */
    public static final String gameVersion = ChannelConfig.getInstance().getVersionCode() + "_" + ChannelConfig.getInstance().getVersionName();
    public static final String mac = ChannelConfig.getInstance().getMacAddress();


    /**
     * These start as empty strings, while fields below without an initializer start as null, or 0
     * for loginMode.
     */
    public static String nickname = ""; //昵称
    public static String openId = "";
    public static String unionId = "";
    public static String accessToken = "";
    public static String refreshToken = "";

    public static int loginMode;
    public static String loginPhone;
    public static String loginEmail;
    public static String userName;

    public static String sessionId;
    public static boolean debugEnabled = false;


    /**
     * Null until something assigns it, so readers must check for null before using it, and the
     * same holds for userNames.
     */
    public static List<String> permissionList = null;

    public static String lastError = "";

    public static String lastErrorCode = "";

    public static String lastRequestTag;
    public static String lastResponse;
    public static String lastSource = "";

    public static final String DEFAULT_EMPTY = "";
    public static String token = "";
    public static String uid;
    public static String orderId;
    public static String deviceId = "";
    public static String shareInfo;
    public static boolean floatDisabled = false;
    public static String linkQq = "";
    public static String linkTel = "";
    public static String h5GameUrl;
    public static String serverStatus = "";
    public static String signature;
    public static String clientId;
    public static String tdAppId = "";
    public static String tdGameId = "";
    public static List<String> userNames = null;
}
