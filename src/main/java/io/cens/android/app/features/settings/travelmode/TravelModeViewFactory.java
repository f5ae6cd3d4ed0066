/*
 * Provides the TravelModeView held by a TravelModeModule. get returns that same instance on every
 * call and throws NullPointerException if the module holds a null view.
 */
package io.cens.android.app.features.settings.travelmode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TravelModeViewFactory implements Factory<TravelModeView> {
  private final TravelModeModule module;

  @Override
  public final TravelModeView get() {
    return Preconditions.checkNotNull(module.view, "Cannot return null from a non-@Nullable @Provides method");
  }

  private TravelModeViewFactory(TravelModeModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<TravelModeView> create(TravelModeModule module) {
    return new TravelModeViewFactory(module);
  }
}
