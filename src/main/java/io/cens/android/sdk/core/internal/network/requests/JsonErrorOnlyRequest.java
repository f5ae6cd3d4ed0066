/*
 * A JsonRequest whose success result is always a new empty JSONObject; this class never reads or
 * parses the response body.
 */
package io.cens.android.sdk.core.internal.network.requests;

import io.cens.android.sdk.core.error.CensioException;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * A JsonRequest with empty JsonObject in successful response without content
 */
public class JsonErrorOnlyRequest extends JsonRequest {

    JsonErrorOnlyRequest(final RequestConfig config) {
        super(config);
    }

    @Override
    protected JSONObject parse(final InputStream content) throws CensioException, IOException {
        return parseJson(content);
    }

    @Override
    protected JSONObject parseJson(final InputStream content) throws CensioException, IOException {
        // content is ignored, so a body that is not JSON cannot cause a parsing error.
        return new JSONObject();
    }

}
