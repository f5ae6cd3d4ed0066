/*
 * Holds the view that UberViewFactory hands to the token handler.
 */
package io.cens.android.app.features.settings.uber;

public final class UberConnectModule {
  UberConnectView view;

  public UberConnectModule(UberConnectView view) {
    this.view = view;
  }
}
