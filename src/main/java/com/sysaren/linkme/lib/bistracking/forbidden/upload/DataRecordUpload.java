/*
 * Sends locally recorded tracking actions and a one-off device/user profile to the server. init
 * must run first, because it stores the application context and the data record store that every
 * upload method reads. uploadNormal and uploadLevelTop pull batches of stored actions and hand
 * each batch to doUpload. doUpload sends the batch and clears isUploading in the response
 * callback, which awaitResponse polls for before the next batch is fetched. startUploadUserInfo
 * builds a protobuf profile on a background task and sends it Base64-encoded.
 */
package com.sysaren.linkme.lib.bistracking.forbidden.upload;

import android.content.Context;

import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.immutable.utils.AppUtil;
import com.sysaren.linkme.immutable.utils.Base64;
import com.sysaren.linkme.immutable.utils.DeviceUtil;
import com.sysaren.linkme.lib.bistracking.forbidden.protocol.DPUploadActionListRequest;
import com.sysaren.linkme.lib.bistracking.forbidden.protocol.DPUploadActionListResponse;
import com.sysaren.linkme.lib.bistracking.forbidden.protocol.DPUploadUserInfoRequest;
import com.sysaren.linkme.lib.bistracking.forbidden.protocol.DPUploadUserInfoResponse;
import com.sysaren.linkme.lib.concurrent.ILibConcurrentContract;
import com.sysaren.linkme.lib.location.ILibLocationContract;
import com.sysaren.linkme.lib.location.entity.Location;
import com.sysaren.linkme.lib.net.BaseStatus;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.tracking.IDataRecord;
import com.sysaren.linkme.lib.tracking.ILibTrackingContract;
import com.sysaren.linkme.lib.tracking.entity.DataRecordType;
import com.sysaren.linkme.lib.tracking.forbidden.record.protobuf.UserInfoProtoBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@SuppressWarnings("unused")
public class DataRecordUpload {

    /**
     * Maximum number of stored actions sent in one request.
     */
    private static final int UPLOAD_SIZE = 15;
    /**
     * Pause in milliseconds between successive batches.
     */
    private static final int UPLOAD_DELAY = 5 * 1000;
    public static final String TAG = DataRecordUpload.class.getSimpleName();

    private IDataRecord dataRecord;
    private static DataRecordUpload instance;

    private Context mContext;
    /**
     * Volatile so that a clear made inside a response callback, which may run on another thread,
     * is seen by the polling loop in awaitResponse.
     */
    private volatile boolean isUploading = false;

    private volatile boolean initialized = false;

    private DataRecordUpload() {
    }

    public static DataRecordUpload getInstance() {
        if (instance == null) {
            instance = new DataRecordUpload();
        }
        return instance;
    }

    /**
     * Only the first call has any effect; later calls keep the first context and store. The
     * application context is kept rather than the passed one.
     */
    public void init(Context context) {
        if (!initialized) {
            initialized = true;

            mContext = context.getApplicationContext();

            dataRecord = ILibTrackingContract.Factory.getSingleInstance().getDataRecord();
        }
    }

    // 普通上传
    protected void uploadNormal() {

        // Skips the run unless the device is on WiFi and no upload is already in progress; the
        // nested check only chooses which reason to log.
        if (!DeviceUtil.isWiFiNetWork(mContext) || isUploading) {
            if (isUploading) {
                Lg.i(TAG + " is isUploading " + isUploading);
            } else {
                Lg.i(TAG + " current net type is mobile data");
            }

            return;
        }

        isUploading = true;

        try {
            int count = dataRecord.getActionCount();
            Map<Integer, String> actionMap = dataRecord.getTopActions(UPLOAD_SIZE);

            // The count is taken once and bounds the number of batches, for example 31 actions
            // gives 31 / 15 + 1 = 3 rounds. A failed response deletes nothing, so this bound, not
            // an empty map, is what ends the loop when requests keep failing.
            int uploadCount = count / UPLOAD_SIZE + 1;

            int currentIndex = 0;
            while (actionMap.size() > 0 && currentIndex < uploadCount) {
                doUpload(actionMap);
                // Blocks until this batch's callback has run, so the next fetch sees the deletions
                // made by a successful response.
                awaitResponse();
                actionMap = dataRecord.getTopActions(UPLOAD_SIZE);
                currentIndex++;

                Thread.sleep(UPLOAD_DELAY);
            }
        } catch (Exception e) {
            Lg.e(TAG + " checkNetWorkUpload upload failed", e);
        } finally {
            // Cleared even when an exception aborts the loop, so a later run is not blocked.
            isUploading = false;
        }
    }

    // 高优先级记录上传
    protected void uploadLevelTop() {
        Lg.i("DataRecordUpload is isUploading " + isUploading);

        try {
            isUploading = true;

            Map<Integer, String> actionMap = dataRecord.getTopActionWithLevel(DataRecordType.levelTop, UPLOAD_SIZE);
            int count = dataRecord.getActionCountWithLevel(DataRecordType.levelTop);
            Lg.v("高优先级上传条数: " + count);
            int uploadCount = count / UPLOAD_SIZE + 1;

            int currentIndex = 0;
            while (actionMap.size() > 0 && currentIndex < uploadCount) {
                Lg.i("Tank currentIndex " + currentIndex + " unloadCount " + uploadCount);

                doUpload(actionMap);
                awaitResponse();
                actionMap = dataRecord.getTopActionWithLevel(DataRecordType.levelTop, UPLOAD_SIZE);

                currentIndex++;

                Thread.sleep(UPLOAD_DELAY);
            }

        } catch (Exception e) {
            Lg.e(TAG + " upload failed ", e);
        } finally {
            isUploading = false;
        }
    }

    // Waits until doUpload's response has cleared isUploading, before the next batch is fetched.
    private void awaitResponse() throws InterruptedException {
        while (isUploading) {
            Thread.sleep(100);
        }
    }

    /**
     * Sends the batch and returns without waiting for the response; callers that need ordering use
     * awaitResponse.
     */
    protected void doUpload(Map<Integer, String> actionMap) {
        isUploading = true;

        List<String> actionProtoBufList = new ArrayList<>();
        // Keys and values are collected in the same iteration, so deleteIds lines up with the
        // entries that were sent.
        final String[] deleteIds = new String[actionMap.size()];

        int index = 0;
        Lg.i("====================== doUpload start ======================");

        for (Map.Entry<Integer, String> entryAction : actionMap.entrySet()) {
            deleteIds[index] = String.valueOf(entryAction.getKey());
            actionProtoBufList.add(entryAction.getValue());

            index++;
        }

        // The stored action strings are sent as one JSON array string.
        String actionListJson = new JSONArray(actionProtoBufList).toString();

        DPUploadActionListRequest request = new DPUploadActionListRequest(new IRequestCallBack<DPUploadActionListResponse>() {
            @Override
            public void onResponse(BaseStatus status, DPUploadActionListResponse response) {
                try {
                    // Records are removed only when both the transport status and the server reply
                    // report success; otherwise they stay stored for a later attempt.
                    if (status.isSuccessful() && response != null && response.isOK()) {
                        dataRecord.deleteActionWithId(deleteIds);
                    }
                } catch (Exception e) {
                    Lg.e(TAG + " doupload error ", e);
                } finally {
                    // Always cleared, including on failure or exception, so awaitResponse cannot
                    // wait on a finished request.
                    isUploading = false;
                }
            }
        });

        request.deviceid = DeviceUtil.getDeviceId(mContext);
        request.actionList = actionListJson;

        request.exec();
    }

    /**
     * Gathers device identifiers, app version, channel and network details into one message. It
     * then serializes the message to bytes and Base64-encodes them for the request field. The
     * response is only logged, and nothing is retried on failure.
     */
    private void doUploadUserInfo(final String uid) {
        UserInfoProtoBuf.DepositLogMessage.Builder builder = UserInfoProtoBuf.DepositLogMessage.newBuilder();

        builder.setDeviceid(DeviceUtil.getDeviceId(mContext));
        builder.setImei(DeviceUtil.getImei(mContext));
        builder.setUid(uid);

        Location location = ILibLocationContract.Factory.getInstance().getCurrentLocation();
        // Position is set only when a current location is available; otherwise that field is left
        // at the builder's default.
        if (location != null) {
            builder.setPosition(location.toString());
        }

        builder.setVersionId(AppUtil.getVersionName(mContext));
        builder.setPhoneBrand(DeviceUtil.getPhoneType());
        builder.setChannelId(AppUtil.getChannelName(mContext));

        builder.setDeviceType(DeviceUtil.getDeviceType());
        builder.setVirtualMachine(DeviceUtil.getSystemOS());
        builder.setMac(DeviceUtil.getMac(mContext));
        builder.setIp(DeviceUtil.getWifiIpAddress(mContext));

        Lg.i(TAG + " userInfo " + builder.toString());

        UserInfoProtoBuf.DepositLogMessage userInfoLogMessage = builder.build();
        byte[] userInfoByte = userInfoLogMessage.toByteArray();
        String userInfoBase64 = Base64.encode(userInfoByte);

        DPUploadUserInfoRequest request = new DPUploadUserInfoRequest(new IRequestCallBack<DPUploadUserInfoResponse>() {
            @Override
            public void onResponse(BaseStatus status, DPUploadUserInfoResponse response) {
                if (response != null && response.isOK()) {
                    Lg.d("AppLog上传用户信息成功");
                }
            }
        });

        request.userInfo = userInfoBase64;

        request.exec();
    }

    /**
     * Runs the collection and request on a task submitted to the shared concurrent executor rather
     * than on the caller's thread.
     */
    public void startUploadUserInfo(final String uid) {

        ILibConcurrentContract libConcurrent = ILibConcurrentContract.Factory.getSingleInstance();
        libConcurrent.submit(new Runnable() {
            @Override
            public void run() {
                doUploadUserInfo(uid);
            }
        });
    }
}
