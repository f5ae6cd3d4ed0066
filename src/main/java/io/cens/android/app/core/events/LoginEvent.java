package io.cens.android.app.core.events;

/**
 * An event that indicates a user has logged in.
 */
public final class LoginEvent {}
