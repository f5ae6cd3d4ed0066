package io.cens.android.app.features.tripdetail;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.widgets.FamilyDetailPanel;
import io.cens.family.R;
import io.cens.stub.server.GroupRoutes;
import io.cens.stub.server.StubServer;
import io.cens.stub.server.UbiRoutes;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The trip screens' tests reach trip detail the way the app does: the signed-in driver's family map
 * (from the launcher), the driver's own tile, the trip in the member panel.
 */
public final class TripScreens {

    /** The driver the tests sign in. */
    public static final String NAME = "Ann Lee";

    private TripScreens() {
    }

    /**
     * A car trip of the driver of start..end (seconds, UTC-5), its route one GPS point every 100 s,
     * and these events (JSON objects, comma-separated).
     */
    public static String trip(String id, long start, long end, String events) {
        StringBuilder gps = new StringBuilder();
        for (long t = start, i = 0; t <= end; t += 100, i++) {
            gps.append(i == 0 ? "" : ",").append("{\"latitude\":").append(42.3 + i * 0.001)
                    .append(",\"longitude\":-71.05,\"time_unix_epoch\":").append(t).append(",\"tz_offset\":\"-5\"}");
        }
        return "{\"id\":\"" + id + "\",\"start_time\":" + start + ",\"end_time\":" + end
                + ",\"start_tz_offset\":\"-5\",\"end_tz_offset\":\"-5\",\"distance\":12345,\"power_saving\":false,"
                + "\"transit_mode\":{\"friendly_prediction\":\"CAR\"},\"operator_mode\":{\"friendly_prediction\":\"DRIVER\"},"
                + "\"exit_door\":{\"friendly_prediction\":\"FRONT_LEFT\"},"
                + "\"corrections\":{\"transit_mode\":\"UNSET\",\"operator_mode\":\"UNSET\",\"exit_door\":\"UNSET\",\"timestamp\":0},"
                + "\"events\":[" + events + "],\"score\":[{\"type\":\"OVERALL\",\"score\":81,\"raw_metric\":0}],"
                + "\"sensors\":{\"gps\":[" + gps + "]}}";
    }

    /** An event of the trip from start to end (seconds). */
    public static String event(String type, String kind, long start, long end) {
        return "{\"type\":\"" + type + "\",\"kind\":\"" + kind + "\",\"start_latitude\":42.3,\"end_latitude\":42.31,"
                + "\"start_longitude\":-71.05,\"end_longitude\":-71.05,\"start_timestamp\":" + start
                + ",\"end_timestamp\":" + end + ",\"start_tz_offset\":\"-5\",\"end_tz_offset\":\"-5\"}";
    }

    /** Signs the driver in (onboarded, in a group of their own) and gives the server the trip. */
    public static DriverSession driverWithTrip(StubServer server, String tripJson) {
        DriverSession me = AppTestSupport.signIn(server, "+12015550111", NAME, true);
        GroupRoutes.of(server).addGroup(me.getDriverId(), "Home");
        UbiRoutes.of(server).addTrip(me.getDriverId(), tripJson);
        return me;
    }

    /** The family map, opened from the launcher. */
    public static GroupActivity openMap() {
        AppTestSupport.sendBatteryBroadcast();
        Activity route = Robolectric.buildActivity(CensioRouteActivity.class).setup().get();
        return AppTestSupport.next(route, GroupActivity.class);
    }

    /** The driver's own tile on the map, then the first trip of the member panel: its detail screen. */
    public static TripDetailActivity openOwnTrip(GroupActivity map) {
        LinearLayout tiles = map.findViewById(R.id.family_member_container);
        AppTestSupport.until(() -> tiles.getChildCount() > 0 && tiles.getChildAt(0).getTag() != null);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (tile.getTag() instanceof DriverStatus && NAME.equals(((DriverStatus) tile.getTag()).getName())) {
                tile.performClick();
            }
        }
        FamilyDetailPanel panel = map.findViewById(R.id.panel);
        AppTestSupport.until(() -> panel.tripAdapter != null && panel.tripAdapter.getItems().size() == 1);
        panel.tripAdapter.onItemClick(null, 0);
        TripDetailActivity detail = AppTestSupport.next(map, TripDetailActivity.class);
        AppTestSupport.until(() -> true);
        return detail;
    }

    /** The map of the trip detail screen (the maps stand-in's). */
    public static GoogleMap map(TripDetailActivity detail) {
        MapFragment fragment = (MapFragment) detail.getFragmentManager().findFragmentById(R.id.map_fragment);
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        AppTestSupport.until(() -> map[0] != null);
        return map[0];
    }

    /** The points of each line on the map, as the maps stand-in keeps them (it draws nothing). */
    @SuppressWarnings("unchecked")
    public static List<List<LatLng>> lines(GoogleMap map) {
        try {
            Field linesField = GoogleMap.class.getDeclaredField("polylines");
            linesField.setAccessible(true);
            Field pointsField = Polyline.class.getDeclaredField("points");
            pointsField.setAccessible(true);
            List<List<LatLng>> lines = new ArrayList<>();
            for (Polyline line : (List<Polyline>) linesField.get(map)) {
                lines.add((List<LatLng>) pointsField.get(line));
            }
            return lines;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
