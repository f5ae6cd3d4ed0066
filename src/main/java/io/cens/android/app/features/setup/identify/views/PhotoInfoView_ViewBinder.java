/*
 * Binds a PhotoInfoView: bind passes the target, finder and source to a new PhotoInfoViewBinding
 * and returns that as the Unbinder.
 */
package io.cens.android.app.features.setup.identify.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoInfoView_ViewBinder implements ViewBinder<PhotoInfoView> {
  @Override
  public final Unbinder bind(Finder finder, PhotoInfoView target, Object source) {
    return new PhotoInfoViewBinding<>(target, finder, source);
  }
}
