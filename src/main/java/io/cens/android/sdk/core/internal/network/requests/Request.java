package io.cens.android.sdk.core.internal.network.requests;

import android.util.Pair;

import io.cens.android.sdk.core.R;
import io.cens.android.sdk.core.error.CensioError;
import io.cens.android.sdk.core.error.CensioException;
import io.cens.android.sdk.core.error.ErrorListener;
import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Abstraction of a server request. This class maintains all request required credential and
 * parameter and provides convenient methods to create appropriate RxJava {@link rx.Observable}
 * observable objects.
 *
 * @param <T> Type of the extracted response object.
 */
public abstract class Request<T> {

    /**
     * Socket timeout in milliseconds.
     */
    public static final int SOCKET_TIMEOUT_MS = 30000;

    /**
     * The time in ms until the connection to the server times out.
     */
    public static final int CONNECTION_TIMEOUT_MS = 10000;

    /**
     * HTTP method of the request.
     */
    protected final int method;

    /**
     * Base URL.
     */
    protected final String baseUrl;

    /**
     * URL path.
     */
    protected final String endpoint;

    /**
     * A context object.
     */
    protected final Object context;

    /**
     * HTTP headers.
     */
    protected final Map<String, String> headers;

    /**
     * URL path parameters.
     */
    protected final Map<String, String> paths;

    /**
     * URL query parameters.
     */
    protected final Map<String, String> queries;

    /**
     * URL form body parameters.
     */
    protected final Map<String, String> formBody;

    /**
     * URL JSON body parameters.
     */
    protected final JSONObject jsonBody;

    /**
     * HTTP body byte array.
     */
    protected final byte[] rawBytes;

    /**
     * Shares the config's own maps rather than copying them, so later changes to the config are
     * visible in this request.
     */
    Request(final RequestConfig config) {
        baseUrl = config.getUrl();
        endpoint = config.getEndpoint();
        method = config.getMethod();
        context = config.getContext();
        headers = config.getHeaders();
        paths = config.getPaths();
        queries = config.getQueries();
        formBody = config.getBody();
        jsonBody = config.getObject();
        rawBytes = config.getBytes();
    }

    /**
     * Create a RxJava {@link rx.Observable} which, when subscribed, checks the network,
     * executes the request and emits the extracted response object or an error.
     *
     * @return The {@link rx.Observable} object containing the extracted response object.
     */
    public Observable<T> create() {
        // Nothing runs until subscription, and each new subscriber repeats the network check and
        // the request.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                if (NetworkUtils.isNetworkAvailable(Registrar.getCoreManager().getContext())) {
                    try {
                        final Pair<T, ErrorInfo> result = execute();
                        // A non-null ErrorInfo means the server answered with an error. It becomes
                        // an HTTP error with the server's code and message, and onNext is never
                        // called.
                        if (result.second != null) {
                            subscriber.onError(new CensioException(
                                    CensioError.Reason.HTTP,
                                    result.second.code,
                                    baseUrl,
                                    result.second.message
                            ));
                            return;
                        }
                        subscriber.onNext(result.first);
                        subscriber.onCompleted();
                    } catch (CensioException e) {
                        subscriber.onError(e);
                    } catch (Exception e) {
                        subscriber.onError(new CensioException(
                                CensioError.Reason.NETWORK,
                                -1,
                                baseUrl,
                                Registrar.getCoreManager().getContext().getResources().getString(R.string.network_error)));
                    }
                } else {
                    // With no network, execute is never called.
                    subscriber.onError(new CensioException(
                            CensioError.Reason.NETWORK,
                            -1,
                            baseUrl,
                            Registrar.getCoreManager().getContext().getResources().getString(R.string.network_error)));
                }
            }
        });
    }

    /**
     * Get a request and it's corresponding exception, return a standard SDK error to the caller.
     *
     * @param e        The request error exception thrown by RxJava.
     * @param callback The client callback listener.
     */
    public static void error(final Throwable e, final ErrorListener callback) {
        // With a null callback the error is dropped without being logged.
        if (callback != null) {
            if (e instanceof CensioException) {
                CensioException censioException = (CensioException) e;
                Logger.e("Request", censioException, "Request error. exception=\"%s\"", censioException);
                // A CensioException keeps its reason, message and status. Any other throwable
                // becomes UNKNOWN.
                callback.onError(new CensioError(censioException.getReason(), censioException.getLocalizedMessage(), censioException.getStatus()));
            } else {
                Logger.e("Request", e, "Other request error.");
                callback.onError(new CensioError(CensioError.Reason.UNKNOWN, Registrar.getCoreManager().getContext().getResources().getString(R.string.unknown_error)));
            }
        }
    }

    /**
     * Subclasses implement the HTTP request execution here.
     *
     * @return The response object paired with the error info, which is null on success.
     * @throws Exception If HTTP request failed.
     */
    protected abstract Pair<T, ErrorInfo> execute() throws Exception;

    protected abstract String readString(final InputStream content) throws CensioException, IOException;

    protected abstract T parse(final InputStream content) throws CensioException, IOException;

    /**
     * Fills "{key}" placeholders from paths, then appends the query string. Example: endpoint
     * "/drivers/{driver_id}" with paths {driver_id=42} and queries {q=a b, n=1} gives baseUrl +
     * "/drivers/42?q=a+b&n=1". Only query values are URL-encoded. A placeholder with no matching
     * entry stays in the URL literally.
     */
    protected String buildUrl() {
        String url = new String(endpoint);
        for (Map.Entry<String, String> entry : paths.entrySet()) {
            url = url.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        final StringBuilder builder = new StringBuilder(baseUrl).append(url);
        final int size = queries.size();
        if (size > 0) {
            builder.append('?');
            int idx = 0;
            for (Map.Entry<String, String> entry : queries.entrySet()) {
                builder.append(entry.getKey()).append('=');
                try {
                    builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException ignore) {
                }
                // Adds '&' only between pairs, so the URL never ends in '&'.
                if (idx < size - 1) {
                    builder.append('&');
                }
                ++idx;
            }
        }

        return builder.toString();
    }

    /**
     * Status code and message of a failed response. In the pair returned by execute, null means
     * success.
     */
    static class ErrorInfo {
        private final int code;
        private final String message;

        ErrorInfo(final int code, final String message){
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Maps the Method constants to HTTP verb names. Only GET, POST and PUT have entries.
     */
    static final Map<Integer, String> methodNames = new HashMap<Integer,String>(){
        {
            put(RequestConfig.Method.GET, "GET");
            put(RequestConfig.Method.POST, "POST");
            put(RequestConfig.Method.PUT, "PUT");
        }
    };
}
