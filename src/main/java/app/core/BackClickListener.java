/*
 * Serves the back buttons of several screens with one class, choosing the behaviour by kind at
 * click time.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import androidx.activity.ComponentActivity;

/**
 * The on-screen back buttons. Kind 3 (song list) acts as the system back key, so the song list's
 * own back handling runs. Every other kind (0 agreement, 2 PDF viewer) closes the screen.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public BackClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3:
                ((ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
