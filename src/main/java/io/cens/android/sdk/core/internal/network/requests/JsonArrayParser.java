/*
 * Reads a whole response body into one string and parses it as a JSON array. A JSON syntax error
 * becomes a CensioException with reason PARSING and status -1, while I/O errors from reading pass
 * through as IOException.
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

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parser for json arrays.
 * It basically adds exception wrapper to standard JSONArray parsing.
 */
public class JsonArrayParser extends ResponseReader {

    public JsonArrayParser(final String url) {
        super(url);
    }

    public JSONArray parseArray(final InputStream content) throws CensioException, IOException {
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            final StringBuilder builder = new StringBuilder();
            streamReader = new InputStreamReader(content);
            reader = new BufferedReader(streamReader);
            String line;
            // readLine drops line terminators, so lines are joined directly: a body of "[1," then
            // "2]" becomes "[1,2]".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return new JSONArray(builder.toString());
        } catch (JSONException e) {
            // An empty body, or one holding an object such as "{}", ends here as a parsing error.
            throw new CensioException(CensioError.Reason.PARSING, -1,
                    tag, Registrar.getCoreManager().getContext().getResources().getString(R.string.unknown_error), e);
        } finally {
            // Both readers are closed on success and on failure, which also closes content, so
            // callers must not read it afterwards.
            if (streamReader != null) {
                streamReader.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
    }



}
