package io.cens.android.app.core.events;

/**
 * An event indicating that the user has logged out.
 */
public final class LogoutEvent {}
