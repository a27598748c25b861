package app.core;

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
        host.activity.startActivity(new Intent(host.activity, AgreementActivity.class)
                .putExtra("agreement_type", kind == 0 ? "user_agreement" : "privacy_policy"));
    }
}
