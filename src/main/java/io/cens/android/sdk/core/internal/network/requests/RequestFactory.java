package io.cens.android.sdk.core.internal.network.requests;

import io.cens.android.sdk.core.internal.utils.Check;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each factory rejects a null config before constructing, so a missing config fails here at the
 * call site.
 */
public final class RequestFactory {

    /**
     * Create a request which posts a request with the server and return the response in
     * a {@link org.json.JSONObject}.
     *
     * @param config The RequestConfig containing the request parameters.
     * @return The JsonRequest.
     */
    public static Request<JSONObject> createJsonRequest(final RequestConfig config) {
        Check.notNull(config, "config");
        return new JsonRequest(config);
    }

    /**
     * Create a request which posts a request with the server and return the response in
     * a {@link org.json.JSONArray}.
     *
     * @param config The RequestConfig containing the request parameters.
     * @return The JsonArrayRequest.
     */
    public static Request<JSONArray> createJsonArrayRequest(final RequestConfig config) {
        Check.notNull(config, "config");
        return new JsonArrayRequest(config);
    }

    /**
     * Create a JsonRequest with empty JsonObject in successful response without content
     *
     * @param config The RequestConfig containing the request parameters.
     * @return The JsonRequest.
     */
    public static Request<JSONObject> createJsonErrorOnlyRequest(final RequestConfig config) {
        // On success this yields an empty JSONObject whatever the body holds. Server errors are
        // still reported.
        Check.notNull(config, "config");
        return new JsonErrorOnlyRequest(config);
    }

    /**
     * Create a request which posts a request with the server but will not do anything about
     * the response.
     *
     * @param config The RequestConfig containing the request parameters.
     * @return The StatusRequest.
     */
    public static Request<Object> createNoResponseRequest(final RequestConfig config) {
        // stickyOnly defaults to false.
        return createNoResponseRequest(config, false);
    }

    /**
     * Create a request which posts a request with the server but will not do anything about
     * the response.
     *
     * @param config           The RequestConfig containing the request parameters.
     * @param stickyOnly       Flag passed on to the created request.
     * @return The StatusRequest.
     */
    public static Request<Object> createNoResponseRequest(final RequestConfig config, final boolean stickyOnly) {
        // stickyOnly is passed unchanged to StatusRequest, which decides what it means.
        Check.notNull(config, "config");
        return new StatusRequest(config, stickyOnly);
    }

}
