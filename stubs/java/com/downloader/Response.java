// Stand-in for com.downloader.Response (PRDownloader 0.6): the outcome of a synchronous download.
package com.downloader;

public class Response {
    private final boolean successful;

    public Response(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
