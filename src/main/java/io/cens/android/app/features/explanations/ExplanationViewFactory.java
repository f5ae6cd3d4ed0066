/*
 * Supplies the ExplanationView stored in the module. get returns module.view and throws
 * NullPointerException when it is null, so the module must be built with a non-null view.
 */
package io.cens.android.app.features.explanations;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExplanationViewFactory implements Factory<ExplanationView> {
  private final ExplanationModule module;

  private ExplanationViewFactory(ExplanationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ExplanationView get() {  
    return Preconditions.checkNotNull(
        module.view, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExplanationView> create(ExplanationModule module) {  
    return new ExplanationViewFactory(module);
  }
}
