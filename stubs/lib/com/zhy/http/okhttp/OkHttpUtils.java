// Stand-in for okhttputils' OkHttpUtils (com.zhy.http.okhttp, not served by any registry): the
// multipart form POST the app calls, sent over the given OkHttp 3 client.
package com.zhy.http.okhttp;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private final OkHttpClient client;

    public OkHttpUtils(OkHttpClient okHttpClient) {
        this.client = okHttpClient;
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public class PostFormBuilder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<Object[]> files = new ArrayList<>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public PostFormBuilder addFile(String name, String filename, File file) {
            files.add(new Object[]{name, filename, file});
            return this;
        }

        /**
         * Always builds a multipart body, even when no file was added, whereas okhttputils sends a
         * url-encoded form body when there are no files.
         */
        public RequestCall build() {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Object[] f : files) {
                String filename = (String) f[1];
                String mime = URLConnection.guessContentTypeFromName(filename);
                body.addFormDataPart((String) f[0], filename,
                        RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), (File) f[2]));
            }
            return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
        }
    }

    public class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** Sends the request on the calling thread and returns the reply, whatever its status. */
        public Response execute() throws IOException {
            return client.newCall(request).execute();
        }
    }
}
