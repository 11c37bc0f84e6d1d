/*
 * Starts the record-upload timers and stops them at once, then checks that a record added
 * afterwards is still stored once both first run times have passed.
 */
package com.sysaren.linkme.lib.bistracking;

import static com.sysaren.linkme.lib.bistracking.BisTrackingExample.*;
import static org.junit.Assert.*;

import com.sysaren.linkme.lib.bistracking.forbidden.upload.DataRecordHandler;
import com.sysaren.linkme.lib.tracking.ILibTrackingContract;
import com.sysaren.linkme.lib.tracking.entity.DataRecordType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopUploadTest {

    // Stopped before their first runs (5 s and 10 s), neither timer uploads.
    @Test
    public void stoppedTimersUploadNothing() throws Exception {
        ILibBisTrackingContract.Factory.getSingleInstance().startDataRecordUpload(host(true, "stop-device"));
        DataRecordHandler.getInstance().stopScheduledThreadPool();
        record(DataRecordType.levelTop, "stopped");
        // 12 s passes both first run times with a margin.
        Thread.sleep(12_000);
        // A count of 1 needs the store to hold only this record when the test starts.
        assertEquals(1, ILibTrackingContract.Factory.getSingleInstance().getDataRecord().getActionCount());
    }
}
