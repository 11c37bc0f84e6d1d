/*
 * Builds the two upload endpoint URLs by appending fixed paths to a logger base URL, which
 * switches to the test host whenever Environment.isStg() reports a staging build.
 */
package com.sysaren.linkme.lib.bistracking.forbidden;

import com.sysaren.linkme.immutable.Environment;

@SuppressWarnings("unused")
public class LibBisTrackingConfig {

    private static String getLoggerUrl() {
        if (Environment.isStg()) {
            return "https://test-account.example:51443/logger-service/rest";
        }

        return "https://account.example/logger-service/rest";
    }

    public static String getUploadAppLogUrl() {
        return getLoggerUrl() + "/logger/actionLoggerV2";
    }

    public static String getUploadUserInfoUrl() {
        return getLoggerUrl() + "/logger/saveUserInfoV2";
    }
}
