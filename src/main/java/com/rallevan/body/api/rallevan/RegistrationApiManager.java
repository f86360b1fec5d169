/*
 * Lazily builds the one Retrofit service used for all backend calls. It sets up an OkHttp client
 * with 60-second read and connect timeouts, an interceptor that adds a JSON content-type header, a
 * basic logger, and a Gson converter. The base URL comes from the body.api.url system property or
 * a built-in default. getInstance builds this on first use and hands back the same instance after
 * that.
 */
package com.rallevan.body.api.rallevan;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegistrationApiManager {

    /**
     * Read once, when the class is initialised. Retrofit rejects a base URL that does not end in
     * "/", so a property value without one makes construction throw.
     */
    private static final String BASE_URL = System.getProperty("body.api.url", "https://api.fitness-app.example:8483/");
    private static RegistrationApiManager instance;
    private RallevanApiService apiService;

    private RegistrationApiManager() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(
                        (Interceptor.Chain chain) -> {
                            Request.Builder ongoing = chain.request().newBuilder();
                            ongoing.addHeader("Content-Type", "application/json");
                            return chain.proceed(ongoing.build());
                        })
                .addInterceptor(createLogInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                // set base url
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Retrofit generates the implementation of the interface. It is created once here and
        // reused through getApiService.
        apiService = retrofit.create(RallevanApiService.class);
    }

    private Interceptor createLogInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Request line and status only, so credentials and tokens stay out of the log
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }

    /**
     * The first call builds the client and service; later calls return the same instance, so all
     * requests share one OkHttp client.
     */
    public static RegistrationApiManager getInstance() {
        if (instance == null) {
            instance = new RegistrationApiManager();
        }
        return instance;
    }

    public RallevanApiService getApiService() {
        return apiService;
    }
}
