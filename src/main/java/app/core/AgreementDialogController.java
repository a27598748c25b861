/*
 * Holds the Activity that the consent dialog's listeners use to start the agreement screens.
 */
package app.core;

import android.app.Activity;

/**
 * The activity behind the first-run consent dialog, for its buttons and links.
 */
public final class AgreementDialogController {
    public final Activity activity;

    public AgreementDialogController(Activity activity) {
        this.activity = activity;
    }
}
