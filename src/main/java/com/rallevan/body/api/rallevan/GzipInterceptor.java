package com.rallevan.body.api.rallevan;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

/**
 * The content file is a gzip file (content3.json.gz). A body that starts with the gzip magic bytes
 * is un-gzipped so Gson reads the JSON; anything else, including bodies OkHttp has already
 * decoded for a Content-Encoding header, passes through.
 */
public class GzipInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }

        BufferedSource source = body.source();
        if (!source.request(2) || source.buffer().getByte(0) != (byte) 0x1f || source.buffer().getByte(1) != (byte) 0x8b) {
            return response;
        }

        ResponseBody unzipped = ResponseBody.create(body.contentType(), -1L, Okio.buffer(new GzipSource(source)));
        return response.newBuilder()
                .removeHeader("Content-Encoding")
                .removeHeader("Content-Length")
                .body(unzipped)
                .build();
    }
}
