/*
 * Builds the explanation presenter. get takes the current view from viewProvider and wraps it in a
 * new ExplanationPresenterImpl, so every call yields a separate presenter. Instances come only
 * from create, and the constructor asserts that both arguments are non-null when assertions are
 * enabled.
 */
package io.cens.android.app.features.explanations;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ExplanationPresenterFactory implements Factory<ExplanationPresenter> {
  private final ExplanationModule module;

  private final Provider<ExplanationView> viewProvider;

  private ExplanationPresenterFactory(ExplanationModule module, Provider<ExplanationView> viewProvider) {  
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public ExplanationPresenter get() {  
    ExplanationView view = viewProvider.get();
    return Preconditions.checkNotNull(
        new ExplanationPresenterImpl(view), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExplanationPresenter> create(ExplanationModule module, Provider<ExplanationView> viewProvider) {  
    return new ExplanationPresenterFactory(module, viewProvider);
  }
}
