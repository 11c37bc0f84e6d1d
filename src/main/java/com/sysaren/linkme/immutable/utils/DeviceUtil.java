/*
 * Gathers device and network facts from Android system services and Build fields for request
 * payloads. Missing values and a refused IMEI permission become "" through orEmpty, and the two
 * Wi-Fi getters share getWifiInfo.
 */
package com.sysaren.linkme.immutable.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

// Never returns null: callers hand the values straight to protobuf setters.
public class DeviceUtil {

    static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static boolean isWiFiNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False with no active network, with a connection not yet up, or with another network type
        // such as mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getDeviceId(Context context) {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getImei(Context context) {
        try {
            // getImei throws SecurityException when the app lacks the needed permission; that case
            // returns "".
            return orEmpty(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneType() {
        return orEmpty(Build.BRAND);
    }

    public static String getDeviceType() {
        return orEmpty(Build.MODEL);
    }

    public static String getSystemOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    private static WifiInfo getWifiInfo(Context context) {
        // Asks through the application context; both callers treat a null WifiInfo as "".
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    }

    public static String getMac(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null ? "" : orEmpty(info.getMacAddress());
    }

    public static String getWifiIpAddress(Context context) {
        WifiInfo info = getWifiInfo(context);
        if (info == null) {
            return "";
        }
        int ip = info.getIpAddress();
        // The int holds the address lowest byte first, and each mask keeps one byte: 0x0100A8C0
        // gives 192.168.0.1.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
