// Stand-in for Google Maps (play-services-maps, not the real library): turns map points into screen
// pixels of the map's view and back, from the camera's target and zoom (Web Mercator, 256dp tiles).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final CameraPosition camera;
    private final float density;
    private final double centerX;
    private final double centerY;

    Projection(CameraPosition camera, float density, double centerX, double centerY) {
        this.camera = camera;
        this.density = density;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * Only target and zoom are used here, while Google Maps also applies the camera's bearing and
     * tilt.
     */
    public Point toScreenLocation(LatLng location) {
        double x = centerX + worldX(location.longitude, density, camera.zoom)
                - worldX(camera.target.longitude, density, camera.zoom);
        double y = centerY + worldY(location.latitude, density, camera.zoom)
                - worldY(camera.target.latitude, density, camera.zoom);
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /**
     * Unlike the public Google Maps Projection, which offers fromScreenLocation(Point), this
     * stub's method is package-private and takes doubles, so app code cannot call it.
     */
    LatLng fromScreenLocation(double x, double y) {
        double wx = worldX(camera.target.longitude, density, camera.zoom) + (x - centerX);
        double wy = worldY(camera.target.latitude, density, camera.zoom) + (y - centerY);
        double size = worldSize(density, camera.zoom);
        return new LatLng(latitudeAt(wy, density, camera.zoom), wx / size * 360d - 180d);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double worldSize(float density, float zoom) {
        return 256d * density * Math.pow(2, zoom);
    }

    static double worldX(double longitude, float density, float zoom) {
        return (longitude + 180d) / 360d * worldSize(density, zoom);
    }

    static double worldY(double latitude, float density, float zoom) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(density, zoom);
    }

    static double latitudeAt(double worldY, float density, float zoom) {
        double n = Math.PI * (1 - 2 * worldY / worldSize(density, zoom));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
