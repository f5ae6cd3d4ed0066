package io.cens.android.sdk.core.internal.network.requests;

import io.cens.android.sdk.core.error.CensioException;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;

/**
 * A JsonArrayRequest which posts a request with the server and return the response in
 * a @see JSONArray.
 */
public class JsonArrayRequest extends HttpRequest {

    private final JsonArrayParser parser;

    JsonArrayRequest (final RequestConfig config) {
        super(config);
        // The parser's tag is the config's base URL, so parsing errors carry that URL.
        this.parser = new JsonArrayParser(config.getUrl());
    }

    @Override
    protected JSONArray parse(final InputStream content) throws CensioException, IOException {
        // Delegates to readArray, so subclasses can change array parsing by overriding that one
        // method.
        return readArray(content);
    }

    /**
     * Parses the json array response of the request.
     *
     * @param content The input stream containing the json array.
     * @return Cloud json array response.
     *
     * @throws CensioException If the parsing failed.
     */
    protected JSONArray readArray(final InputStream content) throws CensioException, IOException {
        return parser.parseArray(content);
    }

    @Override
    protected String readString(final InputStream content) throws CensioException, IOException {
        return parser.readBody(content);
    }
}
