/*
 * Binding entry point for GroupActivity: it takes the Resources and Theme from the source's
 * context and passes them to GroupActivityUnbinder, whose constructor does every lookup and
 * returns the handle used to unbind.
 */
package io.cens.android.app.features.group;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class GroupActivity_ViewBinder implements ViewBinder<GroupActivity> {
  @Override public Unbinder bind(Finder finder, GroupActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new GroupActivityUnbinder<>(target, finder, source, res, theme);
  }
}
