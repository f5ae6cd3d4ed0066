package io.cens.android.app.features.locationsharing;

/**
 * Holds the view passed in by the activity. LocationSharingViewProvider hands it out as the LocationSharingView.
 */
public final class LocationSharingModule {

  LocationSharingView view;

  public LocationSharingModule(LocationSharingView view) {
    this.view = view;
  }
}
