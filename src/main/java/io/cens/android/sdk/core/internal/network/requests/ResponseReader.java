/*
 * Reads a whole response stream as text and pulls a human-readable message out of it, expecting
 * either an empty body or a JSON object. The tag given at construction is used only to label the
 * CensioException raised when the text is not valid JSON.
 */
package io.cens.android.sdk.core.internal.network.requests;

import android.text.TextUtils;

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
 * Reads any information present in the server response.
 */
public abstract class ResponseReader {

    protected final String tag;

    public ResponseReader(final String tag) {
        this.tag = tag;
    }

    public String readBody(final InputStream inputStream) throws CensioException, IOException {
        return readMessage(inputStream, tag);
    }

    private static String readMessage(InputStream inputStream, String tag) throws CensioException,
        IOException {
        String result;

        InputStreamReader inputReader = null;
        BufferedReader myReader = null;
        try {
            StringBuilder dataBuffer = new StringBuilder();

            // Decodes with the platform default charset; readLine drops line breaks, so a
            // multi-line body is joined into one string, which JSON parsing tolerates.
            inputReader = new InputStreamReader(inputStream);
            myReader = new BufferedReader(inputReader);
            String line;
            while ((line = myReader.readLine()) != null) {
                dataBuffer.append(line);
            }

            final String string = dataBuffer.toString();
            // An empty body yields "" without parsing; anything else must be a JSON object, so a
            // plain-text or HTML page throws JSONException and is reported as a PARSING error with
            // status -1 and the localized unknown_error text.
            result = TextUtils.isEmpty(string) ? "" : extractMessage(new JSONObject(string));
        } catch (final JSONException e) {
            throw new CensioException(CensioError.Reason.PARSING, -1, tag, Registrar.getCoreManager().getContext()
                .getResources().getString(R.string.unknown_error), e);
        } finally {
            // Closing either reader also closes the passed stream.
            if (inputReader != null) {
                inputReader.close();
            }
            if (myReader != null) {
                myReader.close();
            }
        }
        return result;
    }

    // Tries the 'details' field first, then falls back to 'message'
    private static String extractMessage(JSONObject result) throws JSONException {
        // {"details":"a","message":"b"} gives "a", {"message":"b"} gives "b", and {} gives "".
        return result.has("details") ? result.getString("details") : result.optString("message", "");
    }
}
