package app.config;

import com.talvemex.fqgamesdk.utils.ChannelConfig;

import java.util.List;

public class SdkConfig {
    public static final String appKey = ChannelConfig.getInstance().getAppId();
    public static String baseUrl = ChannelConfig.getInstance().getChannelId();
    public static String webUrl = ChannelConfig.getInstance().getAdId();
    public static String channelId = ChannelConfig.getInstance().getAdFlag();
    public static final String packageName = ChannelConfig.getInstance().getUnitAdId();
    public static final String gameId = ChannelConfig.getInstance().getFlavor();
    public static final String appVersionCode = ChannelConfig.getInstance().getVersionCode() + "_" + ChannelConfig.getInstance().getVersionName();
    public static final String sdkKey = ChannelConfig.getInstance().getMacAddress();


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


    public static List<String> permissionList = null;

    public static String lastError = "";

    public static String lastErrorCode = "";

    public static String lastRequestTag;
    public static String lastResponse;
    public static String lastSource = "";
}
