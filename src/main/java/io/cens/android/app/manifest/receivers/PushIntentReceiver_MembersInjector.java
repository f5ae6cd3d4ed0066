/*
 * Dagger members injector that fills the three package-visible dependency fields of a
 * PushIntentReceiver from providers. injectMembers calls get() on each provider per call, so
 * whether receivers share instances depends on how those providers are scoped. The static inject
 * methods each set a single field from a provider passed in, with no null check on the receiver.
 */
package io.cens.android.app.manifest.receivers;

import dagger.MembersInjector;

import javax.inject.Provider;

import io.cens.android.app.core.location.ILocationObserver;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.config.IRemoteConfig;

public final class PushIntentReceiver_MembersInjector implements MembersInjector<PushIntentReceiver> {
    private final Provider<IAnalyticsTracker> mTrackerProvider;

    private final Provider<ILocationObserver> mLocationObserverProvider;

    private final Provider<IRemoteConfig> mRemoteConfigProvider;

    public PushIntentReceiver_MembersInjector(Provider<IAnalyticsTracker> mTrackerProvider,
            Provider<ILocationObserver> mLocationObserverProvider,
            Provider<IRemoteConfig> mRemoteConfigProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
        // stored and throws on its first get().
        assert mTrackerProvider != null;
        this.mTrackerProvider = mTrackerProvider;
        assert mLocationObserverProvider != null;
        this.mLocationObserverProvider = mLocationObserverProvider;
        assert mRemoteConfigProvider != null;
        this.mRemoteConfigProvider = mRemoteConfigProvider;
    }

    public static MembersInjector<PushIntentReceiver> create(
            Provider<IAnalyticsTracker> mTrackerProvider,
            Provider<ILocationObserver> mLocationObserverProvider,
            Provider<IRemoteConfig> mRemoteConfigProvider) {
        return new PushIntentReceiver_MembersInjector(
                mTrackerProvider, mLocationObserverProvider, mRemoteConfigProvider);
    }

    @Override
    public final void injectMembers(PushIntentReceiver instance) {
        // The explicit check turns a null receiver into a NullPointerException with a message,
        // before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each get() may hand out a new or a shared instance, depending on the provider; the three
        // assignments are independent of each other.
        instance.mTracker = mTrackerProvider.get();
        instance.mLocationObserver = mLocationObserverProvider.get();
        instance.mRemoteConfig = mRemoteConfigProvider.get();
    }

    /**
     * Single-field injector. Java evaluates the provider's get() before the assignment, so with a
     * null instance the provider is still queried before the NullPointerException.
     */
    public static void injectMTracker(
            PushIntentReceiver instance, Provider<IAnalyticsTracker> mTrackerProvider) {
        instance.mTracker = mTrackerProvider.get();
    }

    public static void injectMLocationObserver(
            PushIntentReceiver instance, Provider<ILocationObserver> mLocationObserverProvider) {
        instance.mLocationObserver = mLocationObserverProvider.get();
    }

    public static void injectMRemoteConfig(
            PushIntentReceiver instance, Provider<IRemoteConfig> mRemoteConfigProvider) {
        instance.mRemoteConfig = mRemoteConfigProvider.get();
    }
}
