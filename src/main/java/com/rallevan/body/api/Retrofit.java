/*
 * Lazily builds one shared ApiService on the first getInstance call and returns it afterwards. The
 * OkHttp client uses 60-second read and connect timeouts, adds a Content-Type: application/json
 * header to each outgoing request and then runs GzipInterceptor. Responses are parsed by a lenient
 * Gson converter that maps LocalDate through LocalDateConverter. The base URL comes from the
 * body.cdn.url system property, falling back to a fixed CDN address.
 */
package com.rallevan.body.api;

import com.rallevan.body.api.rallevan.GzipInterceptor;
import com.rallevan.body.api.converter.LocalDateConverter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.threeten.bp.LocalDate;

import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofit {

    private static final String TAG = Retrofit.class.getSimpleName();

    /**
     * Read once when the class loads, so changing the system property afterwards does not redirect
     * requests.
     */
    public static final String BUNNY_URL = System.getProperty("body.cdn.url", "https://content-cdn.example/");

    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String CONTENT_TYPE_VALUE = "application/json";
    private static final String TOKEN_HEADER = "Authorization";

    private static Retrofit instance = null;
    private ApiService apiService;

    private Retrofit() {

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // addHeader appends rather than replaces, so a request that already
                        // carries a Content-Type keeps it alongside this one.
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        requestBuilder.addHeader(CONTENT_TYPE_HEADER, CONTENT_TYPE_VALUE);
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .addInterceptor(new GzipInterceptor())
                .build();

        // Lenient mode lets Gson accept slightly malformed JSON, and the LocalDate adapter
        // supplies a mapping Gson lacks for that type.
        Gson gson = new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(LocalDate.class, new LocalDateConverter())
                .create();

        // Retrofit rejects a base URL without a trailing slash, and the default has one so
        // ContentEndpoint's relative paths resolve beneath it.
        apiService = new retrofit2.Retrofit.Builder()
                .baseUrl(BUNNY_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(ApiService.class);

    }

    private Interceptor createLogInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    /**
     * Creates the instance on the first call; later calls return the same object and its
     * ApiService.
     */
    public static Retrofit getInstance() {
        if (instance == null) {
            instance = new Retrofit();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
