package com.sysaren.linkme.lib.location;

import android.content.Context;

import com.sysaren.linkme.lib.location.entity.Location;
import com.sysaren.linkme.lib.location.forbidden.LibLocationContractImpl;

public interface ILibLocationContract {

    void init(Context context);

    // The newest last-known location, null when none is known or it is not allowed.
    Location getCurrentLocation();

    class Factory {
        private static ILibLocationContract instance = new LibLocationContractImpl();

        public static ILibLocationContract getInstance() {
            return instance;
        }
    }
}
