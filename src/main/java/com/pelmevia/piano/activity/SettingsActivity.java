/*
 * Shows the account profile and VIP status from values in ConfigManager.instance, and wires the
 * settings buttons to SettingsClickListener instances. onCreate finds the views, attaches
 * listeners and calls loadUserInfo, and onResume calls loadUserInfo again so values stored while
 * the screen was hidden appear on return. loadUserInfo picks one of three display states from the
 * stored login type and nickname. The two logged-in states call refreshVipCountdown and
 * loadAvatar, while the logged-out state makes the avatar, nickname and login-type views start a
 * login. showMessageThenRun logs the session out and schedules an ActionRunnable on the main
 * thread.
 */
package com.pelmevia.piano.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;

import java.util.Date;

import app.core.ActionRunnable;
import app.core.ColorResolver;
import app.core.ConfigManager;
import app.core.R;
import app.core.SettingsClickListener;
import app.core.UserSessionManager;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Set from ConfigManager.instance in onCreate; every state method reads profile and VIP values
     * through it, and loadUserInfo stops with a toast while it is null.
     */
    public ConfigManager configManager;

    public static final int DEFAULT_INT = 0;

    public ImageButton backButton;
    public ImageView userAvatarView;
    public TextView nicknameText;
    public TextView loginTypeText;
    public TextView genderText;
    public TextView locationText;
    public TextView userIdText;
    public TextView vipCountdownText;
    public MaterialButton customerServiceButton;
    public MaterialButton reLoginButton;
    public MaterialButton deleteAccountButton;
    public TextView userAgreementLink;
    public TextView privacyPolicyLink;

    /**
     * Order matters: initViews must fill the view fields before setupListeners and loadUserInfo
     * dereference them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.Layout.activity_settings);
        configManager = ConfigManager.instance;
        initViews();
        setupListeners();
        loadUserInfo();
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadUserInfo();
    }

    private void initViews() {
        backButton = findViewById(R.Id.backButton);
        userAvatarView = findViewById(R.Id.userAvatarView);
        nicknameText = findViewById(R.Id.userNicknameText);
        loginTypeText = findViewById(R.Id.loginTypeText);
        genderText = findViewById(R.Id.userGenderText);
        locationText = findViewById(R.Id.userLocationText);
        userIdText = findViewById(R.Id.userIdText);
        vipCountdownText = findViewById(R.Id.vipCountdownText);
        customerServiceButton = findViewById(R.Id.customerServiceButton);
        reLoginButton = findViewById(R.Id.reLoginButton);
        deleteAccountButton = findViewById(R.Id.deleteAccountButton);
        userAgreementLink = findViewById(R.Id.userAgreementLink);
        privacyPolicyLink = findViewById(R.Id.privacyPolicyLink);
    }

    private void setupListeners() {
        // Each button gets its own SettingsClickListener holding this activity and a distinct code
        // from 1 to 6; code 0 is used only by showLoggedOutState.
        backButton.setOnClickListener(new SettingsClickListener(this, 1));
        customerServiceButton.setOnClickListener(new SettingsClickListener(this, 2));
        reLoginButton.setOnClickListener(new SettingsClickListener(this, 3));
        deleteAccountButton.setOnClickListener(new SettingsClickListener(this, 4));
        userAgreementLink.setOnClickListener(new SettingsClickListener(this, 5));
        privacyPolicyLink.setOnClickListener(new SettingsClickListener(this, 6));
    }
    /**
     * Login type "wechat" with a non-empty nickname gives the WeChat state, any other non-null
     * type with a non-empty nickname gives the phone state, and anything else gives the logged-out
     * state. For example, type "alipay" with nickname "abc" goes to showPhoneLoginState, which
     * labels it as an Alipay login. Exceptions from reading or casting config values end in a
     * toast rather than a crash.
     */
    public final void loadUserInfo() {
        if (configManager == null) {
            Toast.makeText(this, "配置管理器未初始化", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            String loginType = (String) configManager.getConfig(null, "USER_LOGIN_TYPE");
            String nickname = (String) configManager.getConfig("", "USER_NICKNAME");
            // Only the logged-out state sends these taps to the login.
            userAvatarView.setOnClickListener(null);
            nicknameText.setOnClickListener(null);
            loginTypeText.setOnClickListener(null);

            if ("wechat".equals(loginType) && !nickname.isEmpty()) {
                showWechatLoginState();
            } else if (loginType != null && !nickname.isEmpty()) {
                showPhoneLoginState();
            } else {
                showLoggedOutState();
            }
        } catch (Exception e) {
            Toast.makeText(this, "加载用户信息失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the nickname and avatar and hides the login-type, gender, location and ID rows. Unlike
     * the phone state, it passes the avatar to loadAvatar even when it is empty, and loadAvatar
     * then sets the default square image.
     */
    public final void showWechatLoginState() {
        String nickname = (String) configManager.getConfig("微信用户", "USER_NICKNAME");
        String openid = (String) configManager.getConfig("", "USER_OPENID");
        String avatar = (String) configManager.getConfig("", "USER_AVATAR");
        int sex = (Integer) configManager.getConfig(0, "USER_SEX");
        String country = (String) configManager.getConfig("", "USER_COUNTRY");
        String province = (String) configManager.getConfig("", "USER_PROVINCE");
        String city = (String) configManager.getConfig("", "USER_CITY");

        nicknameText.setText(nickname);
        loginTypeText.setVisibility(View.GONE);
        genderText.setVisibility(View.GONE);
        locationText.setVisibility(View.GONE);
        userIdText.setVisibility(View.GONE);
        refreshVipCountdown();
        if (customerServiceButton != null) {
            customerServiceButton.setVisibility(View.VISIBLE);
        }
        loadAvatar(avatar);
    }

    /**
     * The label comes from the stored type, which defaults to "phone", so any type other than
     * wechat or alipay is shown as a phone login. With no avatar URL it shows the launcher icon
     * rather than the default square image.
     */
    public final void showPhoneLoginState() {
        String phoneNumber = (String) configManager.getConfig("", "user_phone_number");
        String nickname = (String) configManager.getConfig("试用用户", "USER_NICKNAME");
        String loginType = (String) configManager.getConfig("phone", "USER_LOGIN_TYPE");

        nicknameText.setText(nickname);
        if ("wechat".equals(loginType)) {
            loginTypeText.setText("🟢 微信登录");
        } else if ("alipay".equals(loginType)) {
            loginTypeText.setText("🔵 支付宝登录");
        } else {
            loginTypeText.setText("📱 手机号登录");
        }
        loginTypeText.setVisibility(View.VISIBLE);
        genderText.setVisibility(View.GONE);
        locationText.setVisibility(View.GONE);
        userIdText.setVisibility(View.GONE);
        refreshVipCountdown();
        if (customerServiceButton != null) {
            customerServiceButton.setVisibility(View.VISIBLE);
        }
        String avatar = (String) configManager.getConfig("", "USER_AVATAR");
        if (avatar != null && !avatar.isEmpty()) {
            loadAvatar(avatar);
        } else {
            userAvatarView.setImageResource(R.Mipmap.ic_launcher);
        }
    }

    /**
     * Hides the VIP line directly because this state does not call refreshVipCountdown, and gives
     * the avatar, nickname and login-type views one shared listener with code 0.
     */
    public final void showLoggedOutState() {
        nicknameText.setText("未登录");
        loginTypeText.setText("点击登录");
        loginTypeText.setVisibility(View.VISIBLE);
        genderText.setVisibility(View.GONE);
        locationText.setVisibility(View.GONE);
        userIdText.setVisibility(View.GONE);
        vipCountdownText.setVisibility(View.GONE);
        userAvatarView.setImageResource(R.Drawable2.ic_user_default_square);
        SettingsClickListener loginListener = new SettingsClickListener(this, 0);
        userAvatarView.setOnClickListener(loginListener);
        nicknameText.setOnClickListener(loginListener);
        loginTypeText.setOnClickListener(loginListener);
        if (customerServiceButton != null) {
            customerServiceButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Whitespace-only URLs count as empty. Glide applies a circle crop and shows
     * ic_user_default_square both while loading and on failure. An exception thrown while starting
     * the request also falls back to that image.
     */
    public final void loadAvatar(String avatarUrl) {
        try {
            if (avatarUrl != null && !avatarUrl.trim().isEmpty()) {
                Glide.with(this).load(avatarUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.Drawable2.ic_user_default_square)
                        .error(R.Drawable2.ic_user_default_square)
                        .into(userAvatarView);
            } else {
                userAvatarView.setImageResource(R.Drawable2.ic_user_default_square);
            }
        } catch (Exception e) {
            userAvatarView.setImageResource(R.Drawable2.ic_user_default_square);
        }
    }

    /**
     * A stored VIP_EXPIRY_TIME in epoch milliseconds takes priority. If it is absent, malformed or
     * 0, the expiry is VIP_SUBSCRIBE_TIME plus the plan length. Any exception hides the line.
     */
    public final void refreshVipCountdown() {
        try {
            boolean isVipSubscribed = (Boolean) configManager.getConfig(false, "VIP_SUBSCRIBED");
            if (!isVipSubscribed) {
                vipCountdownText.setVisibility(View.GONE);
                return;
            }
            String expiryTimeStr = (String) configManager.getConfig(null, "VIP_EXPIRY_TIME");
            long expiryTime = 0;

            if (expiryTimeStr != null && !expiryTimeStr.isEmpty()) {
                try {
                    expiryTime = Long.parseLong(expiryTimeStr);
                } catch (NumberFormatException e) {
                    // A malformed value counts as no stored expiry time
                }
            }
            // Fallback example: a "yearly" plan subscribed at time T gives an expiry of T +
            // 31,536,000,000 ms. An unknown plan adds 0, so the expiry equals the subscribe time
            // and the check below reports it as expired.
            if (expiryTime == 0) {
                long subscribeTime = configManager.getLong("VIP_SUBSCRIBE_TIME");
                String vipPlan = (String) configManager.getConfig("monthly", "VIP_PLAN");
                if (subscribeTime == 0) {
                    vipCountdownText.setVisibility(View.GONE);
                    return;
                }
                long durationMs = 0;
                switch (vipPlan) {
                    case "monthly":
                        // The L suffix keeps the product in long; 365 days in milliseconds is
                        // 31,536,000,000, which is past the int range.
                        durationMs = 30L * 24 * 60 * 60 * 1000;
                        break;
                    case "yearly":
                        durationMs = 365L * 24 * 60 * 60 * 1000;
                        break;
                    default:
                        durationMs = 0;
                        break;
                }
                expiryTime = subscribeTime + durationMs;
            }
            long currentTime = System.currentTimeMillis();
            long remainingTime = expiryTime - currentTime;
            Date expiryDate = new Date(expiryTime);
            expiryDate.toString();
            // On expiry VIP_SUBSCRIBED is written as false, so the expired label shows only on
            // this call; later calls return at the subscription check and hide the line.
            if (remainingTime <= 0) {
                configManager.setConfig(false, "VIP_SUBSCRIBED");
                vipCountdownText.setText("VIP会员: 已过期");
                vipCountdownText.setTextColor(ColorResolver.getColor(getResources(), R.Color2.button_text_secondary));
                vipCountdownText.setVisibility(View.VISIBLE);
                return;
            }
            // Integer division rounds down: 36 hours left gives 1 day, and 20 hours gives 0, which
            // shows the under-one-day text. 86,400,000 fits in an int.
            long remainingDays = remainingTime / (24 * 60 * 60 * 1000);
            String countdownText;
            if (remainingDays > 0) {
                countdownText = String.format("VIP会员: 剩余%d天", remainingDays);
            } else {
                countdownText = "VIP会员: 剩余不足1天";
            }
            vipCountdownText.setText(countdownText);
            vipCountdownText.setTextColor(ColorResolver.getColor(getResources(), R.Color2.vip_gold));
            vipCountdownText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            vipCountdownText.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the session out first, then shows the message and posts ActionRunnable code 16 to the
     * main looper, so it runs delayMillis after the toast appears. If logout or scheduling throws,
     * a failure toast with the exception message is shown instead.
     */
    public final void showMessageThenRun(String message, long delayMillis) {
        try {
            UserSessionManager.getInstance(this).logout();
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this, 16), delayMillis);
        } catch (Exception e) {
            Toast.makeText(this, "操作失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
