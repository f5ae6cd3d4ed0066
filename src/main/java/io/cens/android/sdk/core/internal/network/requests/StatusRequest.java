/*
 * Treats a successful response as a bare acknowledgement. When built with needsParsing it requires
 * a JSON body whose status field is 0; otherwise it ignores the body. Either way the result is the
 * inherited context object or, if that is null, a new Object, so success is never reported as
 * null.
 */
package io.cens.android.sdk.core.internal.network.requests;

import io.cens.android.sdk.core.R;
import io.cens.android.sdk.core.error.CensioError;
import io.cens.android.sdk.core.error.CensioException;
import io.cens.android.sdk.core.internal.Registrar;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * A subclass of {@link HttpRequest} which optionally checks the "status" field of the
 * response, and returns a nonnull {@link Object}.
 */
public class StatusRequest extends HttpRequest<Object> {

    private final JsonObjectParser parser;

    StatusRequest(final RequestConfig config, final boolean needsParsing) {
        super(config);

        // Without needsParsing no parser is created and parse never reads the stream.
        parser = needsParsing ? new JsonObjectParser(config.getUrl()) : null;
    }

    @Override
    protected Object parse(final InputStream inputStream) throws CensioException, IOException {
        if (parser == null) {
            return context != null ? context : new Object();
        }

        final JSONObject object = parser.parseObject(inputStream);
        // {"status":0} passes, while {"status":1}, a body without status (read as -1) or a null
        // object throws a PARSING error tagged with baseUrl.
        if (object == null || object.optInt("status", -1) != 0) {
            throw new CensioException(CensioError.Reason.PARSING, -1, baseUrl,
                Registrar.getCoreManager().getContext().getResources().getString(R.string.unknown_error));
        } else {
            return context != null ? context : new Object();
        }
    }

    @Override
    protected String readString(final InputStream inputStream) throws CensioException, IOException {
        // Error bodies are not read; returning "" makes HttpRequest use the localized server_error
        // text.
        return "";
    }
}
