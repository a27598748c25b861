/*
 * Handles the HTTP response to a login request. On a successful status whose JSON body has success
 * set to true, it reads accessToken and refreshToken from the data object and expiresIn with a
 * default. It stores them through the owner's token store together with this user and device id,
 * and then notifies the listener held inside the LoginListenerWrapper.
 */
package app.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class LoginCallback implements Callback {
    public final RefreshClient.LoginListener listener;
    public final String userId;
    public final String deviceId;
    public final RefreshClient owner;

    public LoginCallback(RefreshClient owner, RefreshClient.LoginListener listener, String userId, String deviceId) {
        this.owner = owner;
        this.listener = listener;
        this.userId = userId;
        this.deviceId = deviceId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.getMessage();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        RefreshClient.LoginListener promiseCallback = this.listener;
        // Reads the whole body as text; it is only parsed as JSON when the status is successful.
        String responseBody = response.body().string();
        if (response.isSuccessful()) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                if (jsonObject.optBoolean("success", false)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String accessToken = data.getString("accessToken");
                    String refreshToken = data.getString("refreshToken");
                    // optLong falls back to 604800 when the field is missing or cannot be read as
                    // a number.
                    long expiresIn = data.optLong("expiresIn", 604800);
                    this.owner.tokenStore.saveTokens(accessToken, refreshToken, this.userId, this.deviceId, expiresIn);
                    ((LoginListenerWrapper) promiseCallback).listener.onSuccess();
                    return;
                } else {
                    jsonObject.optString("message", "登录失败");
                    return;
                }
            } catch (Exception e) {
                // Any exception while parsing, saving or notifying ends handling here, with
                // nothing returned to the caller.
                return;
            }
        }
        response.code();
        response.code();
    }
}
