// Stand-in for Instabug's static API (not the real library): no bug-report UI or upload. It records
// what the app hands it: the user data text, the map view to mask in screenshots, and how often the
// report screen and the intro message were asked for.
package com.instabug.library;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Instabug {

    private static String userData = "";
    private static View mapView;
    private static GoogleMap map;
    private static int invocations;
    private static int introMessages;

    private Instabug() {
    }

    /** Starts the SDK for an app token (recorded only). */
    public static class Builder {
        private final String token;

        public Builder(android.app.Application application, String token) {
            this.token = token;
        }

        public void build() {
            synchronized (Instabug.class) {
                appToken = token;
            }
        }
    }

    private static String appToken;

    /** Opens the bug report (recorded only). */
    public static synchronized void invoke() {
        invocations++;
    }

    /** Shows the "shake to report" intro (recorded only). */
    public static synchronized void showIntroMessage() {
        introMessages++;
    }

    /** Text attached to every report. */
    public static synchronized void setUserData(String data) {
        userData = data;
    }

    /** The map whose view a report's screenshot takes separately. */
    public static synchronized void addMapView(View view, GoogleMap googleMap) {
        mapView = view;
        map = googleMap;
    }
}
