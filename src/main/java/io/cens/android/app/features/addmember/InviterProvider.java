/*
 * Supplies the InviteSender for the add-member screen by building a ServerInviteSender from four
 * providers: the view, the preferences, the group server and the analytics tracker. create is the
 * only way to obtain the factory. Each get call builds a separate sender.
 */
package io.cens.android.app.features.addmember;

import dagger.internal.Factory;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.GroupServer;

public final class InviterProvider implements Factory<InviteSender> {
	private final AddMemberModule module;
	private final javax.inject.Provider<AddMemberView> viewProvider;
	private final javax.inject.Provider<AppSharedPreferences> preferencesProvider;
	private final javax.inject.Provider<GroupServer> serverProvider;
	private final javax.inject.Provider<IAnalyticsTracker> trackerProvider;

	@SuppressWarnings("NullableProblems")
	@Override
	public final InviteSender get() {
		// Dependencies are fetched on every get, so each call yields a sender made from the
		// providers' current values.
		AddMemberView view = viewProvider.get();
		AppSharedPreferences preferences = preferencesProvider.get();
		GroupServer server = serverProvider.get();
		IAnalyticsTracker tracker = trackerProvider.get();
		// The argument is a newly constructed object, so this check cannot fail.
		return dagger.internal.Preconditions.checkNotNull(new ServerInviteSender(view, preferences, server, tracker),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	private InviterProvider(final AddMemberModule module,
	                        final javax.inject.Provider<AddMemberView> viewProvider,
	                        final javax.inject.Provider<AppSharedPreferences> preferencesProvider,
	                        final javax.inject.Provider<GroupServer> serverProvider,
	                        final javax.inject.Provider<IAnalyticsTracker> trackerProvider) {
		// The asserts check only when assertions are enabled; with them off, a null provider fails
		// on the first get call instead.
		assert module != null;
		this.module = module;
		assert viewProvider != null;
		this.viewProvider = viewProvider;
		assert preferencesProvider != null;
		this.preferencesProvider = preferencesProvider;
		assert serverProvider != null;
		this.serverProvider = serverProvider;
		assert trackerProvider != null;
		this.trackerProvider = trackerProvider;
	}

	public static Factory<InviteSender> create(final AddMemberModule module,
	                                   final javax.inject.Provider<AddMemberView> viewProvider,
	                                   final javax.inject.Provider<AppSharedPreferences> preferencesProvider,
	                                   final javax.inject.Provider<GroupServer> serverProvider,
	                                   final javax.inject.Provider<IAnalyticsTracker> trackerProvider) {
		return new InviterProvider(module, viewProvider, preferencesProvider, serverProvider, trackerProvider);
	}
}
