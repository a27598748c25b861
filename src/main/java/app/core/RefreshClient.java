package app.core;

import android.content.Context;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The session's backend client: its OkHttp client sends the stored access token and refreshes it
 * on a 401 (TokenRefreshInterceptor); refreshToken exchanges a refresh token for a new access token.
 */
public class RefreshClient {
    /**
     * The body type of the refresh call; the JSON is sent as UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public final SecureTokenStore tokenStore;
    public final OkHttpClient client;

    /** A listener handed to the login response; LoginListenerWrapper carries the session's callback. */
    public interface LoginListener {
    }

    public RefreshClient(Context context) {
        this.tokenStore = SecureTokenStore.getInstance(context);
        // The interceptor receives this client so it can call refreshToken when a 401 comes back.
        this.client = new OkHttpClient.Builder()
                .addInterceptor(new TokenRefreshInterceptor(context, this))
                .build();
    }

    /**
     * Posts {refreshToken} to the refresh endpoint on the plain shared client, so the interceptor
     * does not take part in its own refresh. The caller reads and closes the response.
     */
    public Response refreshToken(String refreshToken) throws IOException {
        // JSONObject.quote escapes quotes and backslashes, so any token still yields a valid JSON
        // string.
        RequestBody body = RequestBody.create("{\"refreshToken\":" + JSONObject.quote(refreshToken) + "}", JSON);
        Request request = new Request.Builder()
                .url("https://api.backend.example:8443/api/auth/refresh")
                .post(body)
                .build();
        // execute blocks until the response arrives, so it must not be called on the main thread.
        // A non-2xx status still returns a Response; only a failed connection or read throws.
        return ApiClient.HTTP_CLIENT.newCall(request).execute();
    }
}
