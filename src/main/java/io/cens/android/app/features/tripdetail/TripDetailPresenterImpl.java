/*
 * Drives the trip detail screen. showTrip fills the header, distance, times, dings or transit
 * mode, and icon from the Trip. It then, when the trip has an id, fetches the expanded trip. The
 * fetch passes through RouteMapper, which fills routeSegments, and ends in RouteSuccessAction or
 * RouteErrorAction. onEventSelected later hands those same segments to the view.
 */
package io.cens.android.app.features.tripdetail;

import android.content.Context;
import android.text.TextUtils;

import com.ftinc.kit.util.RxUtils;
import com.google.android.gms.maps.model.LatLng;

import io.cens.android.app.core.Logger;
import io.cens.android.app.core.models.TripModeResources;
import io.cens.android.app.core.utils.Tools;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.IDriverServer;
import io.cens.android.sdk.ubi.models.Trip;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TripDetailPresenterImpl implements TripDetailPresenter {
    final TripDetailView view;
    final IAnalyticsTracker tracker;
    /**
     * Event id to per-intersection coordinate lists; RouteMapper only puts entries here, and
     * nothing in this class clears it.
     */
    final Map<Integer, List<List<LatLng>>> routeSegments = new HashMap<>();
    private final IDriverServer server;
    private final Context context;
    private int selectedEventId;

    public TripDetailPresenterImpl(TripDetailView view, IDriverServer server,
                                   IAnalyticsTracker tracker, Context context) {
        this.view = view;
        this.server = server;
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public void onEventSelected(int selectedEventId) {
        // Passes the current map, which is empty until the route fetch has succeeded.
        view.showEventRoutes(selectedEventId, routeSegments);
    }

    @Override
    public void showTrip(final Trip trip, String transportMode) {
        // For a null or empty id, the no-route state is shown, the rest of the header is still
        // filled, and the fetch below is skipped.
        if (TextUtils.isEmpty(trip.getId())) {
            view.showNoRoute();
        }
        view.showTripHeader(trip);
        view.showDistanceAndDuration(trip.getDistanceMeters(), trip.getDurationMs());

        view.showStartAndEndTimes(trip.getStartTimeMs(), trip.getStartTimeZone(),
                trip.getEndTimeMs(), trip.getEndTimeZone());

        // Show the dings if the trip has them, otherwise the transit mode.
        if (Tools.shouldShowDings(trip)) {
            view.showTripDings(Tools.getTripDings(trip));
            view.showDings(trip.getEventAggregateCounts(), trip.getEventAggregateDurationMs());
        } else {
            view.hideDings();
            // A fixed locale keeps the upper-case conversion the same on every device language.
            String transitModeString = context.getString(
                    TripModeResources.getStringId(trip)).toUpperCase(Locale.US);
            view.showTripMode(transportMode, transitModeString);
        }

        // Takes the first key in the map's iteration order; an empty counts map makes next() throw
        // NoSuchElementException.
        selectedEventId = trip.getEventAggregateCounts().keySet().iterator().next();
        Logger.d("TRIP: ", "*****TRIP: " + trip.toString());
        int tripIconId = TripModeResources.getIconId(trip);
        view.setTripIcon(tripIconId);

        if (!TextUtils.isEmpty(trip.getId())) {
            // map runs before the subscriber is called, so routeSegments is filled before
            // RouteSuccessAction reads it.
            server.getTripDetails(trip.getId())
                    .map(new RouteMapper(this))
                    .compose(RxUtils.applyIOSchedulers())
                    .compose(view.bindToLifecycle())
                    .subscribe(new RouteSuccessAction(this), new RouteErrorAction(this));
        }
    }
}
