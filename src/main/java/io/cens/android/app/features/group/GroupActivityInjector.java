/*
 * Injection contract that fills a GroupActivity's injected fields in place.
 */
package io.cens.android.app.features.group;

public interface GroupActivityInjector {
  void inject(GroupActivity target);
}
