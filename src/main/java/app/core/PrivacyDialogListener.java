/*
 * Handles the two buttons of a privacy agreement dialog: mode 0 declines by closing the dialog and
 * finishing the host activity, and any other mode records consent and starts app initialization.
 */
package app.core;

import android.app.AlertDialog;
import android.view.View;

import com.pelmevia.piano.PianoWaterfallApplication;
import android.content.Context;

public final class PrivacyDialogListener implements View.OnClickListener {
    public final int mode;
    public final AgreementDialogController host;
    public final AlertDialog dialog;

    public PrivacyDialogListener(AgreementDialogController host, AlertDialog alertDialog, int mode) {
        this.mode = mode;
        this.host = host;
        this.dialog = alertDialog;
    }
    
    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0: {
                this.dialog.dismiss();
                this.host.activity.finish();
                return;
            }
            default: {
                // The flag is written before initAll runs; apply updates the in-memory preferences
                // at once and writes to disk in the background.
                this.host.activity.getSharedPreferences("piano_app_prefs", Context.MODE_PRIVATE).edit().putBoolean("privacy_policy_agreed", true).apply();
                // initAll is skipped while the application instance is unset, but the consent flag
                // is still saved.
                if (PianoWaterfallApplication.instance != null) {
                    PianoWaterfallApplication.instance.initAll();
                }
                this.dialog.dismiss();
                return;
            }
        }
    }
}
