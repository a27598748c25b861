/*
 * Reads a JSON reply and, when success is true, passes data.claimed (false if absent) to the
 * activity's share-button update. A failed or malformed reply, or one with no data, leaves the
 * button untouched because the exception is ignored.
 */
package com.pelmevia.piano.activity;

import app.core.JsonApi;

import org.json.JSONObject;

class SubscriptionClaimHandler implements JsonApi.ResponseCallback {
    public final SubscriptionActivity owner;

    public SubscriptionClaimHandler(SubscriptionActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            boolean success = json.optBoolean("success", false);
            if (success) {
                JSONObject data = json.getJSONObject("data");
                boolean claimed = data.optBoolean("claimed", false);
                owner.updateShareButton(claimed);
            }
        } catch (Exception e) {
        }
    }
}
