/*
 * Entry point to the action store: Factory holds one LibTrackingContractImpl, and getDataRecord
 * gives null until init has run.
 */
package com.sysaren.linkme.lib.tracking;

import android.content.Context;

import com.sysaren.linkme.lib.tracking.forbidden.LibTrackingContractImpl;

public interface ILibTrackingContract {

    void init(Context context);

    IDataRecord getDataRecord();

    class Factory {
        private static ILibTrackingContract instance = new LibTrackingContractImpl();

        public static ILibTrackingContract getSingleInstance() {
            return instance;
        }
    }
}
