/*
 * Drives the tracking library under Robolectric and supplies helpers that the other tests import.
 * host fakes the device's network, ANDROID_ID, version, channel and GPS fix, then initialises the
 * tracking and location libraries. record needs host to have run first, since the store is null
 * before init. run records four actions, starts both uploads, waits past the timers' first runs
 * and prints the store count before and after.
 */
package com.sysaren.linkme.lib.bistracking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.sysaren.linkme.lib.bistracking.forbidden.upload.DataRecordHandler;
import com.sysaren.linkme.lib.location.ILibLocationContract;
import com.sysaren.linkme.lib.tracking.IDataRecord;
import com.sysaren.linkme.lib.tracking.ILibTrackingContract;
import com.sysaren.linkme.lib.tracking.entity.DataRecordType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start, run by: python3 stubs/logger_service.py mvn test -Dtest=BisTrackingExample
 * Its static methods serve the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class BisTrackingExample {

    // The host's part, then the app's: init of the tracking and location libraries.
    public static Application host(boolean wifi, String deviceId) {
        Application app = RuntimeEnvironment.getApplication();
        if (wifi) {
            // Marks a connected Wi-Fi network active so DeviceUtil.isWiFiNetWork returns true;
            // with wifi false the network is left as Robolectric sets it.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        // Read back by DeviceUtil.getDeviceId; a null deviceId gives a device without an id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        // Editable package info, so AppUtil reads version "1.0" and channel "example".
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "1.0";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("CHANNEL", "example");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // Initialised after the fakes are in place. The tracking store is created only on the
        // first call, while location init fetches the manager again each time.
        ILibTrackingContract.Factory.getSingleInstance().init(app);
        ILibLocationContract.Factory.getInstance().init(app);
        return app;
    }

    // As the app's recorder does.
    public static void record(int level, String action) {
        ((SQLiteOpenHelper) ILibTrackingContract.Factory.getSingleInstance().getDataRecord()).getWritableDatabase()
                .execSQL("INSERT INTO action_record (level, action) VALUES (?, ?)", new Object[]{level, action});
    }

    /**
     * Returns "" when the file is absent or unreadable, so a poll on it just sees no match yet.
     */
    public static String saved() {
        try {
            return Files.readString(Paths.get("stubs/generated/saved.txt"));
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 60 checks 500 ms apart, about 30 s, and a last check decides the result.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(500);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void run() throws Exception {
        Application app = host(true, "example-device");
        record(0, "open_app");
        // Two top-level and two level-0 actions, so the first printed count is 4 when the store
        // starts empty.
        record(DataRecordType.levelTop, "pay_order");
        record(0, "view_page");
        record(DataRecordType.levelTop, "share_link");
        IDataRecord store = ILibTrackingContract.Factory.getSingleInstance().getDataRecord();
        System.out.println("Recorded actions: " + store.getActionCount());

        ILibBisTrackingContract.Factory.getSingleInstance().startUploadUserInfo(app, "example-user");
        ILibBisTrackingContract.Factory.getSingleInstance().startDataRecordUpload(app);
        Thread.sleep(16_000); // the timers' first runs: at 5 s and 10 s
        System.out.println("Recorded actions after upload: " + store.getActionCount());
        // Stops the upload timers so they don't keep running after the test.
        DataRecordHandler.getInstance().stopScheduledThreadPool();
    }
}
