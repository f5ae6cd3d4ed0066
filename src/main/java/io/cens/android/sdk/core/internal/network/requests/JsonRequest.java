/*
 * Parses a successful response body into a JSON object through a JsonObjectParser created for each
 * request from the request URL, and reads error bodies through that same parser's readBody.
 */
package io.cens.android.sdk.core.internal.network.requests;

import io.cens.android.sdk.core.error.CensioException;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * A subclass of {@link HttpRequest} which parses {@link JSONObject} response
 * instances.
 */
public class JsonRequest extends HttpRequest {

    private final JsonObjectParser parser;

    /**
     * The class extends the raw HttpRequest type, so parse is declared to return Object; the value
     * is the JSONObject from parseJson.
     */
    @Override
    protected Object parse(final InputStream inputStream) throws CensioException, IOException {
        return parseJson(inputStream);
    }

    JsonRequest(final RequestConfig config) {
        super(config);

        parser = new JsonObjectParser(config.getUrl());
    }

    protected JSONObject parseJson(final InputStream inputStream) throws CensioException, IOException {
        return parser.parseObject(inputStream);
    }

    @Override
    protected String readString(final InputStream inputStream) throws CensioException, IOException {
        return parser.readBody(inputStream);
    }
}
