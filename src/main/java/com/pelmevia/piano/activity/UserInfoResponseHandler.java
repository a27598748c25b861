/*
 * Saves VIP details from a successful JSON reply under the login type and id given at
 * construction. Unsuccessful or malformed replies, or replies without a data object, save nothing.
 */
package com.pelmevia.piano.activity;

import app.core.JsonApi;
import app.core.UserSessionManager;

import org.json.JSONObject;

class UserInfoResponseHandler implements JsonApi.ResponseCallback {
    public final UserSessionManager userStore;
    public final String loginType;
    public final String loginId;

    public UserInfoResponseHandler(UserSessionManager userStore, String loginType, String loginId) {
        this.userStore = userStore;
        this.loginType = loginType;
        this.loginId = loginId;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            boolean success = json.optBoolean("success", false);
            if (success) {
                JSONObject data = json.getJSONObject("data");
                // The whole data object goes to saveVipInfo along with the stored loginType and
                // loginId.
                UserSessionManager.saveVipInfo(data, loginType, loginId);
            }
        } catch (Exception e) {
        }
    }
}
