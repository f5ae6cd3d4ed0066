// Stand-in for Google Maps (play-services-maps, not the real library): a marker that the map keeps in
// memory (nothing is drawn).
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;
    private BitmapDescriptor icon;
    private final float zIndex;
    private boolean visible;

    public Marker(MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position");
        }
        this.position = options.position;
        this.icon = options.icon;
        this.zIndex = options.zIndex;
        this.visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("no position");
        }
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** No info window is ever shown here, so there is nothing to hide. */
    public void hideInfoWindow() {
    }

    /** Nothing is drawn here, so no info window is shown. */
    public void showInfoWindow() {
    }
}
