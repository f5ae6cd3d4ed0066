/*
 * OkHttp calls this authenticator on an authentication challenge, and it answers with a retry
 * request or with null to give up. If the failed request already carried the current access token,
 * it first posts the refresh token to the token endpoint. On a 200 status with a parsable body,
 * the new session is saved and reloaded before the retry. On 401 or 403 the session is cleared and
 * onRevoked is posted to the main handler. All of this runs under one lock, so challenges on this
 * instance are handled one at a time.
 */
package io.cens.android.sdk.core.auth;

import android.text.TextUtils;
import android.util.Pair;

import io.cens.android.sdk.core.Session;
import io.cens.android.sdk.core.internal.CoreManagerImpl;
import io.cens.android.sdk.core.internal.models.CoreSession;
import io.cens.android.sdk.core.internal.network.requests.JsonObjectParser;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.ParsingUtils;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.json.JSONObject;

public class HttpAuthenticator implements Authenticator {

    /**
     * Guards both the session check and the refresh, so two challenges on this instance never
     * refresh at once.
     */
    private final Object lock = new Object();

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        synchronized (lock) {
            Request toReturnRequest = null;
            // The access token is compared with the raw Authorization header value, the same form
            // used when the request is rebuilt below.
            Session session = CoreManagerImpl.getInstance().getSession();

            // If we had started with a session.
            if (session != null) {

                // If the request already uses this token then we have to do some work,
                // otherwise we assume an updated session exists.
                if (TextUtils.equals(session.getAccessToken(),
                        response.request().header("Authorization"))) {

                    // Send a refresh token request.
                    Pair<Integer, Session> pair = requestTokenRefresh(session);
                    // A 200 status with a null session means the token body could not be parsed.
                    int code = pair.first;

                    switch (code) {
                        case 200:
                            Session newSession = pair.second;
                            if (newSession != null) {
                                Logger.i("HttpAuthenticator", "Session refreshed.");

                                // Indicates success in receiving a new session.
                                session = newSession;

                                // Update our session because we've been asked to authorize.
                                CoreManagerImpl.getInstance().getPreferences().saveSession(session);
                                // Save first, then reload, so later challenges read the refreshed
                                // tokens and skip a second refresh.
                                CoreManagerImpl.getInstance().loadSession();
                            } else {
                                // Giving up here keeps OkHttp from retrying with the token the
                                // server just rejected.
                                return null;
                            }
                            break;

                        case 401:
                        // There is no break, so after revoking it falls into default and the
                        // request is not retried.
                        case 403:
                            // We've been kicked off.
                            revokeSession();

                        default:
                            // Any other status, such as 500, fails the original request and leaves
                            // the session in place.
                            return null;
                    }
                }

                // Rebuilt the request to replace the headers.
                toReturnRequest = response.request().newBuilder()
                        .header("Authorization", session.getAccessToken())
                        .build();
            }
            // This stays null when no session exists, so OkHttp does not retry.
            return toReturnRequest;
        }
    }

    /**
     * Runs on the main thread after a revocation; it is empty here and can be overridden.
     */
    public void onRevoked() {

    }

    /**
     * Acts only while a session exists, so repeated rejections revoke and notify once.
     */
    private void revokeSession() {
        // Send a notification that it has been revoked.
        if (CoreManagerImpl.getInstance().getSession() != null) {
            CoreManagerImpl.getInstance().setSession((Session)null);
            CoreManagerImpl.getInstance().loadSession();
            CoreManagerImpl.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Logger.e("HttpAuthenticator", "Device revoked.");
                    onRevoked();
                }
            });
        }
    }

    /**
     * Returns the status code together with the new session, or with null when the status is not
     * 200 or parsing fails.
     */
    private static Pair<Integer, Session> requestTokenRefresh(Session session) throws IOException {
        // Build the form body holding the refresh token.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("refresh_token", session.getRefreshToken());

        // Create the refresh token request.
        String endpoint = CoreManagerImpl.getInstance().getEndpoint();
        // The endpoint is joined with no separator, so it must end with a slash.
        String url = endpoint + "app/v3/token";
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .post(formBuilder.build());

        Session toReturnSession = null;
        OkHttpClient client = CoreManagerImpl.getInstance().getHttpClient();
        Response response = client.newCall(requestBuilder.build()).execute();
        int code = response.code();

        // If successful, parse the body and set the new credentials.
        if (code == 200) {
            try {
                JsonObjectParser parser = new JsonObjectParser(url);
                JSONObject data = parser.parseObject(response.body().byteStream());
                data = ParsingUtils.parseRawResponse(data);
                // Only the tokens change; the driver and device IDs are kept from the old session.
                toReturnSession = new CoreSession(session.getDriverId(), session.getDeviceId(),
                        data.getString("access_token"), data.getString("refresh_token"));
            } catch (Exception e) {
                Logger.e("HttpAuthenticator", e, "Failed to parse token response.");
            }
        }
        // Closed on every non-throwing path, whatever the status, so the connection is released.
        response.close();
        return Pair.create(code, toReturnSession);
    }
}
