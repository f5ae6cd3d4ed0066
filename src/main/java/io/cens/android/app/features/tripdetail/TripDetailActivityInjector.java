/*
 * Declares the method that fills a TripDetailActivity's injected fields.
 */
package io.cens.android.app.features.tripdetail;

public interface TripDetailActivityInjector {
  void inject(TripDetailActivity activity);
}
