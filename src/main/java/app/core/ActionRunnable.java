/*
 * Runs one of four deferred actions as a Runnable: kind 1 calls AudioPlayer.loadSamples, 5 calls
 * FingeringManager.flushPending, 7 leaves login for the main screen, and 16 leaves settings for
 * login; any other kind does nothing.
 */
package app.core;

import android.content.Intent;

import com.pelmevia.piano.activity.LoginActivity;
import com.pelmevia.piano.activity.MainActivity;
import com.pelmevia.piano.activity.SettingsActivity;

/**
 * One Runnable for several deferred actions; kind picks the action and the type of target.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Its type must match kind, e.g. kind 7 needs a LoginActivity, or run throws
     * ClassCastException.
     */
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                AudioPlayer.loadSamples((AudioPlayer) target);
                break;
            case 5:
                FingeringManager.flushPending((FingeringManager) target);
                break;
            case 7: {
                LoginActivity login = (LoginActivity) target;
                login.startActivity(new Intent(login, MainActivity.class));
                // Finishing after starting MainActivity removes login from the back stack, so Back
                // from the main screen does not return to it.
                login.finish();
                break;
            }
            case 16: {
                SettingsActivity settings = (SettingsActivity) target;
                // NEW_TASK with CLEAR_TASK empties the whole task before login opens, so no
                // earlier screen stays behind it.
                settings.startActivity(new Intent(settings, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                settings.finish();
                break;
            }
        }
    }
}
