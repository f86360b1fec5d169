/*
 * Retrofit declarations for two JSON GET requests, one for the content bundle and one for the app
 * configuration. Each takes a URL that Retrofit resolves against the client's base URL and returns
 * a Call that has not run yet.
 */
package com.rallevan.body.api;

import com.rallevan.body.model.AppConfiguration;
import com.rallevan.body.model.Content;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    @Headers("Content-type: application/json")
    Call<Content> getContent(@Url String url);

    @GET
    @Headers("Content-type: application/json")
    Call<AppConfiguration> getAppConfig(@Url String url);

}
