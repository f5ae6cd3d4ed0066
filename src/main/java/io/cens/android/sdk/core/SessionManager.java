package io.cens.android.sdk.core;

import android.content.Context;
import android.content.Intent;

import io.cens.android.sdk.core.annotations.OnPrem;
import io.cens.android.sdk.core.internal.CoreManagerImpl;
import io.cens.android.sdk.core.internal.models.AnonymousSession;
import io.cens.android.sdk.core.internal.utils.Check;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.logging.ILogger;

import okhttp3.OkHttpClient;

/**
 * This class is the main class for usage with the SDK.
 */
public final class SessionManager {
    /**
     * Created on the first getInstance() call. The private constructor keeps this the only
     * instance.
     */
    private static SessionManager instance = null;

    // Access must be synchronized
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    private SessionManager() {

    }

    /**
     * Similar to
     * {@link #initialize(Context, String, IKit...)}, but omits configuring the endpoint (an empty
     * endpoint is used).
     *
     * @param context The context object.
     * @param kits The kits to load.
     */
    @OnPrem
    public final void initialize(Context context, IKit... kits) {
        // Uses an empty endpoint rather than null, and passes a null HTTP client.
        initialize(context, null, "", kits);
    }
    /**
     * Initializes the SDK.
     *
     * @param context The context object.
     * @param endpoint The configurable endpoint.
     * @param kits The kits to load.
     */
    public final void initialize(Context context, String endpoint, IKit... kits) {
        // No custom HTTP client is given here, so null is passed through as the client.
        initialize(context.getApplicationContext(), null, endpoint, kits);
    }

    /**
     * This is the full form. client may be null, as both shorter overloads pass null. Only the
     * application context is handed on, so an Activity passed in is not kept through this call.
     * kits must not be null, but it may be empty.
     */
    public final void initialize(Context context, OkHttpClient client, String endpoint,
            IKit... kits) {
        Check.notNull(context, "context");
        Check.notNull(kits, "kits");
        CoreManagerImpl.getInstance().initialize(
                context.getApplicationContext(),
                client,
                endpoint,
                kits);
    }

    public final boolean isInitialized() {
        return CoreManagerImpl.getInstance().isInitialized();
    }

    /**
     * Activates the SDK with a user ID for SDK kits. To de-activate the SDK call the
     * {@link #terminate()} method.
     *
     * @param userId The user ID.
     */
    @OnPrem
    public final void activate(String userId) {

        // Null or empty ids are rejected before an AnonymousSession is built around them.
        Check.notNullOrEmpty(userId, "userId");

        // Use a anonymous session.
        activate(new AnonymousSession(userId));
    }

    /**
     * Activates the SDK with a session. To de-activate the SDK call
     * the {@link #terminate()} method.
     *
     * @param session The session object, as returned from the authenticators.
     */
    public final void activate(Session session) {
        Logger.t("SessionManager", "activate()");

        // Replaces any current session. Null is rejected here, so use terminate() to clear the
        // session.
        Check.notNull(session, "session");

        CoreManagerImpl.getInstance().setSession(session);
    }

    /**
     * Terminates the current SDK's session.
     */
    public final void terminate() {
        Logger.t("SessionManager", "terminate()");

        // A null session means there is no session. After this, hasSession() returns false and
        // getSession() returns null.
        CoreManagerImpl.getInstance().setSession((Session)null);
    }

    /**
     * <p>Indicates whether the SDK has a session.
     *
     * @return True if a session exists, false if not.
     */
    public final boolean hasSession() {
        Logger.t("SessionManager", "hasSession()");

        return CoreManagerImpl.getInstance().getSession() != null;
    }

    /**
     * Returns the user's session.
     *
     * @return The user's session if it exists, or null otherwise.
     */
    public final Session getSession() {
        Logger.t("SessionManager", "getSession()");

        return CoreManagerImpl.getInstance().getSession();
    }

    /**
     * Hands the push registration token to the SDK.
     *
     * @param registrationId the registration ID.
     */
    public final void setPushToken(String registrationId) {
        Logger.t("SessionManager", "setPushToken()");

        // The token is not checked here. Whatever is given, including null, is passed on.
        CoreManagerImpl.getInstance().setRegistrationId(registrationId);
    }

    /**
     * Hands a push notification intent to the SDK for processing.
     *
     * @param intent The intent object.
     */
    public final void parsePushIntent(Intent intent) {
        Logger.t("SessionManager", "parsePushIntent()");

        CoreManagerImpl.getInstance().onPushIntent(intent);
    }

    /**
     * Forces all SDK kits to synchronize any changes they have been aggregating in memory or in
     * storage.
     */
    public final void forceSync() {
        Logger.t("SessionManager", "forceSync()");

        CoreManagerImpl.getInstance().syncNow();
    }

    /**
     * Clears all the data and events that have been collected for the current session.
     */
    public final void clearData() {
        Logger.t("SessionManager", "clearData()");

        CoreManagerImpl.getInstance().clearData();
    }

    /**
     * Returns the unique instance identifier for this device.
     *
     * @return The unique instance identifier.
     */
    public final String getInstanceId() {
        Logger.t("SessionManager", "getInstanceId()");

        return CoreManagerImpl.getInstance().getInstanceId();
    }

    /**
     * Adds a logger to listen for debugging messages.
     *
     * @param logger This logging interface.
     */
    public final void setLogger(ILogger logger) {
        // Installs the logger through the static Logger, so it is shared by every caller of that
        // class.
        Logger.install(logger);
    }

    /**
     * Returns the currently installed logger.
     *
     * @return The currently installed logger.
     */
    public final ILogger getLogger() {
        return Logger.getLogger();
    }

    /**
     * Each setter stores one value under a fixed attribute key. No argument is checked, so null
     * values are passed on.
     */
    public final void setEmailAddress(String emailAddress) {
        Logger.t("SessionManager", "setEmailAddress()");
        CoreManagerImpl.getInstance().putAttribute("email_address", emailAddress);
    }

    public final void setPhoneNumber(String phoneNumber) {
        Logger.t("SessionManager", "setPhoneNumber()");
        CoreManagerImpl.getInstance().putAttribute("phone_number", phoneNumber);
    }

    public final void setFirstName(String firstName) {
        Logger.t("SessionManager", "setFirstName()");
        CoreManagerImpl.getInstance().putAttribute("first_name", firstName);
    }

    public final void setLastName(String lastName) {
        Logger.t("SessionManager", "setLastName()");
        CoreManagerImpl.getInstance().putAttribute("last_name", lastName);
    }

    public final void setName(String name) {
        Logger.t("SessionManager", "setName()");
        CoreManagerImpl.getInstance().putAttribute("name", name);
    }

    public final void setUserId(String userId) {
        Logger.t("SessionManager", "setUserId()");
        // Stored as the "external_user_id" attribute. This is separate from the id given to
        // activate(String).
        CoreManagerImpl.getInstance().putAttribute("external_user_id", userId);
    }
}
