/*
 * Opens account screens when the VIP controller calls back. onUpgrade starts SettingsActivity for
 * a result and onCancel starts SubscriptionActivity. Both reach the launching Activity through the
 * owner's ButtonColorUpdater, so that updater must be set first.
 */
package com.pelmevia.piano.activity;

import android.app.Activity;
import android.content.Intent;

import app.core.VipController;

class AccountActionListener implements VipController.VipListener {
    public final MainActivityComponents owner;

    public AccountActionListener(MainActivityComponents owner) {
        this.owner = owner;
    }

    @Override
    public void onUpgrade() {
        ButtonColorUpdater btn = owner.buttonColorUpdater;
        Activity btnActivity = btn.activity;
        Intent btnSettings = new Intent(btnActivity, SettingsActivity.class);
        // Request code 1001 is the same one PracticeSettingsListener.onUserSettings uses when it
        // starts this screen.
        btnActivity.startActivityForResult(btnSettings, 1001);
    }

    @Override
    public void onCancel() {
        ButtonColorUpdater btn = owner.buttonColorUpdater;
        Activity btnActivity = btn.activity;
        Intent subIntent = new Intent(btnActivity, SubscriptionActivity.class);
        btnActivity.startActivity(subIntent);
    }
}
