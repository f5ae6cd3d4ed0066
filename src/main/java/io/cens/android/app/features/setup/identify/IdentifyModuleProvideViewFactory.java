package io.cens.android.app.features.setup.identify;

import a.a.b_2;
import a.a.d_2;

/**
 * Supplies the module's view. The field is read on every get, so a later change to module.view is
 * seen.
 */
public final class IdentifyModuleProvideViewFactory implements b_2<IdentifyView> {
  private final IdentifyModule module;

  @Override
  public final IdentifyView get() {    
    return d_2.a(
        module.view, "Cannot return null from a non-@Nullable @Provides method");
  }

  private IdentifyModuleProvideViewFactory(IdentifyModule module) {  
    assert module != null;
    this.module = module;
  }

  public static b_2<IdentifyView> create(IdentifyModule module) {  
      return new IdentifyModuleProvideViewFactory(module);
  }
}
