package com.google.android.gms.location;

/* Stands in for Play services' LocationCallback (see LocationServices here). */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
