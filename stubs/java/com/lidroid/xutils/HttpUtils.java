// Stand-in for xUtils 2 (com.lidroid.xutils): sends a request with java.net.HttpURLConnection on a
// background thread and reports the reply to the RequestCallBack on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each send on a shared pool of daemon threads, then posts onSuccess or onFailure to the main
 * looper. Query parameters are appended after ? or &, and a POST body is multipart if any body
 * value is a File, form-encoded otherwise. Any IOException, or a status outside 200 to 299,
 * becomes an HttpException whose message is also passed as msg, and a reply is always decoded as
 * UTF-8. Unlike xUtils, whose send returns an HttpHandler that can cancel the request, send here
 * returns nothing.
 */
public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });

    private final int timeoutMs;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        timeoutMs = connTimeout;
    }

    /** The stand-in keeps no reply cache, so there is nothing to expire (the callers pass 0). */
    public void configDefaultHttpCacheExpiry(long expiry) {
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, new RequestParams(), callBack);
    }

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String result = null;
            HttpException error = null;
            try {
                result = request(method, url, params);
            } catch (IOException e) {
                error = new HttpException(e.toString(), e);
            }
            final String body = result;
            final HttpException failure = error;
            main.post(() -> {
                if (failure == null) {
                    callBack.onSuccess(new ResponseInfo<>(body));
                } else {
                    callBack.onFailure(failure, failure.getMessage());
                }
            });
        });
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException {
        if (!params.queryParams.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + formEncode(params.queryParams);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                byte[] body;
                if (hasFile(params.bodyParams)) {
                    String boundary = "----HttpUtils" + System.nanoTime();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = multipart(params.bodyParams, boundary);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    body = formEncode(params.bodyParams).getBytes(StandardCharsets.UTF_8);
                }
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static boolean hasFile(List<Object[]> params) {
        for (Object[] p : params) {
            if (p[1] instanceof File) {
                return true;
            }
        }
        return false;
    }

    private static String formEncode(List<Object[]> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object[] p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(p[1] == null ? "" : p[1].toString(), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] multipart(List<Object[]> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] p : params) {
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append('"');
            if (p[1] instanceof File) {
                File file = (File) p[1];
                head.append("; filename=\"").append(file.getName())
                        .append("\"\r\nContent-Type: application/octet-stream");
                out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(file)) {
                    out.write(readAll(in));
                }
            } else {
                out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
                out.write((p[1] == null ? "" : (String) p[1]).getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
