/*
 * Response of a user-info upload; only its inherited isOK() is read, and only to log success.
 */
package com.sysaren.linkme.lib.bistracking.forbidden.protocol;

import com.sysaren.linkme.lib.bisnet.PAResponse;

/**
 * {@link DPUploadUserInfoRequest}'s response
 */
public class DPUploadUserInfoResponse extends PAResponse {

	public String data;

}
