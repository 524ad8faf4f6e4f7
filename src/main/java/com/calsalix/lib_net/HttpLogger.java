/*
 * Sends every OkHttp logging-interceptor message to Logcat at debug level under the tag "Feat:".
 */
package com.calsalix.lib_net;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String s) {
        Log.d("Feat:",s);
    }
}
