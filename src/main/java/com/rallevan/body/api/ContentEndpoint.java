/*
 * Fetches the content bundle, then the app configuration, stores both on the application object
 * and reports the outcome on the default EventBus. loadContent clears the loaded flag and moves on
 * to loadAppConfig only after the content request succeeds. A successful loadAppConfig sets the
 * flag and posts ContentLoadedEvent, while a failure at either step posts ApiCallFailedEvent
 * tagged with that step. Fetched content is also written as JSON to a private file in the
 * background, and getSavedContent reads that file back on the calling thread.
 */
package com.rallevan.body.api;

import android.os.AsyncTask;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.events.ApiCallFailedEvent;
import com.rallevan.body.events.ContentLoadedEvent;
import com.rallevan.body.model.AppConfiguration;
import com.rallevan.body.model.Content;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContentEndpoint {

    /**
     * Relative paths that Retrofit resolves against the base URL configured in Retrofit.
     */
    public static final String CONTENT_URL = "content3.json.gz";
    public static final String APP_CONFIG_URL = "app_config.json";

    /**
     * Tags carried by ApiCallFailedEvent so subscribers can tell which of the two requests failed.
     */
    public static final String TAG_GET_CONTENT = "TAG_GET_CONTENT";
    public static final String TAG_GET_APP_CONFIG = "TAG_GET_APP_CONFIG";

    /**
     * Name of the file under the app's files directory that saveContent writes and getSavedContent
     * reads.
     */
    private static final String FILE_NAME = "content.data";

    public static void loadContent() {
        // Cleared first so the flag stays false during the whole two-request chain; only a
        // successful loadAppConfig sets it back to true.
        BodyApplication.getInstance().setContentLoaded(false);
        Retrofit.getInstance().getApiService().getContent(CONTENT_URL).enqueue(new Callback<Content>() {
            @Override
            public void onResponse(Call<Content> call, Response<Content> response) {
                if (response.isSuccessful()) {
                    // The body is saved before the config request starts, so saved content can
                    // exist even if the config call later fails.
                    saveContent(response.body());
                    BodyApplication.getInstance().setContent(response.body());
                    // Chained here so the config request runs only after content has arrived and
                    // been stored.
                    loadAppConfig();
                } else {
                    EventBus.getDefault().post(new ApiCallFailedEvent(TAG_GET_CONTENT));
                }
            }

            @Override
            public void onFailure(Call<Content> call, Throwable t) {
                t.printStackTrace();
                EventBus.getDefault().post(new ApiCallFailedEvent(TAG_GET_CONTENT));
            }
        });
    }

    public static void loadAppConfig() {
        Retrofit.getInstance().getApiService().getAppConfig(APP_CONFIG_URL).enqueue(new Callback<AppConfiguration>() {
            @Override
            public void onResponse(Call<AppConfiguration> call, Response<AppConfiguration> response) {
                if (response.isSuccessful()) {
                    BodyApplication.getInstance().setAppConfiguration(response.body());
                    // When reached through loadContent, content and configuration are both stored
                    // by now, so the flag and the event mean the full chain finished.
                    BodyApplication.getInstance().setContentLoaded(true);
                    EventBus.getDefault().post(new ContentLoadedEvent());
                } else {
                    EventBus.getDefault().post(new ApiCallFailedEvent(TAG_GET_APP_CONFIG));
                }
            }

            @Override
            public void onFailure(Call<AppConfiguration> call, Throwable t) {
                t.printStackTrace();
                EventBus.getDefault().post(new ApiCallFailedEvent(TAG_GET_APP_CONFIG));
            }
        });
    }

    private static void saveContent(final Content content) {
        // Serialization and file writing run on an AsyncTask worker, so the caller returns at once
        // and a write error is only printed.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                long startTime = System.currentTimeMillis();

                File file = new File(BodyApplication.getInstance().getFilesDir(), FILE_NAME);
                // FileOutputStream replaces any earlier file contents, and try-with-resources
                // closes the writer chain even when toJson throws.
                try (JsonWriter writer = new JsonWriter(new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file))))) {
                    Gson gson = new Gson();
                    gson.toJson(content, Content.class, writer);
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                long endTime = System.currentTimeMillis();
                // Logs the elapsed milliseconds of the background save.
                System.err.println("content save time = " + (endTime - startTime));
                return null;
            }
        }.execute();
    }

    /**
     * Unlike saveContent, this reads and parses on the calling thread and blocks it until done.
     */
    public static Content getSavedContent() {
        long startTime = System.currentTimeMillis();

        Content content = null;
        File file = new File(BodyApplication.getInstance().getFilesDir(), FILE_NAME);
        try (JsonReader reader = new JsonReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(file))))) {
            content = new Gson().fromJson(reader, Content.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or unreadable file leaves content null, so callers get an empty Content
        // instead of null.
        if (content == null) {
            content = new Content();
        }

        long endTime = System.currentTimeMillis();
        System.err.println("content read time = " + (endTime - startTime));
        return content;
    }

}
