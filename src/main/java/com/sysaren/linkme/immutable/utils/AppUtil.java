/*
 * Reads two facts about the host app's own package from PackageManager: its version name and its
 * CHANNEL manifest meta-data, each falling back to "" when the package or value is missing.
 */
package com.sysaren.linkme.immutable.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtil {

    public static String getVersionName(Context context) {
        try {
            return DeviceUtil.orEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // The application's meta-data CHANNEL.
    public static String getChannelName(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none, so it is checked before getString.
            return metaData == null ? "" : DeviceUtil.orEmpty(metaData.getString("CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
