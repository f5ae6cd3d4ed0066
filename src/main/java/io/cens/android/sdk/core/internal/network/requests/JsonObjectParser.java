/*
 * Reads a full response body as text and parses it into a JSON object. A JSONException becomes a
 * CensioException with reason PARSING, status -1, the parser's tag and the localized unknown-error
 * message, while IOException passes up to the caller.
 */
package io.cens.android.sdk.core.internal.network.requests;

import io.cens.android.sdk.core.R;
import io.cens.android.sdk.core.error.CensioError;
import io.cens.android.sdk.core.error.CensioException;
import io.cens.android.sdk.core.internal.Registrar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for json objects.
 * It basically adds exception wrapper to standard JSONObject parsing.
 */
public class JsonObjectParser extends ResponseReader {

    public JsonObjectParser(final String url) {
        super(url);
    }

    public JSONObject parseObject(final InputStream content) throws CensioException, IOException {
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            final StringBuilder builder = new StringBuilder();
            // No charset is passed, so bytes are decoded with the platform default.
            streamReader = new InputStreamReader(content);
            reader = new BufferedReader(streamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            // An empty body, or one holding an array such as "[1]", fails here and is reported as
            // a parsing error.
            return new JSONObject(builder.toString());
        } catch (JSONException e) {
            throw new CensioException(CensioError.Reason.PARSING, -1,
                    tag, Registrar.getCoreManager().getContext().getResources().getString(R.string.unknown_error), e);
        } finally {
            // The readers are closed in finally, on success and on failure, and closing them also
            // closes content.
            if (streamReader != null) {
                streamReader.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
    }



}
