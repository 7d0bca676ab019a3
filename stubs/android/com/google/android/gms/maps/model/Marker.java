// Stands in for the Google Maps Android API, which can't be had here.
package com.google.android.gms.maps.model;

/** A marker on the map; the stand-in MapView reads it to draw the dot and its title. */
public final class Marker {
    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
