/*
 * Handles taps on the consent dialog's links by starting AgreementActivity with an agreement_type
 * extra; open can also be called directly with any activity.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelmevia.piano.activity.AgreementActivity;

/**
 * A link in the consent dialog: kind 0 opens the user agreement, any other the privacy policy.
 */
public final class AgreementLinkListener implements View.OnClickListener {
    public final AgreementDialogController host;
    public final int kind;

    public AgreementLinkListener(AgreementDialogController host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // host.activity is read at click time, not when the listener is built.
        open(host.activity, kind == 0);
    }

    /** Opens the user agreement, or else the privacy policy. */
    public static void open(Activity activity, boolean userAgreement) {
        // The extra's two values, user_agreement and privacy_policy, are the only ones sent.
        activity.startActivity(new Intent(activity, AgreementActivity.class)
                .putExtra("agreement_type", userAgreement ? "user_agreement" : "privacy_policy"));
    }
}
