/*
 * ResponseHandler is both the OkHttp callback and the main-thread Runnable. The worker thread
 * stores the body and then posts the same object, so body is set before run reads it.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON to the backend without blocking the caller and answers on the main thread: the
 * response text goes to onResponse, a network failure to onError through NetworkErrorNotifier.
 */
public final class NetworkClient {
    /**
     * One handler, shared by all requests, on the main looper. Both the response and the error
     * paths post through it.
     */
    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onResponse(String response);

        void onError(String error);
    }

    public static void post(String url, String jsonBody, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(jsonBody, ApiClient.JSON_MEDIA_TYPE))
                .build();
        // enqueue returns at once. The handler is called later on an OkHttp worker thread.
        ApiClient.HTTP_CLIENT.newCall(request).enqueue(new ResponseHandler(callback));
    }

    static final class ResponseHandler implements okhttp3.Callback, Runnable {
        public final Callback callback;
        public String body;

        ResponseHandler(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // The failure goes to the main thread wrapped in NetworkErrorNotifier, with kind 0.
            MAIN_HANDLER.post(new NetworkErrorNotifier(callback, e, 0));
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                // string() reads the whole body. A read failure takes the same path as a network
                // failure.
                body = response.body().string();
            } catch (IOException e) {
                onFailure(call, e);
                return;
            } finally {
                // The response is closed on both the success path and the read-failure path.
                response.close();
            }
            MAIN_HANDLER.post(this);
        }

        @Override
        public void run() {
            // With a null callback the response is dropped without error.
            if (callback != null) {
                callback.onResponse(body);
            }
        }
    }
}
