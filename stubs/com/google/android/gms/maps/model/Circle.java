// Stand-in for Google Maps (play-services-maps, not the real library): a circle that the map keeps in
// memory (nothing is drawn).
package com.google.android.gms.maps.model;

public final class Circle {

    private LatLng center;
    private double radius;
    private final int fillColor;
    private final int strokeColor;

    public Circle(CircleOptions options) {
        if (options.center == null) {
            throw new IllegalArgumentException("no center");
        }
        this.center = options.center;
        this.radius = options.radius;
        this.fillColor = options.fillColor;
        this.strokeColor = options.strokeColor;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radiusMeters) {
        if (radiusMeters < 0) {
            throw new IllegalArgumentException("radius is negative");
        }
        this.radius = radiusMeters;
    }
}
