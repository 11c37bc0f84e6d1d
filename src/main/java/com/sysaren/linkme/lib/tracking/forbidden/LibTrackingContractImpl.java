/*
 * Builds the SQLite action store on the first init and hands the same store to every caller.
 */
package com.sysaren.linkme.lib.tracking.forbidden;

import android.content.Context;

import com.sysaren.linkme.lib.tracking.IDataRecord;
import com.sysaren.linkme.lib.tracking.ILibTrackingContract;
import com.sysaren.linkme.lib.tracking.forbidden.record.DataRecordDatabase;

public class LibTrackingContractImpl implements ILibTrackingContract {

    private IDataRecord dataRecord;

    @Override
    public synchronized void init(Context context) {
        // Under the lock, repeated or concurrent init calls keep the first database.
        if (dataRecord == null) {
            dataRecord = new DataRecordDatabase(context.getApplicationContext());
        }
    }

    @Override
    public IDataRecord getDataRecord() {
        return dataRecord;
    }
}
