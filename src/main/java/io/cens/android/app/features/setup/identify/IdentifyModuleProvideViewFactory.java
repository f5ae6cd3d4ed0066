/*
 * Dagger factory that returns the IdentifyView held by the given IdentifyModule. get() reads
 * module.view on every call and fails with the given message when that field is null.
 */
package io.cens.android.app.features.setup.identify;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IdentifyModuleProvideViewFactory implements Factory<IdentifyView> {
  private final IdentifyModule module;

  @Override
  public final IdentifyView get() {    
    return Preconditions.checkNotNull(
        module.view, "Cannot return null from a non-@Nullable @Provides method");
  }

  private IdentifyModuleProvideViewFactory(IdentifyModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<IdentifyView> create(IdentifyModule module) {  
      return new IdentifyModuleProvideViewFactory(module);
  }
}
