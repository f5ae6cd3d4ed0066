/*
 * Stateless RxJava map function, shared through `getInstance`, that reads an OkHttp response body
 * fully into a String.
 */
package io.cens.data.feature.profile.remote;

import okhttp3.ResponseBody;

import rx.functions.Func1;

final class ResponseBodyToStringMapper implements Func1<ResponseBody, String> {

    private static final ResponseBodyToStringMapper INSTANCE = new ResponseBodyToStringMapper();

    private ResponseBodyToStringMapper() {

    }

    public static Func1<ResponseBody, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(ResponseBody body) {
        String string = "";
        try {
            // `ResponseBody.string` reads the whole body into memory and closes it. Any exception,
            // including `IOException`, leaves the result as "", so a failed read looks the same as
            // an empty body.
            string = body.string();
        } catch (Exception e) {
            // an unreadable body yields an empty string
        }
        return string;
    }
}
