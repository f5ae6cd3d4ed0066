/*
 * Declares the injection hook that fills a LocationSharingActivity's dependencies.
 */
package io.cens.android.app.features.locationsharing;

public interface LocationSharingInjector {
  void inject(LocationSharingActivity target);
}
