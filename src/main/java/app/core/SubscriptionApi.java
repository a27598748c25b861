/*
 * Both calls send a GET through JsonApi with the access token and pass the reply to the callback.
 * fetchUserInfo adds loginType and deviceId as query parameters, which the okhttp builder
 * percent-encodes.
 */
package app.core;

import okhttp3.HttpUrl;

/**
 * The subscription screen's reads from the backend: the VIP state in the user info and whether the
 * share reward was claimed.
 */
public final class SubscriptionApi {
    static final String USER_INFO_URL = "https://api.backend.example:8443/api/user/info";
    static final String CLAIM_STATUS_URL = "https://api.app.example:8443/api/payment/vip/share-reward/status";

    public static void queryClaimStatus(String accessToken, JsonApi.ResponseCallback callback) {
        JsonApi.get(CLAIM_STATUS_URL, accessToken, callback);
    }

    public static void fetchUserInfo(String loginType, String deviceId, String accessToken, JsonApi.ResponseCallback callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, so the constant must
        // stay a valid address.
        HttpUrl url = HttpUrl.get(USER_INFO_URL).newBuilder()
                .addQueryParameter("loginType", loginType)
                .addQueryParameter("deviceId", deviceId)
                .build();
        JsonApi.get(url.toString(), accessToken, callback);
    }
}
