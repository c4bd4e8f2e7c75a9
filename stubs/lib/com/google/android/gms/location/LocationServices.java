package com.google.android.gms.location;

import android.app.Activity;

/*
 * Stands in for Play services' LocationServices: the fused location provider needs Google Play
 * services, which cannot run here. The client it gives reads the device's own LocationManager.
 */
public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
