/*
 * Answers location queries from the platform's cached fixes without asking for new ones: init
 * keeps the LocationManager, and getCurrentLocation compares each provider's last-known fix.
 */
package com.sysaren.linkme.lib.location.forbidden;

import android.content.Context;
import android.location.LocationManager;

import com.sysaren.linkme.lib.location.ILibLocationContract;
import com.sysaren.linkme.lib.location.entity.Location;

public class LibLocationContractImpl implements ILibLocationContract {

    private LocationManager locationManager;

    /**
     * Must run before getCurrentLocation, which uses locationManager without a null check.
     */
    @Override
    public void init(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Location getCurrentLocation() {
        android.location.Location newest = null;
        try {
            for (String provider : locationManager.getAllProviders()) {
                android.location.Location last = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp; on a tie the earlier provider's fix
                // stays.
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
        } catch (SecurityException e) {
            // A missing location permission makes the whole answer null, even when earlier
            // providers already gave fixes.
            return null;
        }
        return newest == null ? null : new Location(newest.getLatitude(), newest.getLongitude());
    }
}
