// Stand-in for Google Maps (play-services-maps, not the real library): camera moves to a point and zoom,
// or to the zoom that fits a box into the map's view (Web Mercator, 256dp tiles, zoom 2 to 21).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, Projection.clampZoom(zoom)));
    }

    /** The largest zoom at which the box, with padding px on each side, fits the map's view. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(map -> {
            float density = map.density();
            double x1 = Projection.worldX(bounds.southwest.longitude, density, 0);
            double x2 = Projection.worldX(bounds.northeast.longitude, density, 0);
            double y1 = Projection.worldY(bounds.southwest.latitude, density, 0);
            double y2 = Projection.worldY(bounds.northeast.latitude, density, 0);
            double width = Math.max(1, map.visibleWidth() - 2 * padding);
            double height = Math.max(1, map.visibleHeight() - 2 * padding);
            double dx = Math.abs(x2 - x1);
            double dy = Math.abs(y2 - y1);
            double zoom = Math.min(dx == 0 ? Double.MAX_VALUE : log2(width / dx),
                    dy == 0 ? Double.MAX_VALUE : log2(height / dy));
            LatLng center = new LatLng(Projection.latitudeAt((y1 + y2) / 2, density, 0),
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            return new CameraPosition(center, Projection.clampZoom((float) zoom));
        });
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
