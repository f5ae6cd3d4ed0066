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
 * Registers anonymous users. Each register call checks its key and then runs
 * ConfigUtils.assertSaaSMode() before any request is built.
 */
public final class AnonymousAuthenticator {

    private static AnonymousAuthenticator instance = null;

    // Access must be synchronized
    public static synchronized AnonymousAuthenticator getInstance() {
        if (instance == null) {
            instance = new AnonymousAuthenticator();
        }
        return instance;
    }

    private AnonymousAuthenticator() {

    }

    /**
     * Registers an anonymous user.
     *
     * @param apiKey   The API key.
     * @param listener The listener to be invoked when this request finishes execution.
     */
    public final void register(final String apiKey, final AuthListener<Session> listener) {
        // The session reaches the listener only when the listener is non-null. Errors always go to
        // Request.error with the same listener, which may be null.
        register(apiKey)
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
     * Registers an anonymous user.
     *
     * @param apiKey The API key.
     */
    public final Observable<Session> register(String apiKey) {

        Logger.t("AnonymousAuthenticator", "register()");

        // This check runs when register is called, before the observable is created.
        Check.notNullOrEmpty(apiKey, "apiKey");

        // This can only be called in SaaS-mode.
        ConfigUtils.assertSaaSMode();

        return CensioRequests.anonymousRegister(apiKey).map(new Func1<JSONObject, Session>() {
            @Override
            public Session call(JSONObject data) {
                try {
                    // Parse the response. Throws an exception if the request was an error.
                    data = ParsingUtils.parseRawResponse(data);
                    // parseRawResponse throws for an error response, so CoreSession.fromJSON only
                    // sees a success body.
                    return CoreSession.fromJSON(data);
                } catch (Exception e) {
                    // Wrapping the exception in OnErrorThrowable routes it to the subscriber's
                    // error callback instead of letting it escape map.
                    throw OnErrorThrowable.from(e);
                }
            }
        });
    }
}
