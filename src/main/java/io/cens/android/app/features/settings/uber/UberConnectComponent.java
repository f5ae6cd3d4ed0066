/*
 * Injects the Uber connect activity's dependencies, using UberConnectModule.
 */
package io.cens.android.app.features.settings.uber;

public interface UberConnectComponent {
  void inject(UberConnectActivity activity);
}
