/*
 * Supplies the view held by a TripDetailModule. Every get returns the same module.view and throws
 * NullPointerException with the given message when that field is null.
 */
package io.cens.android.app.features.tripdetail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TripDetailModule_ProvideViewFactory
    implements Factory<TripDetailView> {
  private final TripDetailModule module;

  @Override
  public TripDetailView get() {    return Preconditions.checkNotNull(
        module.view, 
        "Cannot return null from a non-@Nullable @Provides method");  }

  private TripDetailModule_ProvideViewFactory(TripDetailModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<TripDetailView> create(TripDetailModule module) {    return new TripDetailModule_ProvideViewFactory(module);
  }
}
