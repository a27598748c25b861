/*
 * Routes every button of the settings screen through one click listener; the kind, fixed at
 * construction, picks the action. Kinds 2 to 4 inflate a layout into an AlertDialog and wire its
 * buttons before showing it. The other kinds start or finish an activity, or hand off to
 * AgreementLinkListener.
 */
package app.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.pelmevia.piano.activity.LoginActivity;
import com.pelmevia.piano.activity.SettingsActivity;

/**
 * The settings screen's actions: 0 log in, 1 back, 2 customer service, 3 log out and log in
 * again, 4 delete the account, 5 user agreement, 6 privacy policy.
 */
public final class SettingsClickListener implements View.OnClickListener {
    /** The customer service WeChat id that the contact dialog copies before it opens WeChat. */
    public static final String CUSTOMER_SERVICE_WECHAT = "pelmevia_piano_service";

    public final SettingsActivity activity;
    public final int kind;

    public SettingsClickListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, LoginActivity.class));
                return;
            case 1:
                activity.finish();
                return;
            case 2: {
                // Inflated with a null root, since the dialog sets the view itself.
                View content = activity.getLayoutInflater().inflate(R.Layout.dialog_customer_service, null);
                AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).create();
                // The id is copied before WeChat is looked for, so it stays on the clipboard even
                // when WeChat is missing or fails to open.
                content.findViewById(R.Id.addWechatButton).setOnClickListener(v -> {
                    ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                            .setPrimaryClip(ClipData.newPlainText("wechat", CUSTOMER_SERVICE_WECHAT));
                    Toast.makeText(activity, R.Strings.contact_us_wechat_copied, Toast.LENGTH_SHORT).show();
                    // Null when no app with that package can be launched, which is taken to mean
                    // WeChat is not installed.
                    Intent wechat = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (wechat == null) {
                        Toast.makeText(activity, R.Strings.contact_us_wechat_not_installed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // startActivity can still throw, for example ActivityNotFoundException, so the
                    // failure becomes a toast instead of a crash.
                    try {
                        activity.startActivity(wechat);
                    } catch (Exception e) {
                        Toast.makeText(activity, R.Strings.contact_us_open_wechat_failed, Toast.LENGTH_SHORT).show();
                    }
                });
                content.findViewById(R.Id.closeButton).setOnClickListener(v -> dialog.dismiss());
                dialog.show();
                return;
            }
            case 3:
            // Log out and delete share one flow; only the layout and the message depend on the
            // kind.
            case 4: {
                View content = activity.getLayoutInflater().inflate(
                        kind == 3 ? R.Layout.dialog_logout : R.Layout.dialog_delete_account, null);
                AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).create();
                content.findViewById(R.Id.confirmButton).setOnClickListener(v -> {
                    // Dismissed first so the dialog does not stay over the message that follows.
                    dialog.dismiss();
                    activity.showMessageThenRun(kind == 3 ? "已退出登录，请重新登录" : "账号信息已清除", 1000);
                });
                content.findViewById(R.Id.cancelButton).setOnClickListener(v -> dialog.dismiss());
                dialog.show();
                return;
            }
            default:
                // True only for kind 5, so kind 6 and any other unlisted kind pass false.
                AgreementLinkListener.open(activity, kind == 5);
        }
    }
}
