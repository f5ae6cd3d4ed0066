/*
 * An OkHttp interceptor that turns transport failures and unsuccessful responses into IOExceptions
 * with user-facing messages. A thrown IOException is rewrapped with the network-error string; an
 * unsuccessful response goes to the parser, which reads the whole body, treats an empty one as a
 * server error, and otherwise throws with the JSON "details" field, or "message" when that is
 * absent. Successful responses pass through unchanged.
 */
package io.cens.android.app.core2.utils;

import android.content.Context;
import android.text.TextUtils;

import io.cens.family.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interceptor that turns server error responses into IOExceptions.
 */
public class ErrorInterceptor implements Interceptor {
  private final Context mContext;

  public ErrorInterceptor(Context context) {
    mContext = context;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Response response = null;
    try {
      response = chain.proceed(request);
    } catch (IOException e) {
      throw new IOException(mContext.getResources().getString(R.string.network_error), e);
    }
    // Unsuccessful means a code outside 200 to 299; that path never returns, because the parser
    // always throws.
    if (response != null && !response.isSuccessful()) {
      parseResponseAndThowException(response);
    }
    return response;
  }

  private void parseResponseAndThowException(Response response) throws IOException {
    BufferedReader reader = null;
    InputStreamReader streamReader = null;
    StringBuilder sb = new StringBuilder();
    try {
      streamReader = new InputStreamReader(response.body().byteStream());
      reader = new BufferedReader(streamReader);
      String line;
      while ((line = reader.readLine()) != null) {
        sb.append(line);
      }
      String json = sb.toString();
      if (TextUtils.isEmpty(json)) {
        throw new IOException(mContext.getString(R.string.server_error));
      }
      JSONObject jObject = new JSONObject(json);
      String errorMessage = parseError(jObject);
      throw new IOException(errorMessage);
    } catch (JSONException e) {
      // Body text that is not a JSON object ends as the unknown-error message, keeping the parse
      // failure as the cause.
      throw new IOException(mContext.getString(R.string.unknown_error), e);
    } finally {
      if (streamReader != null) {
        streamReader.close();
      }
      if (reader != null) {
        reader.close();
      }
    }
  }

  private static String parseError(JSONObject json) throws JSONException {
    String errorDetails = "";
    if (json.has("details")) {
      errorDetails = json.getString("details");
    } else {
      // With neither key present the message is empty, so a body of {"code":5} yields an
      // IOException whose message is "".
      errorDetails = json.optString("message", "");
    }
    return errorDetails;
  }
}
