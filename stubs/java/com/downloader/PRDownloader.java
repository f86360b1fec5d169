// Stand-in for com.downloader.PRDownloader (PRDownloader 0.6): set up once, then builds download requests.
// Only the members the app calls.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

import okhttp3.OkHttpClient;

public class PRDownloader {
    private static OkHttpClient client;

    public static void initialize(Context context) {
        client = new OkHttpClient();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(client, url, dirPath, fileName);
    }
}
