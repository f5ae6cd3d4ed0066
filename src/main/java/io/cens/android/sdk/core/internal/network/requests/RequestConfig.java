package io.cens.android.sdk.core.internal.network.requests;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.LanguageUtils;
import io.cens.android.sdk.core.internal.utils.PackageUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The construction parameter for {@link Request}
 */
@SuppressWarnings("unused")
public class RequestConfig {

    /**
     * HTTP methods supported.
     */
    public static class Method {

        /**
         * Plain int codes. Request.methodNames uses them as keys.
         */
        public static final int GET = 0;
        public static final int POST = 1;
        public static final int PUT = 2;
        public static final int PATCH = 3;
        public static final int DELETE = 4;

    }

    private String url;
    private String endpoint;
    /**
     * Requests use GET unless setMethod is called.
     */
    private int method = Method.GET;
    private Object context;
    /**
     * LinkedHashMap keeps insertion order, so paths, headers and queries come out in the order
     * they were added. Re-adding a key replaces its value but keeps its first position.
     */
    private final Map<String, String> paths = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> queries = new LinkedHashMap<>();
    private final Map<String, String> body = new LinkedHashMap<>();
    private JSONObject object;
    private byte[] bytes;

    /**
     * Set base URL.
     *
     * @param url The server URL.
     * @return This builder.
     */
    public RequestConfig setUrl(final String url) {
        this.url = url;
        return this;
    }

    /**
     * URL endpoint.
     *
     * @param endpoint The endpoint base on the server URL.
     * @return This builder.
     */
    public RequestConfig setEndpoint(final String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    /**
     * Specify a HTTP method.
     *
     * @param method The HTTP method, should be one of {@link Method}
     * @return This builder.
     */
    public RequestConfig setMethod(final int method) {
        this.method = method;
        return this;
    }

    /**
     * Specify a context.
     *
     * @param context A customized context.
     * @return This builder.
     */
    public RequestConfig setContext(final Object context) {
        this.context = context;
        return this;
    }

    /**
     * Add URL path parameters.
     *
     * @param key   Parameter key.
     * @param value Parameter value.
     * @return This builder.
     */
    public RequestConfig addPathParam(final String key, final Object value) {
        // String.valueOf turns a null value into the text "null", which then goes into the URL as
        // is.
        paths.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Add HTTP header parameters.
     *
     * @param key   Parameter key.
     * @param value Parameter value.
     * @return This builder.
     */
    public RequestConfig addHeaderParam(final String key, final Object value) {
        headers.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Add URL query parameters.
     *
     * @param key   Parameter key.
     * @param value Parameter value.
     * @return This builder.
     */
    public RequestConfig addQueryParam(final String key, final Object value) {
        queries.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Add HTTP body parameters.
     *
     * @param key   Parameter key.
     * @param value Parameter value.
     * @return This builder.
     */
    public RequestConfig addBodyParam(final String key, final Object value) {
        // A form field and a JSON body cannot both be set: adding a field drops any JSON object.
        // Raw bytes are left in place.
        body.put(key, String.valueOf(value));
        object = null;
        return this;
    }

    /**
     * Set HTTP body parameter in JSON object.
     *
     * @param object The parameter JSON object.
     * @return This builder.
     */
    public RequestConfig addObjectParam(final JSONObject object) {
        // Clears form fields but keeps any bytes. Called after addByteParam, it leaves both the
        // object and the bytes set.
        this.object = object;
        body.clear();
        return this;
    }

    /**
     * Set HTTP body parameter in bytes array.
     *
     * @param bytes The bytes array to send in HTTP body.
     * @return This builder.
     */
    public RequestConfig addByteParam(final byte[] bytes) {
        // Clears both the form fields and the JSON object. Whichever of these three setters is
        // called last decides what remains.
        this.bytes = bytes;
        body.clear();
        this.object = null;
        return this;
    }

    /**
     * @return The server URL.
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return The URL endpoint based on the server URL.
     */
    public String getEndpoint() {
        return endpoint;
    }

    /**
     * @return The HTTP method to use.
     */
    public int getMethod() {
        return method;
    }

    /**
     * @return The client defined context.
     */
    public Object getContext() {
        return context;
    }

    /**
     * @return The URL path parameters.
     */
    public Map<String, String> getPaths() {
        // Returns the live map, not a copy.
        return paths;
    }

    /**
     * @return The HTTP header parameters.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * @return The URL query parameters.
     */
    public Map<String, String> getQueries() {
        return queries;
    }

    /**
     * @return The HTTP body parameters.
     */
    public Map<String, String> getBody() {
        return body;
    }

    /**
     * @return The HTTP body JSON object.
     */
    public JSONObject getObject() {
        return object;
    }

    /**
     * @return The HTTP body byte array.
     */
    public byte[] getBytes() {
        return bytes;
    }

    /**
     * A common base RequestConfig builder.
     *
     * @return A RequestConfig builder.
     */
    public static RequestConfig createAnonymousConfig() {
        // Base URL and the User-Agent and Accept-Language headers only. It carries no credentials.
        return new RequestConfig()
                .setUrl(Registrar.getCoreManager().getEndpoint())
                .addHeaderParam("User-Agent", PackageUtils.getUserAgent(Registrar.getCoreManager().getContext()))
                .addHeaderParam("Accept-Language", LanguageUtils.getAcceptLanguage());
    }

    /**
     * A common authenticated base RequestConfig builder containing related credentials from current session.
     *
     * @return A RequestConfig builder containing credentials from current session.
     */
    public static RequestConfig createAuthConfig() {
        // With no session, this returns the anonymous config unchanged, so any {driver_id} or
        // {device_id} placeholders stay unfilled. The Authorization header is the raw access
        // token.
        final RequestConfig config = createAnonymousConfig();
        if (Registrar.getCoreManager().getSession() != null) {
            config.addPathParam("driver_id", Registrar.getCoreManager().getSession().getDriverId())
                    .addPathParam("device_id", Registrar.getCoreManager().getSession().getDeviceId())
                    .addHeaderParam("Authorization", Registrar.getCoreManager().getSession().getAccessToken());
        }
        return config;
    }

    /**
     * Prints every element of the byte body.
     */
    @Override
    public String toString() {
        return "RequestConfig{" +
                "url='" + url + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", method=" + method +
                ", context=" + context +
                ", paths=" + paths +
                ", headers=" + headers +
                ", queries=" + queries +
                ", body=" + body +
                ", object=" + object +
                ", bytes=" + Arrays.toString(bytes) +
                '}';
    }

    /**
     * Byte bodies are compared by content, not by array identity.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof RequestConfig)) return false;

        final RequestConfig that = (RequestConfig) o;

        return method == that.method &&
                !(url != null ? !url.equals(that.url) : that.url != null) &&
                !(endpoint != null ? !endpoint.equals(that.endpoint) : that.endpoint != null) &&
                !(context != null ? !context.equals(that.context) : that.context != null) &&
                !(paths != null ? !paths.equals(that.paths) : that.paths != null) &&
                !(headers != null ? !headers.equals(that.headers) : that.headers != null) &&
                !(queries != null ? !queries.equals(that.queries) : that.queries != null) &&
                !(body != null ? !body.equals(that.body) : that.body != null) &&
                !(object != null ? !object.equals(that.object) : that.object != null) &&
                Arrays.equals(bytes, that.bytes);

    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (endpoint != null ? endpoint.hashCode() : 0);
        result = 31 * result + method;
        result = 31 * result + (context != null ? context.hashCode() : 0);
        result = 31 * result + (paths != null ? paths.hashCode() : 0);
        result = 31 * result + (headers != null ? headers.hashCode() : 0);
        result = 31 * result + (queries != null ? queries.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        result = 31 * result + (object != null ? object.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(bytes);
        return result;
    }

}
