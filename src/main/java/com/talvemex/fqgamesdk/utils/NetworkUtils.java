/*
 * Answers two questions about the device's network: whether the active connection is Wi-Fi, and
 * which non-loopback address of one IP family it has. Both read system state on every call and
 * keep nothing.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {

    /**
     * 当前网络是否为 WIFI
     */
    public static boolean isWifi() {
        // ResourceUtils.getContext() is null until ResourceUtils.init runs, so calling this
        // earlier throws NullPointerException.
        ConnectivityManager manager = (ConnectivityManager) ResourceUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as not Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 本机第一个非回环地址 of the requested family, "" if there is none
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The instanceof result must equal useIPv4, so true keeps only IPv4 addresses
                    // and false keeps every other family. Interfaces are tried in the order the
                    // system lists them.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no address matches or listing fails, so callers get "" rather than null.
        return "";
    }
}
