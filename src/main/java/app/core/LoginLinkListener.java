/*
 * One listener class serves every link of the login screen; kind, fixed at construction, selects
 * what a click does.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelmevia.piano.activity.LoginActivity;

/**
 * The links of the login screen: 0 back, 1 user agreement, 2 privacy policy, 3 the ICP filing
 * text, 4 the public-security filing text (both open their public registry in the browser).
 */
public final class LoginLinkListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int kind;

    public LoginLinkListener(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
            case 2:
                // kind 1 passes true and kind 2 false, selecting which document
                // AgreementLinkListener opens.
                AgreementLinkListener.open(activity, kind == 1);
                return;
            default:
                // Every kind other than 0, 1 and 2 lands here; only kind 3 gets the first
                // registry, all others the second.
                String url = kind == 3 ? "https://beian.miit.gov.cn/" : "https://www.beian.gov.cn/";
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    activity.showToast("无法打开浏览器");
                }
        }
    }
}
