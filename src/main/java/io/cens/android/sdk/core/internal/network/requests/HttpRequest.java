/*
 * Builds an OkHttp call from the request state inherited from Request (URL, headers, method and
 * one of three body forms), runs it synchronously on the core manager's shared client, and turns
 * the reply into a pair of parsed result and error. A 2xx status goes to the subclass's parse, and
 * any other status goes to its readString, whose text becomes the ErrorInfo message; the other
 * side of the pair stays null. Network and parse exceptions are not caught here and reach the
 * caller, but the response body is closed either way.
 */
package io.cens.android.sdk.core.internal.network.requests;

import android.text.TextUtils;
import android.util.Pair;

import io.cens.android.sdk.core.R;
import io.cens.android.sdk.core.internal.Registrar;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Subclass of {@link Request} for making HTTP calls. Subclasses parse the response body.
 *
 * @param <T> Parsed response object
 */
public abstract class HttpRequest<T> extends Request<T> {

    /**
     * Default body type, and the type always used for jsonBody, whatever Content-Type header was
     * supplied.
     */
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    HttpRequest(final RequestConfig config) {
        super(config);
    }

    @Override
    protected Pair<T, ErrorInfo> execute() throws Exception {
        T response = null;
        ErrorInfo errorInfo = null;

        ResponseBody responseBody = null;
        try {
            final String url = buildUrl();
            final okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);

            // Construct headers -- capture the content type and apply all other headers
            MediaType contentType = jsonMediaType;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
                // Set content type if any
                contentType = TextUtils.equals(entry.getKey(), "Content-Type") ? MediaType.parse(entry.getValue()) : contentType;
            }

            // Add data to requests (1 = POST, 2 = PUT, 3 = PATCH, 0 = GET, otherwise DELETE)
            if (method == RequestConfig.Method.POST || method == RequestConfig.Method.PUT || method == RequestConfig.Method.PATCH) {
                // Body precedence is non-empty rawBytes, then jsonBody, then a non-empty formBody;
                // an empty byte array counts as absent.
                RequestBody requestBody = rawBytes != null && rawBytes.length > 0 ? RequestBody.create(contentType, rawBytes) : null;

                if (requestBody == null) {
                    if (jsonBody != null) {
                        requestBody = RequestBody.create(jsonMediaType, jsonBody.toString());
                    } else if (formBody != null && formBody.size() > 0) {
                        // We must change the Content-Type header value to form-urlencoded
                        builder.removeHeader("Content-Type");
                        // Form bodies replace any caller-supplied Content-Type header so the
                        // server sees the urlencoded type.
                        builder.addHeader("Content-Type", "application/x-www-form-urlencoded");

                        // Convert form body to FormBody instance
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        for (Map.Entry<String, String> entry : formBody.entrySet()) {
                            formBuilder.add(entry.getKey(), entry.getValue());
                        }
                        requestBody = formBuilder.build();
                    }
                }

                if (requestBody != null) {
                    if (method == RequestConfig.Method.POST) {
                        builder.post(requestBody);
                    } else if (method == RequestConfig.Method.PUT) {
                        builder.put(requestBody);
                    } else {
                        builder.patch(requestBody);
                    }
                } else {
                    // A POST, PUT or PATCH with none of the three bodies fails here, before any
                    // network call is made.
                    throw new IOException();
                }
            } else if (method == RequestConfig.Method.GET) {
                builder.get();
            } else {
                // Any method other than POST, PUT, PATCH or GET is sent as DELETE without a body.
                builder.delete();
            }

            // Execute the request
            final Response httpResponse = Registrar.getCoreManager().getHttpClient().newCall(builder.build()).execute();

            responseBody = httpResponse.body();
            // Only 200 to 299 count as success; a 304 or 404, for example, takes the error branch
            // and is returned rather than thrown.
            if (httpResponse.code() >= 200 && httpResponse.code() < 300) {
                response = parse(responseBody.byteStream());
            } else {
                final String message = readString(responseBody.byteStream());
                // An empty message, such as the "" that StatusRequest.readString returns, falls
                // back to the localized server_error string.
                errorInfo = new ErrorInfo(httpResponse.code(), TextUtils.isEmpty(message) ?
                        Registrar.getCoreManager().getContext().getResources().getString(R.string.server_error) : message);
            }
        } finally {
            // Runs even when parse or readString throws, so the body is released on every path
            // that obtained one.
            if (responseBody != null) {
                responseBody.close();
            }
        }
        return new Pair<T, ErrorInfo>(response, errorInfo);
    }


}
