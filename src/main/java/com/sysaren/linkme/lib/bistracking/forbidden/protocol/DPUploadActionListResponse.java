/*
 * Response of an action-list upload; DataRecordUpload checks only the inherited isOK() and never
 * reads data.
 */
package com.sysaren.linkme.lib.bistracking.forbidden.protocol;

import com.sysaren.linkme.lib.bisnet.PAResponse;

/**
 * {@link DPUploadActionListRequest}'s response
 */
public class DPUploadActionListResponse extends PAResponse {

	public String data;

}
