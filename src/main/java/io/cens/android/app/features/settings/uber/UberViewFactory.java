/*
 * Supplies the UberConnectView stored in UberConnectModule. For this screen that view is the
 * activity itself, passed in through setupComponent.
 */
package io.cens.android.app.features.settings.uber;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UberViewFactory implements Factory<UberConnectView> {
  private final UberConnectModule module;

  @Override
  public final UberConnectView get() {
    // checkNotNull throws a NullPointerException with this message if the module was built with a
    // null view.
    return Preconditions.checkNotNull(
        module.view, 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private UberViewFactory(UberConnectModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<UberConnectView> create(UberConnectModule module) {
    return new UberViewFactory(module);
  }
}
