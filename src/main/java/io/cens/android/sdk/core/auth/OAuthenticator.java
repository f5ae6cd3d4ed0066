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
 * Exchanges an external OAuth provider's token for an SDK session. Like the other authenticators,
 * it asserts SaaS mode before sending anything.
 */
public final class OAuthenticator {

    private static OAuthenticator instance = null;

    // Access must be synchronized
    public static synchronized OAuthenticator getInstance() {
        if (instance == null) {
            instance = new OAuthenticator();
        }
        return instance;
    }

    private OAuthenticator() {

    }

    /**
     * Authenticates a user using an external OAuth provider. Returns a session similar to the one
     * returned in {@link CensioAuthenticator#login(String, String, AuthListener)} if the request is
     * successful.
     *
     * @param userId      The user ID.
     * @param accessToken The access token received from the OAuth provider.
     * @param provider    The OAuth authentication server.
     * @param listener    The listener which is called on the main thread when the task completes.
     */
    public final void authenticate(final String userId, final String accessToken,
            final String provider, final AuthListener<Session> listener) {

        // The listener may be null, in which case the session is dropped. Errors still go to
        // Request.error.
        authenticate(userId, accessToken, provider)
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
     * Authenticates a user using an external OAuth provider. Returns a session similar to the one
     * returned in {@link CensioAuthenticator#login(String, String, AuthListener)} if the request is
     * successful.
     *
     * @param userId      The user ID.
     * @param accessToken The access token received from the OAuth provider.
     * @param provider    The OAuth authentication server.
     */
    public final Observable<Session> authenticate(String userId, String accessToken,
            String provider) {

        Logger.t("OAuthenticator", "authenticate()");

        // userId, accessToken and provider must all be non-empty. These checks run on the calling
        // thread when authenticate is invoked.
        Check.notNullOrEmpty(userId, "userId");
        Check.notNullOrEmpty(accessToken, "accessToken");
        Check.notNullOrEmpty(provider, "authServer");

        // This can only be called in SaaS-mode.
        ConfigUtils.assertSaaSMode();

        // The response goes through the same parsing as login, so the result has the same shape as
        // a login session.
        return CensioRequests.registerWithToken(userId, accessToken, provider)
                .map(new Func1<JSONObject, Session>() {
                    @Override
                    public Session call(JSONObject data) {
                        try {
                            // Parse the response. Throws an exception if the request was an error.
                            data = ParsingUtils.parseRawResponse(data);
                            return CoreSession.fromJSON(data);
                        } catch (Exception e) {
                            // OnErrorThrowable routes the parse failure to the subscriber's error
                            // callback.
                            throw OnErrorThrowable.from(e);
                        }
                    }
                });
    }
}
