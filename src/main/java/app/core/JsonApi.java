/*
 * Each request gets its own JsonApi, which serves first as the OkHttp callback on a background
 * thread and then as the Runnable posted to the main thread, carrying the response text in body
 * between the two.
 */
package app.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GETs JSON from the backend without blocking the caller and hands the response text to a
 * ResponseCallback on the main thread. A request that fails gets no answer.
 */
public final class JsonApi implements Callback, Runnable {
    public interface ResponseCallback {
        void onResponse(String response);
    }

    public final ResponseCallback callback;
    public String body;

    JsonApi(ResponseCallback callback) {
        this.callback = callback;
    }

    static void get(String url, String accessToken, ResponseCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        // The bearer header is added only for a non-null, non-empty token; otherwise the request
        // goes out without it.
        if (accessToken != null && !accessToken.isEmpty()) {
            builder.addHeader("Authorization", "Bearer " + accessToken);
        }
        ApiClient.HTTP_CLIENT.newCall(builder.build()).enqueue(new JsonApi(callback));
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Any HTTP status reaches here, so error bodies are delivered too; the response is closed
        // even when reading the body throws, and then no callback runs.
        try {
            body = response.body().string();
        } finally {
            response.close();
        }
        NetworkClient.MAIN_HANDLER.post(this);
    }

    @Override
    public void run() {
        callback.onResponse(body);
    }
}
