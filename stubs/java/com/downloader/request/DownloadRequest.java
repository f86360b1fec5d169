// Stand-in for com.downloader.request.DownloadRequest (PRDownloader 0.6): a blocking HTTP GET through OkHttp 3 into
// dirPath/fileName. The body goes to a temporary file that is renamed only once complete; any failure (including a
// missing URL or PRDownloader.initialize not called) gives an unsuccessful Response.
package com.downloader.request;

import com.downloader.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DownloadRequest {
    private final OkHttpClient client;
    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequest(OkHttpClient client, String url, String dirPath, String fileName) {
        this.client = client;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public Response executeSync() {
        File dir = new File(dirPath);
        File temp = new File(dir, fileName + ".temp");
        try (okhttp3.Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return new Response(false);
            }
            dir.mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
            return new Response(temp.renameTo(new File(dir, fileName)));
        } catch (Exception e) {
            temp.delete();
            return new Response(false);
        }
    }
}
