/*
 * Decides VIP status from a stored expiry time in milliseconds and reflects it in the UI: it loads
 * a circular avatar through Glide, shows an upgrade dialog, and tints a VIP badge. The view fields
 * start null and are assigned from outside, and every UI method checks them for null first.
 * updateVipView calls isVip each time it runs, so the badge follows the current clock. The only
 * outward signal is listener.onUpgrade, fired from the dialog's upgrade button.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Preconditions;
import com.google.android.material.button.MaterialButton;
import com.pelmevia.piano.activity.MainActivity;

public class VipController {
    public final Activity activity;
    public final ConfigManager preferences;
    /**
     * Optional callback; may stay null, in which case the upgrade button only closes the dialog.
     */
    public VipListener listener;

    public ImageView logoView;
    public LinearLayout contentLayout;
    public TextView vipBadge;
    public ImageButton vipButton;
    public ImageView avatarView;

    public interface VipListener {
        void onUpgrade();
        void onCancel();
    }

    public VipController(MainActivity activity, ConfigManager preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    /**
     * Returns false when preferences is null. Otherwise it reads VIP_EXPIRY_TIME from the shared
     * AppSettings config, or from preferences if obtaining AppSettings throws.
     */
    public final boolean isVip() {
        if (preferences == null) return false;
        AppSettings appSettings;
        try {
            // 优先使用AppSettings中的VIP到期时间
            synchronized (AppSettings.class) {
                // Lazily creates the process-wide AppSettings under the class lock, so concurrent
                // callers build at most one instance.
                if (AppSettings.instance == null) {
                    AppSettings.instance = new AppSettings(activity);
                }
                appSettings = AppSettings.instance;
            }
        } catch (Exception ignored) {
            try {
                // AppSettings不可用时检查本地过期时间
                long expiryTime = Long.parseLong((String) preferences.getConfig("0", "VIP_EXPIRY_TIME"));
                long currentTime = System.currentTimeMillis();
                // Strict comparison: with expiry 1000 and current time 1000 the result is false,
                // and at 999 it is true.
                boolean isVip = expiryTime > currentTime;

                // 本地验证VIP状态
                String.format("VIP状态检查（本地验证） - 当前时间: %d, 到期时间: %d, 是否VIP: %b",
                        currentTime, expiryTime, isVip);
                return isVip;
            } catch (Exception e) {
                return false;
            }
        }

        try {
            // A missing value, a non-String value or non-numeric text throws, and any of these
            // yields false.
            return Long.parseLong((String) appSettings.config.getConfig("0", "VIP_EXPIRY_TIME")) > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * avatarUrl must not be null, because it is trimmed before the try block; a blank string shows
     * the default icon without starting a load.
     */
    public final void loadAvatar(String avatarUrl) {
        if (avatarView == null) return;

        if (avatarUrl.trim().isEmpty()) {
            avatarView.setImageResource(R.Drawable2.ic_user_default);
            return;
        }

        try {
            // Circle-cropped and unanimated, with the default icon as placeholder and error image,
            // caching both source and transformed data on disk.
            RequestOptions options = new RequestOptions()
                    .transform(new CircleCrop())
                    .placeholder(R.Drawable2.ic_user_default)
                    .error(R.Drawable2.ic_user_default)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Preconditions.checkNotNull(activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            RequestManager requestManager = Glide.with(activity);
            requestManager.asDrawable()
                    .load(avatarUrl)
                    .apply(options)
                    .into(avatarView);

        } catch (Exception e) {
            // Covers only exceptions thrown while the request is set up; failures during the load
            // itself show the error drawable.
            avatarView.setImageResource(R.Drawable2.ic_user_default);
        }
    }

    /**
     * Builds a new dialog on every call. featureName goes into the feature text view when the
     * layout has one.
     */
    public final void showUpgradeDialog(String featureName) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.Layout.dialog_vip_upgrade, null);
        dialog.setContentView(view);
        DialogWindowUtils.applyWindowStyle(dialog, activity);

        TextView featureNameText = view.findViewById(R.Id.featureNameText);
        if (featureNameText != null) {
            featureNameText.setText(featureName);
        }

        MaterialButton upgradeButton = view.findViewById(R.Id.upgradeButton);
        MaterialButton cancelButton = view.findViewById(R.Id.cancelButton);

        if (upgradeButton != null) {
            // Dismisses before notifying, so the listener runs with the dialog already closed.
            upgradeButton.setOnClickListener(v2 -> {
                dialog.dismiss();
                if (listener != null) listener.onUpgrade();
            });
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(v2 -> dialog.dismiss());
        }

        dialog.show();
    }

    /**
     * The logo, hidden content and visible button are set the same way regardless of status; only
     * the badge colour depends on isVip, gold when active and gray otherwise, and its text is
     * always "VIP".
     */
    public final void updateVipView() {
        if (preferences == null) return;
        if (logoView != null) {
            logoView.setImageResource(R.Mipmap.ic_launcher);
        }
        if (contentLayout != null) contentLayout.setVisibility(View.GONE);
        if (vipButton != null) vipButton.setVisibility(View.VISIBLE);
        if (vipBadge != null) {
            boolean isVip = isVip();
            vipBadge.setText("VIP");
            if (isVip) {
                vipBadge.setTextColor(ColorResolver.getColor(activity.getResources(),
                        R.Color2.vip_gold));
            } else {
                vipBadge.setTextColor(ColorResolver.getColor(activity.getResources(),
                        R.Color2.vip_gray));
            }
            vipBadge.setVisibility(View.VISIBLE);
        }
    }
}
