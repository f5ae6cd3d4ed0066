package io.cens.android.sdk.core.auth;

import io.cens.android.sdk.core.Session;
import io.cens.android.sdk.core.internal.CensioRequests;
import io.cens.android.sdk.core.internal.models.CoreSession;
import io.cens.android.sdk.core.internal.network.requests.Request;
import io.cens.android.sdk.core.internal.utils.Check;
import io.cens.android.sdk.core.internal.utils.ConfigUtils;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.ParsingUtils;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Email and password authentication. Each operation has a listener form and an Observable form.
 * The listener form wraps the Observable form and calls onSuccess only when a listener is given.
 */
public final class CensioAuthenticator {
    private static CensioAuthenticator instance = null;

    // Access must be synchronized
    public static synchronized CensioAuthenticator getInstance() {
        if (instance == null) {
            instance = new CensioAuthenticator();
        }
        return instance;
    }

    private CensioAuthenticator() {

    }

    /**
     * Performs a pre-register with email verification. This is only useful if the user has not
     * completed authentication using the
     * {@link #register(String, String, String, String)} method. If the user returns a successful
     * response to this call, then they
     * should follow up with a {@link #register(String, String, String, String)} call.
     * <p/>
     * If the request is successful, the listener will be invoked on the main thread with the
     * email.
     *
     * @param email The email of the user.
     */
    public final void verify(final String email, final AuthListener<String> listener) {

        // On success the listener receives the email argument, not anything from the server
        // response.
        verify(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String unusued) {
                        if (listener != null) {
                            listener.onSuccess(email);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Request.error(e, listener);
                    }
                });
    }

    /***
     * Performs a pre-register with email verification. This is only useful if the user has not
     * completed authentication using the
     * {@link #register(String, String, String, String)} method. If the user returns a successful
     * response to this call, then they
     * should follow up with a {@link #register(String, String, String, String)} call.
     *
     * @param email The email of the user.
     */
    public final Observable<String> verify(String email) {

        Logger.t("CensioAuthenticator", "verify()");

        Check.notNullOrEmpty(email, "email");

        // This can only be called in SaaS-mode.
        ConfigUtils.assertSaaSMode();

        // The response body is discarded, and the email that was asked for is emitted as the
        // result.
        return CensioRequests.preRegister(email).map(new Func1<JSONObject, String>() {
            @Override
            public String call(JSONObject unused) {
                return email;
            }
        });
    }

    /**
     * Registers a new driver. If registration is successful, the listener will be invoked
     * on the main thread with a new {@link Session}.
     *
     * @param email       The email of the user.
     * @param password    The password of the user.
     * @param firstName   The first name of the user.
     * @param lastName    The last name of the user.
     * @param listener    The listener to be called on the main thread.
     */
    public final void register(final String email, final String password, final String firstName,
            final String lastName, final AuthListener<Session> listener) {

        // On success the listener gets a new Session. Activating it through
        // SessionManager.activate is left to the caller.
        register(email, password, firstName, lastName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Session>() {
                    @Override
                    public void call(Session session) {
                        if (listener != null) {
                            listener.onSuccess(session);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Request.error(e, listener);
                    }
                });
    }

    /**
     * Registers a new driver.
     *
     * @param email       The email of the user.
     * @param password    The password of the user.
     * @param firstName   The first name of the user.
     * @param lastName    The last name of the user.
     */
    public final Observable<Session> register(String email, String password, String firstName,
            String lastName) {

        Logger.t("CensioAuthenticator", "register()");

        // All four fields are required. They are checked before SaaS mode is asserted, so argument
        // errors surface first.
        Check.notNullOrEmpty(email, "email");
        Check.notNullOrEmpty(password, "password");
        Check.notNullOrEmpty(firstName, "firstName");
        Check.notNullOrEmpty(lastName, "lastName");

        // This can only be called in SaaS-mode.
        ConfigUtils.assertSaaSMode();

        // Same parsing path as login: parseRawResponse rejects error responses before
        // CoreSession.fromJSON builds the session.
        return CensioRequests.register(email, password, firstName, lastName)
                .map(new Func1<JSONObject, Session>() {
                    @Override
                    public Session call(JSONObject data) {
                        try {
                            // Parse the response. Throws an exception if the request was an error.
                            data = ParsingUtils.parseRawResponse(data);
                            return CoreSession.fromJSON(data);
                        } catch (Exception e) {
                            // OnErrorThrowable carries the parse failure to the subscriber's error
                            // callback.
                            throw OnErrorThrowable.from(e);
                        }
                    }
                });
    }

    /**
     * Logs in an existing driver. If login is successful, the listener will be invoked on the main
     * thread with a new {@link Session}.
     *
     * @param email       The email of the user.
     * @param password    The password of the user.
     * @param listener    The listener to be called on the main thread.
     */
    public final void login(final String email, final String password,
            final AuthListener<Session> listener) {

        // On success the listener gets a new Session. Activating it is left to the caller.
        login(email, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Session>() {
                    @Override
                    public void call(Session session) {
                        if (listener != null) {
                            listener.onSuccess(session);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Request.error(e, listener);
                    }
                });
    }

    /**
     * Logs in an existing driver.
     *
     * @param email       The email of the user.
     * @param password    The password of the user.
     */
    public final Observable<Session> login(String email, String password) {

        Logger.t("CensioAuthenticator", "login()");

        // Both values must be non-empty. These checks run on the calling thread, before any
        // request is made.
        Check.notNullOrEmpty(email, "email");
        Check.notNullOrEmpty(password, "password");

        // This can only be called in SaaS-mode.
        ConfigUtils.assertSaaSMode();

        return CensioRequests.login(email, password).map(new Func1<JSONObject, Session>() {
            @Override
            public Session call(JSONObject data) {
                try {
                    // Parse the response. Throws an exception if the request was an error.
                    data = ParsingUtils.parseRawResponse(data);
                    return CoreSession.fromJSON(data);
                } catch (Exception e) {
                    throw OnErrorThrowable.from(e);
                }
            }
        });
    }

    /**
     * <p>Requests a password reset for the provided email address. If the request was successful,
     * the listener will be invoked on the main thread.
     *
     * @param email    The email of the user.
     */
    public final void resetPassword(final String email, final AuthListener<String> listener) {

        // Subscribes with Action1<Object> because the emitted value is ignored. The listener
        // receives the email argument instead.
        resetPassword(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        if (listener != null) {
                            listener.onSuccess(email);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Request.error(e, listener);
                    }
                });

    }

    /**
     * <p>Requests a password reset for the provided email address.
     *
     * @param email    The email of the user.
     */
    public final Observable<String> resetPassword(String email) {

        Logger.t("CensioAuthenticator", "resetPassword()");

        Check.notNullOrEmpty(email, "email");

        // This can only be called in SaaS-mode.
        ConfigUtils.assertSaaSMode();

        // As in verify, the response body is not inspected, and the requested email is emitted.
        return CensioRequests.forgotPassword(email).map(new Func1<JSONObject, String>() {
            @Override
            public String call(JSONObject data) {
                return email;
            }
        });
    }
}
