/*
 * Sends JSON POST requests through one shared OkHttp client and returns the response body as text.
 * postJsonRequest adds a bearer header when it is given a token. On a 401 it calls
 * refreshAccessToken, which posts the stored refresh token, saves the new access token, its
 * lifetime and the save time through ConfigManager, and returns the token. The original request is
 * then sent once more with that token.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ApiClient {

    /**
     * Both request paths use this client; a connect, read or write phase that runs past 10 seconds
     * fails with an IOException.
     */
    public static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static String postJsonRequest(String url, String jsonBody, String accessToken) throws IOException {
        RequestBody body = RequestBody.create(jsonBody, JSON_MEDIA_TYPE);
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(body);
        // A null or empty token sends the request with no Authorization header.
        if (accessToken != null && !accessToken.isEmpty()) {
            requestBuilder.addHeader("Authorization", "Bearer " + accessToken);
        }
        Request request = requestBuilder.build();
        // execute is synchronous and blocks the calling thread until a response arrives or a
        // timeout fires.
        Response response = HTTP_CLIENT.newCall(request).execute();
        try {
            // Only a 401 leads to a refresh and a single retry. The retry's status is not checked,
            // and every other first status, error codes included, falls through and returns its
            // body text.
            if (response.code() == 401) {
                response.close();
                String newAccessToken = refreshAccessToken();
                // Every kind of refresh failure shows up here as a null token, so the caller gets
                // one IOException.
                if (newAccessToken == null) {
                    throw new IOException("令牌已过期且刷新失败，请重新登录");
                }
                RequestBody retryBody = RequestBody.create(jsonBody, JSON_MEDIA_TYPE);
                Response retryResponse = HTTP_CLIENT.newCall(
                        new Request.Builder().url(url).post(retryBody)
                                .addHeader("Authorization", "Bearer " + newAccessToken)
                                .build()).execute();
                try {
                    if (retryResponse.body() == null) {
                        throw new IOException("重试请求响应体为空");
                    }
                    return retryResponse.body().string();
                } finally {
                    retryResponse.close();
                }
            }
            if (response.body() == null) {
                throw new IOException("响应体为空");
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    /**
     * Returns null instead of throwing in these cases: no ConfigManager instance, an empty refresh
     * token, a non-2xx status, a false or missing success flag, or any exception such as malformed
     * JSON or a missing data or accessToken field.
     */
    public static String refreshAccessToken() {
        try {
            ConfigManager configMgr = ConfigManager.instance;
            if (configMgr == null) return null;
            String refreshToken = (String) configMgr.getConfig("", "JWT_REFRESH_TOKEN");
            if (refreshToken.isEmpty()) return null;
            JSONObject body = new JSONObject();
            body.put("refreshToken", refreshToken);
            RequestBody requestBody = RequestBody.create(body.toString(), JSON_MEDIA_TYPE);
            Request request = new Request.Builder()
                    .url("https://api.backend.example:8443/api/auth/refresh")
                    .post(requestBody)
                    .build();
            Response response = HTTP_CLIENT.newCall(request).execute();
            try {
                if (response.body() == null) return null;
                String responseBody = response.body().string();
                if (!response.isSuccessful()) {
                    return null;
                }
                JSONObject json = new JSONObject(responseBody);
                if (!json.optBoolean("success", false)) {
                    return null;
                }
                JSONObject data = json.getJSONObject("data");
                String newAccessToken = data.getString("accessToken");
                // expiresIn falls back to 900 when it is absent or not numeric. The token, its
                // lifetime and the current time in milliseconds are then stored as three separate
                // settings.
                int expiresIn = data.optInt("expiresIn", 900);
                configMgr.setConfig(newAccessToken, "JWT_ACCESS_TOKEN");
                configMgr.setConfig(expiresIn, "JWT_EXPIRES_IN");
                configMgr.setConfig(System.currentTimeMillis(), "JWT_TOKEN_TIME");
                return newAccessToken;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

}
