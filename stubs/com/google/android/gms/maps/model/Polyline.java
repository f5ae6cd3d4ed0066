// Stand-in for Google Maps (play-services-maps, not the real library): a line through points that the map
// keeps in memory (nothing is drawn) until it is removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

    private final Collection<Polyline> owner;
    private final List<LatLng> points;
    private final int color;
    private final float width;

    /** owner: the map's lines, which the new line joins and leaves on remove(). */
    public Polyline(PolylineOptions options, Collection<Polyline> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.width = options.width;
        owner.add(this);
    }

    public void remove() {
        owner.remove(this);
    }
}
