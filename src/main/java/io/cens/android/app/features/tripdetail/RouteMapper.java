/*
 * Turns a fetched ExpandedTrip into its list of route coordinates. It also fills the presenter's
 * routeSegments map with one coordinate list per intersection for each event id. The returned list
 * goes down the Rx chain to RouteSuccessAction, which then reads routeSegments. Because that read
 * comes after this step, the map is filled before the view receives both.
 */
package io.cens.android.app.features.tripdetail;

import com.google.android.gms.maps.model.LatLng;

import io.cens.android.sdk.ubi.models.ExpandedTrip;
import io.cens.android.sdk.ubi.models.TripIntersection;
import io.cens.android.sdk.ubi.models.TripPoint;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

final class RouteMapper implements Func1 {
  private final TripDetailPresenterImpl presenter;

  @Override
  public Object call(Object t1) {
    TripDetailPresenterImpl presenter = this.presenter;
    ExpandedTrip trip = (ExpandedTrip) t1;
    List<LatLng> route = new ArrayList<>();
    for (TripPoint point : trip.getRoute()) {
      route.add(new LatLng(point.getLocation().getLatitude(), point.getLocation().getLongitude()));
    }
    for (Integer eventId : trip.getEventIntersections().keySet()) {
      List<TripIntersection> intersections = (List) trip.getEventIntersections().get(eventId);
      List<List<LatLng>> segments = new ArrayList<>(intersections.size());
      for (TripIntersection intersection : intersections) {
        // An intersection without a segment is drawn as its single point.
        if (intersection.getSegment().isEmpty()) {
          List<LatLng> single = new ArrayList<>(1);
          single.add(new LatLng(intersection.getPoint().getLocation().getLatitude(),
              intersection.getPoint().getLocation().getLongitude()));
          segments.add(single);
          continue;
        }
        List<TripPoint> segment = intersection.getSegment();
        // indexOf matches route points by equals. A point that is not found gives -1, and in that
        // case, or when the start comes after the end, an empty list is added, so each
        // intersection still has one entry in order.
        int startIndex = trip.getRoute().indexOf(segment.get(0));
        int endIndex = trip.getRoute().indexOf(segment.get(segment.size() - 1));
        // subList leaves out its upper bound, so start 3 and end 7 give route points 3 to 7. The sublist
        // is a view of route, which is not changed afterwards.
        segments.add(startIndex >= 0 && startIndex <= endIndex && trip.getRoute().size() == route.size()
            ? route.subList(startIndex, endIndex + 1) : new ArrayList<LatLng>());
      }
      // put replaces any earlier segments stored under the same event id.
      presenter.routeSegments.put(eventId, segments);
    }
    return route;
  }

  RouteMapper(TripDetailPresenterImpl presenter) {
    this.presenter = presenter;
  }
}
