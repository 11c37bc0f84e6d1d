package com.sysaren.linkme.lib.bistracking.forbidden.upload;

import static com.sysaren.linkme.lib.bistracking.BisTrackingExample.*;
import static org.junit.Assert.*;

import com.sysaren.linkme.lib.bistracking.ILibBisTrackingContract;
import com.sysaren.linkme.lib.tracking.IDataRecord;
import com.sysaren.linkme.lib.tracking.ILibTrackingContract;
import com.sysaren.linkme.lib.tracking.entity.DataRecordType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadRecordsTest {

    // On mobile data the first normal run (5 s) sends nothing and the top-level run (10 s) sends its
    // records; on Wi-Fi the normal upload sends the rest. A batch answered OK leaves the store, so
    // 16 records take two batches without a resend.
    @Test
    public void uploadsTopLevelRecordsFirstAndTheRestOnWiFi() throws Exception {
        String run = "-" + System.nanoTime();
        ILibBisTrackingContract.Factory.getSingleInstance().startDataRecordUpload(host(false, "upload-device"));
        for (int i = 0; i < 16; i++) {
            record(0, "normal" + run);
            record(DataRecordType.levelTop, "top" + run);
        }
        IDataRecord store = ILibTrackingContract.Factory.getSingleInstance().getDataRecord();
        assertTrue(waitFor(() -> store.getActionCountWithLevel(DataRecordType.levelTop) == 0));
        assertEquals(16, store.getActionCount());
        assertTrue(saved().contains("deviceid=upload-device actionList=[\"top" + run + "\"]"));

        host(true, "upload-device");
        DataRecordUpload.getInstance().uploadNormal();
        assertEquals(0, store.getActionCount());
        assertTrue(saved().contains("actionList=[\"normal" + run + "\"]"));
    }
}
