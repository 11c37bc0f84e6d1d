/*
 * Describes the POST request that sends one user-info record to the user-info endpoint, with the
 * typed callback receiving its parsed response.
 */
package com.sysaren.linkme.lib.bistracking.forbidden.protocol;

import com.sysaren.linkme.lib.bisnet.PARequest;
import com.sysaren.linkme.lib.bistracking.forbidden.LibBisTrackingConfig;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.net.RequestParameter;

/**
 * upload user info to server
 */
public class DPUploadUserInfoRequest extends PARequest<DPUploadUserInfoResponse> {

	public DPUploadUserInfoRequest(IRequestCallBack<DPUploadUserInfoResponse> callback) {
		super(DPUploadUserInfoResponse.class, callback);
	}

	/**
	 * Base64 text of a serialized protobuf user-info message, filled in by
	 * DataRecordUpload.doUploadUserInfo.
	 */
	@RequestParameter
	public String userInfo;
	
	@Override
	protected String getReqMethod() {
		return "POST";
	}

	@Override
	protected String getReqUrl() {
		return LibBisTrackingConfig.getUploadUserInfoUrl();
	}
	

}
