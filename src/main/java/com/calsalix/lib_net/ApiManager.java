/*
 * Holds one OkHttp client for the process. createService builds a new Retrofit per call with the
 * given base URL and a Gson converter. Every service therefore shares the client's connection pool
 * and its logging.
 */
package com.calsalix.lib_net;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services over one shared OkHttp client that logs through HttpLogger.
 */
public class ApiManager {

    private static class ApiManagerHolder {
        private static final ApiManager sInstance = new ApiManager();
    }

    private final OkHttpClient mClient;

    private ApiManager() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
        // BODY logs headers and full request and response bodies through HttpLogger.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        mClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();
    }

    public static ApiManager getInstance() {
        return ApiManagerHolder.sInstance;
    }

    public <T> T createService(Class<T> service, String baseUrl) {
        // Retrofit's baseUrl throws IllegalArgumentException unless the URL ends with a slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
