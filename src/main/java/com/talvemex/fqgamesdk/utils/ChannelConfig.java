/*
 * Holds the channel id, ad id, ad flag and unit ad id for the running package, resolved once when
 * the lazily created singleton is built, along with getters that query the package manager on each
 * call. The values first come from the channel string returned by MCPTool, split with separators
 * taken from string resources, and fall back to resource defaults. When that yields one fixed
 * default combination and the asset properties file exists, the three values are re-read from that
 * file and then replaced by any saved in PreferenceStore. Every lookup goes through ResourceUtils
 * for its context and strings.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.android.zgj.multiChannelPackageTool.MCPTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChannelConfig {

    private String channelId;
    private String adId;
    private String adFlag;
    private String unitAdId;

    private ChannelConfig() {
        loadConfig();
    }


    /**
     * Reopens and parses the asset properties file on every call, and closes it once read. An
     * empty or missing value, or any IOException, yields defaultValue; other exceptions propagate.
     */
    private String readAssetProperty(String name, String defaultValue) {
        // Stays empty unless the property is actually read, so a failure before getProperty falls
        // through to defaultValue.
        String result = "";
        try {
            Properties prop = new Properties();
            String propFileName = ResourceUtils.getString(ResourceUtils.getResourceId("key_channel_info_file_name", "string"));
            InputStream inputStream = ResourceUtils.getContext().getAssets().open(propFileName);
            prop.load(inputStream);
            inputStream.close();
            result = prop.getProperty(name);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Returning from finally discards any exception from the try block, not only the
            // caught IOException, so every failure ends in defaultValue; a null property counts as
            // empty here too.
            if (TextUtils.isEmpty(result)) {
                return defaultValue;
            } else {
                return result;
            }
        }
    }

    private String findChannelValue(String key, String defValue) {
        // The returned channel string is split with a regex from resources; the first segment that
        // contains the key anywhere, not only as a prefix, supplies the value.
        String multiChannelInfo = MCPTool.getChannelId(ResourceUtils.getContext(), null, "");
        String value = null;
        String[] channels = multiChannelInfo.split(ResourceUtils.getString(ResourceUtils.getResourceId("channel_info_separator", "string")));
        for (String channel : channels) {
            if (channel.contains(key)) {
                // Takes everything after the first separator, e.g. segment cid:5 with separator :
                // gives 5; if the separator is absent, indexOf is -1 and the whole segment is
                // returned.
                value = channel.substring(channel.indexOf(ResourceUtils.getString(ResourceUtils.getResourceId("separator", "string"))) + 1);
                break;
            }
        }
        // Only a failed match falls back to defValue; a matched segment with nothing after the
        // separator yields an empty string, not the default.
        return value == null ? defValue : value;
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile ChannelConfig instance;

    public static ChannelConfig getInstance() {
        if (instance == null) {
            synchronized (ChannelConfig.class) {
                if (instance == null) {
                    instance = new ChannelConfig();
                }
            }
        }
        return instance;
    }

    private void loadConfig() {

        channelId = findChannelValue(ResourceUtils.getString(ResourceUtils.getResourceId("key_channel_id", "string")), ResourceUtils.getString(ResourceUtils.getResourceId("default_channel_id", "string")));

        adId = findChannelValue(ResourceUtils.getString(ResourceUtils.getResourceId("key_ad_id", "string")), ResourceUtils.getString(ResourceUtils.getResourceId("default_ad_id", "string")));
        adFlag = findChannelValue(ResourceUtils.getString(ResourceUtils.getResourceId("key_ad_flag", "string")), ResourceUtils.getString(ResourceUtils.getResourceId("default_ad_flag", "string")));
        // unitAdId comes only from the asset properties file, never from the channel string.
        unitAdId = readAssetProperty("unitAdId", "");
        readAssetProperty("debug", "0");
        // 默认渠道包时改用assets配置文件和本地保存的值
        if (channelId.equals("1007") && adId.equals("14") && adFlag.equals("csyxaz_test_0001")) {
            if (hasChannelInfoFile()) {
                channelId = readAssetProperty(ResourceUtils.getString(ResourceUtils.getResourceId("key_channel_id", "string")), ResourceUtils.getString(ResourceUtils.getResourceId("default_channel_id", "string")));
                adId = readAssetProperty(ResourceUtils.getString(ResourceUtils.getResourceId("key_ad_id", "string")), ResourceUtils.getString(ResourceUtils.getResourceId("default_ad_id", "string")));
                adFlag = readAssetProperty(ResourceUtils.getString(ResourceUtils.getResourceId("key_ad_flag", "string")), ResourceUtils.getString(ResourceUtils.getResourceId("default_ad_flag", "string")));

                // Read after the asset values, so saved preferences win and the asset values serve
                // as their fallbacks.
                channelId = PreferenceStore.getInstance().getString("channelId", channelId);
                adId = PreferenceStore.getInstance().getString("adId", adId);
                adFlag = PreferenceStore.getInstance().getString("adFlag", adFlag);
            }
        }
    }

   private boolean hasChannelInfoFile(){
        try {
            String[] files = ResourceUtils.getContext().getAssets().list("");
            for (String fileName : files){
                // The file name must match a root asset entry exactly; subdirectories are not
                // searched, and an IOException counts as absent.
                if (ResourceUtils.getString(ResourceUtils.getResourceId("key_channel_info_file_name","string")).equals(fileName))
                    return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
   }

    public String getAdFlag() {
        return adFlag;
    }

    public String getMetaData(String key) {
        String value = "";
        try {
            ApplicationInfo applicationInfo = ResourceUtils.getContext().getPackageManager()
                    .getApplicationInfo(ResourceUtils.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a missing key, so callers can get null here, while
            // a failed package lookup leaves the empty string.
            value = applicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getAdId() {
        return adId;
    }

    public String getAppId() {
        String appId = "";
        try {
            // Appending to an empty string turns a missing meta-data entry into the text null
            // rather than a null reference; the return in finally also discards any exception
            // thrown in the try.
            appId += ResourceUtils.getContext().getPackageManager().getApplicationInfo(
                    ResourceUtils.getContext().getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(ResourceUtils.getString(ResourceUtils.getResourceId("app_id", "string")));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            return appId;
        }
    }

    public String getBuildType() {
        return getMetaData("FQBuildType");
    }

    public String getChannelId() {
        return channelId;
    }

    public String getFlavor() {
        return ResourceUtils.flavor;
    }

    public String getScreenOrientation() {
        return getMetaData("FQScreenOrientation");
    }

    public String getUnitAdId() {
        return unitAdId;
    }

    public String getVersionCode() {
        String versionCode = "";
        try {
            PackageInfo packageInfo = ResourceUtils.getContext().getPackageManager()
                    .getPackageInfo(ResourceUtils.getContext().getPackageName(), 0);
            // The int version code is appended to an empty string to produce its decimal text; a
            // failed lookup returns an empty string.
            versionCode += packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public String getVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = ResourceUtils.getContext().getPackageManager()
                    .getPackageInfo(ResourceUtils.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getMacAddress() {
        WifiManager wifiManager = (WifiManager) ResourceUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddr = null;
        if (wifiInfo != null) {
            macAddr = wifiInfo.getMacAddress();
            if (macAddr != null) {
                // A result equal to this fixed value after trimming is reported as null, the same
                // as when there is no Wi-Fi info or no address.
                if ("02:00:00:00:00:00".equals(macAddr.trim())) {
                    return null;
                }
                macAddr = macAddr.trim();
            }
        }
        return macAddr;
    }
}
