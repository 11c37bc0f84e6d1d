/*
 * Runs the periodic upload schedule. The first init call keeps the application context, creates a
 * four-thread scheduled pool, initializes DataRecordUpload and starts two fixed-rate jobs. One job
 * sends high-priority records every 60 seconds after a 10-second delay. The other sends normal
 * records every 150 seconds after a 5-second delay, then asks the record store to delete extra
 * ids. Each job catches and logs its own exceptions, because a scheduleAtFixedRate task that
 * throws is not run again.
 */
package com.sysaren.linkme.lib.bistracking.forbidden.upload;

import android.content.Context;

import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.lib.tracking.ILibTrackingContract;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * data record
 */
@SuppressWarnings("unused")
public class DataRecordHandler {

    private ScheduledExecutorService scheduledThreadPool;
    private Context mContext;

    /**
     * Set before the pool is built, so a repeated init, which synchronized serializes, does
     * nothing.
     */
    private volatile boolean isInited;
    private static DataRecordHandler instance = null;

    private DataRecordHandler() {
        scheduledThreadPool = null;
    }

    public static synchronized DataRecordHandler getInstance() {
        if (instance == null) {
            instance = new DataRecordHandler();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (!isInited) {
            isInited = true;

            mContext = context.getApplicationContext();
            scheduledThreadPool = Executors.newScheduledThreadPool(4);

            DataRecordUpload.getInstance().init(mContext);

            ScheduledThreadPoolRun();

        }
    }

    @SuppressWarnings("all")
    private void checkInit() {
        if (!isInited) {
            throw new IllegalStateException("not inited pls call init(Context context) first");
        }
    }

    private void ScheduledThreadPoolRun() {
        scheduledThreadPool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                doLevelTopTimerTask();
            }
        }, 10, 60, TimeUnit.SECONDS);

        // 30 * 5 gives a 150-second period; both jobs run on the same pool, so they can overlap
        // and they share DataRecordUpload's isUploading flag.
        scheduledThreadPool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                doNormalTimerTask();
            }
        }, 5, 30 * 5, TimeUnit.SECONDS);
    }

    public void stopScheduledThreadPool() {
        // Cancels both schedules; init will not rebuild the pool because isInited stays true.
        scheduledThreadPool.shutdownNow();
    }

    private void doLevelTopTimerTask() {
        boolean result = true;
        try {
            Lg.i("[ LevelTopTimerTask start ]");
            DataRecordUpload.getInstance().uploadLevelTop();
        } catch (Exception e) {
            result = false;
            Lg.e("DataRecord UploadLevelTopTimerTask " + e.getMessage(), e);
        } finally {
            Lg.i("[ LevelTopTimerTask " + (result ? "Success ]" : "Failed ]"));
        }
    }

    private void doNormalTimerTask() {
        boolean result = true;
        try {
            Lg.i("[ NormalTimerTask start ]");

            DataRecordUpload.getInstance().uploadNormal();

            ILibTrackingContract.Factory.getSingleInstance().getDataRecord().deleteExtraIds();
        } catch (Exception e) {
            result = false;
            Lg.e("NormalTimerTask exception " + e.getMessage(), e.getCause());
        } finally {
            Lg.i("[ NormalTimerTask uploadData " + (result ? "Success ]" : "Failed ]"));
        }
    }
}
