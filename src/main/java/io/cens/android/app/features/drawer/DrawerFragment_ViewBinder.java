package io.cens.android.app.features.drawer;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point. Each bind creates a new DrawerFragmentBinding, whose Unbinder the
 * fragment keeps.
 */
public final class DrawerFragment_ViewBinder implements ViewBinder<DrawerFragment> {
  @Override
  public Unbinder bind(Finder finder, DrawerFragment target, Object source) {
    return new DrawerFragmentBinding<>(target, finder, source);
  }
}
