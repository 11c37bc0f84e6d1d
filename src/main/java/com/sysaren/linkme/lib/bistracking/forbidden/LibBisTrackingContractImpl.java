/*
 * Implements the tracking contract by passing each call to the upload singletons: data-record
 * upload initializes the scheduler, and user-info upload initializes DataRecordUpload and then
 * queues the upload.
 */
package com.sysaren.linkme.lib.bistracking.forbidden;

import android.content.Context;

import com.sysaren.linkme.lib.bistracking.ILibBisTrackingContract;
import com.sysaren.linkme.lib.bistracking.forbidden.upload.DataRecordHandler;
import com.sysaren.linkme.lib.bistracking.forbidden.upload.DataRecordUpload;

@SuppressWarnings("unused")
public class LibBisTrackingContractImpl implements ILibBisTrackingContract {

    @Override
    public void startDataRecordUpload(Context context) {
        DataRecordHandler.getInstance().init(context);
    }

    @Override
    public void startUploadUserInfo(Context context, String uid) {
        // init has to come first because doUploadUserInfo reads mContext; after the first call it
        // does nothing.
        DataRecordUpload.getInstance().init(context);
        DataRecordUpload.getInstance().startUploadUserInfo(uid);
    }

}
