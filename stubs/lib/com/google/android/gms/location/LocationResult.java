package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/* Stands in for Play services' LocationResult (see LocationServices here): the fixes of one update. */
public class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    public List<Location> getLocations() {
        return locations;
    }
}
