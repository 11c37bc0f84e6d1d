/*
 * Describes the POST request that sends one batch of recorded actions to the action-log endpoint,
 * with the typed callback receiving the parsed DPUploadActionListResponse.
 */
package com.sysaren.linkme.lib.bistracking.forbidden.protocol;

import com.sysaren.linkme.lib.bisnet.PARequest;
import com.sysaren.linkme.lib.bistracking.forbidden.LibBisTrackingConfig;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.net.RequestParameter;

/**
 * upload recorded actions to server
 */
public class DPUploadActionListRequest extends PARequest<DPUploadActionListResponse> {

	/**
	 * Set by DataRecordUpload.doUpload from DeviceUtil.getDeviceId, next to actionList in the same
	 * request.
	 */
	@RequestParameter
	public String deviceid;

	// JSON array of recorded action strings
	@RequestParameter
	public String actionList;
	
	public DPUploadActionListRequest(IRequestCallBack<DPUploadActionListResponse> callback) {
		super(DPUploadActionListResponse.class, callback);
	}

	@Override
	protected String getReqMethod() {
		return "POST";
	}

	@Override
	protected String getReqUrl() {
		return LibBisTrackingConfig.getUploadAppLogUrl();
	}
	
	
}
