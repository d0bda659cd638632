/*
 * Runs form-encoded POST requests on a shared fixed thread pool and hands each result to a
 * listener on the main thread. initialize must run before any connect, because connect submits
 * directly to the static pool. post returns a RequestBuilder that gathers form fields in insertion
 * order. connect runs execute on a worker, then posts onVelocitySuccess for 2xx codes and
 * onVelocityFailed for any other code. I/O errors become a Response with code -1 and an empty
 * body, so listeners receive every failure as an ordinary response.
 */
package com.rw.velocity;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small HTTP client: form posts run on a worker pool and the reply is handed to the listener on
 * the main thread.
 */
public class Velocity {

    /**
     * Shared by every request and null until initialize runs.
     */
    private static ExecutorService pool;

    /**
     * Reports I/O failures from execute with the response's URL and code.
     */
    private static final Logger LOGGER = new Logger("Velocity") {
        @Override
        protected void logConnectionError(Response response, Exception e) {
            logError("Connection error: " + response + ", " + e);
        }
    };

    // Creates the worker pool once; later calls keep the first pool.
    public static synchronized void initialize(int poolSize) {
        if (pool == null) {
            // Worker threads are daemon threads named "velocity", so idle workers do not keep the
            // process running.
            pool = Executors.newFixedThreadPool(poolSize, r -> {
                Thread thread = new Thread(r, "velocity");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    public static RequestBuilder post(String url) {
        // Only creates the builder; nothing is sent until connect.
        return new RequestBuilder(url);
    }

    public interface ResponseListener {
        void onVelocitySuccess(Response response);

        void onVelocityFailed(Response response);
    }

    public static class Response {
        public final String requestUrl;
        public final int responseCode;
        public final String body;

        /**
         * Package-private, so only this class creates responses.
         */
        Response(String requestUrl, int responseCode, String body) {
            this.requestUrl = requestUrl;
            this.responseCode = responseCode;
            this.body = body;
        }

        @Override
        public String toString() {
            return "Response{" + requestUrl + ", " + responseCode + "}";
        }
    }

    public static class RequestBuilder {
        private final String url;
        /**
         * LinkedHashMap keeps fields in the order they were added; adding a key again replaces its
         * value but keeps its first position.
         */
        private final Map<String, String> formData = new LinkedHashMap<>();

        RequestBuilder(String url) {
            this.url = url;
        }

        public RequestBuilder withFormData(String key, String value) {
            formData.put(key, value);
            return this;
        }

        public void connect(final ResponseListener listener) {
            // The Handler is bound to the main looper, so callbacks reach the main thread
            // whichever thread called connect.
            final Handler handler = new Handler(Looper.getMainLooper());
            pool.execute(() -> {
                final Response response = execute();
                handler.post(() -> {
                    // Uses the same 2xx range that execute uses to choose a stream; code -1 from a
                    // connection error falls to onVelocityFailed.
                    if (response.responseCode >= 200 && response.responseCode < 300) {
                        listener.onVelocitySuccess(response);
                    } else {
                        listener.onVelocityFailed(response);
                    }
                });
            });
        }

        private Response execute() {
            HttpURLConnection connection = null;
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : formData.entrySet()) {
                    // Fields a=1 and b="x y" encode to "a=1&b=x+y".
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                byte[] data = form.toString().getBytes("UTF-8");
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Sends a Content-Length equal to the encoded byte count and streams the body
                // without buffering it.
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream out = connection.getOutputStream();
                out.write(data);
                out.close();
                int code = connection.getResponseCode();
                // Non-2xx replies are read from the error stream, which can be null; read returns
                // an empty string in that case.
                InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
                return new Response(url, code, read(in));
            } catch (IOException e) {
                // Code -1 marks that no HTTP reply was obtained.
                Response response = new Response(url, -1, "");
                LOGGER.logConnectionError(response, e);
                return response;
            } finally {
                // The connection is released on both the success and the error path.
                if (connection != null) connection.disconnect();
            }
        }

        private static String read(InputStream in) throws IOException {
            if (in == null) return "";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            in.close();
            // Decodes only after all bytes are collected, so UTF-8 characters split across two
            // 4096-byte chunks still decode correctly.
            return out.toString("UTF-8");
        }
    }
}
