/*
 * OkHttp interceptor that adds the stored access token as a Bearer header. On a 401 it refreshes
 * the token once through the refresh client and retries the request. Refreshing runs under
 * refreshLock, so only one thread at a time decides whether to refresh. A failed refresh clears
 * the stored tokens and passes the original 401 through.
 */
package app.core;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenRefreshInterceptor implements Interceptor {
    public final SecureTokenStore tokenStore;
    public final RefreshClient api;
    public final Object refreshLock = new Object();
    /**
     * Set and cleared only while refreshLock is held, so no other thread sees it true inside the
     * lock.
     */
    public volatile boolean refreshing = false;

    public TokenRefreshInterceptor(Context context, RefreshClient api) {
        this.tokenStore = SecureTokenStore.getInstance(context);
        this.api = api;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        String accessToken = tokenStore.getAccessToken();
        // Without a token the request goes out unchanged, and a 401 comes back without any
        // refresh.
        if (accessToken == null || accessToken.isEmpty()) {
            return chain.proceed(originalRequest);
        }

        Request authenticatedRequest = originalRequest.newBuilder()
                .header("Authorization", "Bearer " + accessToken)
                .build();

        Response response = chain.proceed(authenticatedRequest);

        if (response.code() == 401) {
            synchronized (refreshLock) {
                // If the stored token differs from the one just rejected, another thread already
                // refreshed it. The request is retried without refreshing again. The 401 response
                // is closed before any retry, so its connection can be reused; it is returned
                // unread when there is no retry.
                String newToken = tokenStore.getAccessToken();
                if (newToken != null && !newToken.equals(accessToken)) {
                    response.close();
                    return retryWithToken(chain, originalRequest);
                }

                // Inside the lock this flag is true only when the same thread re-enters intercept
                // during refreshAccessToken, because the lock is reentrant; that nested call
                // returns its 401 without starting a second refresh.
                if (!refreshing) {
                    refreshing = true;
                    try {
                        boolean refreshed = refreshAccessToken();
                        // A 401 from the retry is returned as is; it does not trigger another
                        // refresh.
                        if (refreshed) {
                            response.close();
                            return retryWithToken(chain, originalRequest);
                        } else {
                            // The original 401 is handed back after the stored tokens are cleared.
                            tokenStore.clearTokens();
                            return response;
                        }
                    } finally {
                        refreshing = false;
                    }
                } else {
                    return response;
                }
            }
        }

        return response;
    }

    /**
     * Returns true only when a refresh token is stored, the server answers with a success status,
     * the body contains "success":true and an accessToken value can be cut out of it. Any
     * exception along the way yields false.
     */
    public final boolean refreshAccessToken() {
        String newAccessToken;
        String json;
        try {
            newAccessToken = null;
            String refreshToken = null;
            try {
                refreshToken = tokenStore.prefs.getString("refresh_token", null);
            } catch (Exception ignored) {
            }
            if (refreshToken == null || refreshToken.isEmpty()) {
                return false;
            }

            Response response = api.refreshToken(refreshToken);

            if (response == null || !response.isSuccessful()) {
                if (response != null) {
                    response.close();
                }
                return false;
            }

            // string() reads the whole body and closes it, so this response needs no explicit
            // close.
            json = response.body().string();

            // Exact substring test, so different spacing such as "success": true fails it.
            if (!json.contains("\"success\":true")) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        try {
            // The key with its opening quote is 15 characters long, so start lands on the token's
            // first character, and the value ends at the next quote. Example:
            // {"accessToken":"abc"} yields abc.
            int start = json.indexOf("\"accessToken\":\"");
            if (start != -1) {
                start += 15;
                int end = json.indexOf("\"", start);
                if (end != -1) {
                    newAccessToken = json.substring(start, end);
                }
            }
        } catch (Exception ignored) {
        }

        if (newAccessToken != null) {
            try {
                // Expiry is now plus 7 days, or 604,800,000 ms; apply updates the in-memory
                // preferences at once and writes to disk in the background.
                long expiry = 7 * 24 * 60 * 60 * 1000L + System.currentTimeMillis();
                tokenStore.prefs.edit()
                        .putString("access_token", newAccessToken)
                        .putLong("token_expiry", expiry)
                        .apply();
            } catch (Exception ignored) {
            }
            return true;
        }

        return false;
    }

    /**
     * Reads the token from the store again, so the retry uses whatever the refresh or another
     * thread saved. With no token it fails with an IOException rather than sending the request
     * without one.
     */
    public final Response retryWithToken(Chain chain, Request originalRequest) throws IOException {
        String accessToken = tokenStore.getAccessToken();
        if (accessToken == null) {
            throw new IOException("刷新令牌后仍然无法获取访问令牌");
        }

        Request newRequest = originalRequest.newBuilder()
                .header("Authorization", "Bearer " + accessToken)
                .build();
        return chain.proceed(newRequest);
    }
}
