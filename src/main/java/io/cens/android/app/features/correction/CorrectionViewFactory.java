/*
 * Provides the CorrectionView held by a CorrectionModule; get throws NullPointerException when the
 * module's view is null.
 */
package io.cens.android.app.features.correction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CorrectionViewFactory implements Factory<CorrectionView> {
  private final CorrectionModule module;

  @Override
  public final CorrectionView get() {
    return Preconditions.checkNotNull(module.view, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Private, so create is the only way to build one.
   */
  private CorrectionViewFactory(CorrectionModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<CorrectionView> create(CorrectionModule module) {
    return new CorrectionViewFactory(module);
  }
}
