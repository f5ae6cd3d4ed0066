package io.cens.android.app.features.groupmanage;

/**
 * Injection entry point that fills a GroupManageActivity's injected members.
 */
public interface GroupManageActivityInjector {
    void inject(GroupManageActivity groupManageActivity);
}
