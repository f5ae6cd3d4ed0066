/*
 * OkHttp interceptor that turns transport failures and unsuccessful responses into IOExceptions
 * carrying readable messages. Network IOExceptions are rewrapped with the network_error string,
 * keeping the cause. Null, successful and 401 responses pass through unchanged. Any other response
 * has its body read in full and parsed as JSON, and parseError chooses the message of the thrown
 * exception.
 */
package io.cens.android.app.core.utils;

import android.content.Context;
import android.text.TextUtils;

import io.cens.family.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInterceptor implements Interceptor {

    private final Context mContext;

    public ErrorInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        try {
            response = chain.proceed(chain.request());
        } catch (IOException e) {
            throw new IOException(mContext.getResources().getString(R.string.network_error), e);
        }

        // Excluding 401 lets that response reach the caller as a normal response instead of an
        // exception.
        if (response == null || response.isSuccessful() || response.code() == 401) {
            return response;
        }

        // Every path through this call ends by throwing an IOException.
        parseResponseAndThowException(response);
        return response;

    }

    private void parseResponseAndThowException(final Response response) throws IOException {
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            JSONObject responseJson;

            streamReader = new InputStreamReader(response.body().byteStream());
            reader = new BufferedReader(streamReader);

            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            String responseStr = builder.toString();

            // An empty body carries no message, so the generic server_error string is used.
            if (TextUtils.isEmpty(responseStr)) {
                throw new IOException(mContext.getString(R.string.server_error));
            }
            responseJson = new JSONObject(responseStr);
            throw new IOException(parseError(responseJson));

        } catch (final JSONException jsonException) {
            // A body that is not valid JSON, such as plain text, ends up here with unknown_error.
            throw new IOException(mContext.getString(R.string.unknown_error), jsonException);
        } finally {
            if (streamReader != null) {
                streamReader.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Prefers details over message: {"details":"A","message":"B"} gives "A", {"message":"B"} gives
     * "B", and {} gives an empty string.
     */
    private static String parseError(final JSONObject jsonObject) throws JSONException {
        // Get error message
        if (jsonObject.has("details")) {
            return jsonObject.getString("details");
        } else {
            return jsonObject.optString("message", "");
        }
    }
}
