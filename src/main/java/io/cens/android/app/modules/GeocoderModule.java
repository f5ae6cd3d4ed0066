package io.cens.android.app.modules;

// The Geocoder itself is built in GeocoderFactory.
public final class GeocoderModule {
}
