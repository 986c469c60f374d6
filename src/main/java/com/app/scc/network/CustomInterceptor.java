package com.app.scc.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Passes every request on unchanged; it only sits first in the debug client's chain.
 */
public class CustomInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Returns the server's response as is; nothing is added, logged or retried.
        return chain.proceed(chain.request());
    }
}
