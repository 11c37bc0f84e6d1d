package com.sysaren.linkme.lib.bistracking.forbidden.upload;

import static com.sysaren.linkme.lib.bistracking.BisTrackingExample.*;
import static org.junit.Assert.*;

import com.sysaren.linkme.lib.tracking.ILibTrackingContract;
import com.sysaren.linkme.lib.tracking.entity.DataRecordType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FailedUploadTest {

    // A batch stays in the store when nothing answers (production's URL, read at each request) and when
    // the service refuses it with a non-zero code (no device id).
    @Test
    public void failedBatchesKeepTheirRecords() throws Exception {
        DataRecordUpload.getInstance().init(host(true, "failed-device"));
        record(DataRecordType.levelTop, "kept");
        System.setProperty("linkme.env", "prod");
        DataRecordUpload.getInstance().uploadLevelTop();
        System.setProperty("linkme.env", "stg");
        host(true, null);
        DataRecordUpload.getInstance().uploadLevelTop();
        assertEquals(1, ILibTrackingContract.Factory.getSingleInstance().getDataRecord().getActionCount());
    }
}
