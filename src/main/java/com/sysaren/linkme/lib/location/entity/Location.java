/*
 * Immutable coordinate pair; toString joins the two values with a comma, giving "31.23,121.47" for
 * the test host's fix.
 */
package com.sysaren.linkme.lib.location.entity;

public class Location {

    public final double latitude;
    public final double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
