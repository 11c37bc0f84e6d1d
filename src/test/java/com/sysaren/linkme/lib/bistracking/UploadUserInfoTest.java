/*
 * Checks the user-info upload end to end. It starts the upload on a host without Wi-Fi and waits
 * for the service's saved text. It then decodes the userInfo value and compares its fields with
 * the host's setup.
 */
package com.sysaren.linkme.lib.bistracking;

import static com.sysaren.linkme.lib.bistracking.BisTrackingExample.*;
import static org.junit.Assert.*;

import com.sysaren.linkme.lib.tracking.forbidden.record.protobuf.UserInfoProtoBuf.DepositLogMessage;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadUserInfoTest {

    // The service gets a Base64 DepositLogMessage with the uid and the host's device, app and location fields.
    @Test
    public void uploadsUserInfo() throws Exception {
        ILibBisTrackingContract.Factory.getSingleInstance().startUploadUserInfo(host(false, "info-device"), "info-user");
        assertTrue(waitFor(() -> saved().contains("userInfo=")));
        // Takes the text after the first "userInfo=" up to the end of its line.
        String userInfo = saved().split("userInfo=")[1].split("\n")[0];
        // Decoded with the JDK's Base64, whose basic decoder reads the standard alphabet the
        // library writes.
        DepositLogMessage message = DepositLogMessage.parseFrom(Base64.getDecoder().decode(userInfo));
        assertEquals("info-user", message.getUid());
        assertEquals("info-device", message.getDeviceid());
        assertEquals("31.23,121.47", message.getPosition());
        assertEquals("1.0", message.getVersionId());
        assertEquals("example", message.getChannelId());
    }
}
