/*
 * Declares how callers start the periodic action uploads and a one-off user-info upload, and hands
 * out one shared implementation that is created when Factory is first loaded.
 */
package com.sysaren.linkme.lib.bistracking;

import android.content.Context;

import com.sysaren.linkme.lib.bistracking.forbidden.LibBisTrackingContractImpl;

@SuppressWarnings("unused")
public interface ILibBisTrackingContract {

    void startDataRecordUpload(Context context);

    void startUploadUserInfo(Context context, String uid);

    class Factory {
        private static ILibBisTrackingContract instance = new LibBisTrackingContractImpl();

        public static ILibBisTrackingContract getSingleInstance() {
            return instance;
        }
    }
}
