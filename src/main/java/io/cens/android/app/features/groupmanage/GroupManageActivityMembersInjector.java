/*
 * Dagger members injector for GroupManageActivity: it holds one provider per injected field and,
 * on each injectMembers call, fills the activity's presenter, analytics tracker and preferences
 * from them. Instances are made through create; every call asks each provider again, so reuse of
 * an object depends on the provider.
 */
package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;

public final class GroupManageActivityMembersInjector implements dagger.MembersInjector {
    private final javax.inject.Provider<GroupManagePresenter> presenterProvider;
    private final javax.inject.Provider<IAnalyticsTracker> trackerProvider;
    private final javax.inject.Provider<AppSharedPreferences> preferencesProvider;

    @Override
    public final void injectMembers(Object group_manage_activity) {
        final GroupManageActivity groupManageActivity1;
        // The cast comes before the null check; a null argument casts fine and then raises the
        // NullPointerException with this message, while a non-activity argument fails with
        // ClassCastException.
        if ((groupManageActivity1 = (GroupManageActivity) group_manage_activity) == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            groupManageActivity1.presenter = this.presenterProvider.get();
            groupManageActivity1.analyticsTracker = this.trackerProvider.get();
            groupManageActivity1.preferences = this.preferencesProvider.get();
            return;
        }
    }

    private GroupManageActivityMembersInjector
    (javax.inject.Provider<GroupManagePresenter> presenterProvider,
     javax.inject.Provider<IAnalyticsTracker> trackerProvider,
     javax.inject.Provider<AppSharedPreferences> preferencesProvider) {
        super();
        // These asserts run only with assertions enabled; otherwise a null provider is stored and
        // fails later, with a NullPointerException inside injectMembers.
        assert (presenterProvider != null);
        this.presenterProvider = presenterProvider;
        assert (trackerProvider != null);
        this.trackerProvider = trackerProvider;
        assert (preferencesProvider != null);
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Typed as MembersInjector<GroupManageActivity> for callers even though the class implements
     * the raw interface.
     */
    public static dagger.MembersInjector<GroupManageActivity> create
    (javax.inject.Provider<GroupManagePresenter> presenterProvider,
     javax.inject.Provider<IAnalyticsTracker> trackerProvider,
     javax.inject.Provider<AppSharedPreferences> preferencesProvider) {
        return new GroupManageActivityMembersInjector(presenterProvider, trackerProvider, preferencesProvider);
    }
}
