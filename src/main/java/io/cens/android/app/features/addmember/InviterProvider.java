package io.cens.android.app.features.addmember;

import a.a.b_2;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.GroupServer;

/**
 * Builds the InviteSender from four providers: view, preferences, server and analytics tracker.
 */
public final class InviterProvider implements b_2<InviteSender> {
	private final AddMemberModule module;
	private final b.a.a_2<AddMemberView> viewProvider;
	private final b.a.a_2<AppSharedPreferences> preferencesProvider;
	private final b.a.a_2<GroupServer> serverProvider;
	private final b.a.a_2<IAnalyticsTracker> trackerProvider;

	@SuppressWarnings("NullableProblems")
	@Override
	public final InviteSender get() {
		// Every get builds a new ServerInviteSender from current provider values, so senders are
		// never shared between injections.
		AddMemberView view = viewProvider.get();
		AppSharedPreferences preferences = preferencesProvider.get();
		GroupServer server = serverProvider.get();
		IAnalyticsTracker tracker = trackerProvider.get();
		return a.a.d_2.a(new ServerInviteSender(view, preferences, server, tracker),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	private InviterProvider(final AddMemberModule module,
	                        final b.a.a_2<AddMemberView> viewProvider,
	                        final b.a.a_2<AppSharedPreferences> preferencesProvider,
	                        final b.a.a_2<GroupServer> serverProvider,
	                        final b.a.a_2<IAnalyticsTracker> trackerProvider) {
		// Null arguments are caught only when assertions are enabled.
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

	public static b_2<InviteSender> create(final AddMemberModule module,
	                                   final b.a.a_2<AddMemberView> viewProvider,
	                                   final b.a.a_2<AppSharedPreferences> preferencesProvider,
	                                   final b.a.a_2<GroupServer> serverProvider,
	                                   final b.a.a_2<IAnalyticsTracker> trackerProvider) {
		return new InviterProvider(module, viewProvider, preferencesProvider, serverProvider, trackerProvider);
	}
}
