/*
 * Holds a request's settings; here create() leaves everything zero, unlike Play services, whose
 * create() sets a balanced-power priority and a one-hour interval.
 */
package com.google.android.gms.location;

/* Stands in for Play services' LocationRequest (see LocationServices here): what updates are asked for. */
public class LocationRequest {

    private int priority;
    private long interval;
    private long fastestInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
