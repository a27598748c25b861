/*
 * Shows the monthly and yearly membership plans, keeps the chosen plan in selectedPlan, and routes
 * clicks through SubscriptionClickListener instances told apart by an integer kind. On create it
 * builds the views, wires the listeners and reads the login type and id from ConfigManager. For a
 * logged-in user with a share button, it then asks SubscriptionApi for the reward claim status. A
 * single reusable dialog shows status messages, and shareReward requests user info with the device
 * id and the stored access token.
 */
package com.pelmevia.piano.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;

import app.core.R;
import app.core.ConfigManager;
import app.core.DeviceUtil;
import app.core.SubscriptionApi;
import app.core.SubscriptionClickListener;
import app.core.UserSessionManager;

/**
 * 会员开通页面
 */
public class SubscriptionActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    public ImageButton backButton;
    public CardView monthlyCard;
    public CardView yearlyCard;
    public RadioButton monthlyRadio;
    public RadioButton yearlyRadio;
    public MaterialButton subscribeButton;
    public MaterialButton shareRewardButton;
    public CheckBox agreementCheckBox;
    public TextView agreementText;

    /**
     * Starts as monthly to match the radio checked in initViews.
     */
    public String selectedPlan = "monthly";
    /**
     * Set by updateShareButton; true switches the share button to its short label.
     */
    public boolean rewardEnabled = false;
    public String loginType = "";
    /**
     * The stored user id for the current login type: the openid for wechat, the Alipay user id for
     * alipay, and empty for anything else.
     */
    public String loginOpenId = "";

    public AlertDialog loadingDialog;

    // 获取JWT Access Token
    public static String getAccessToken() {
        // Returns null when ConfigManager has no instance or the lookup throws; a stored value
        // that is not a String makes the cast throw, which also yields null.
        try {
            ConfigManager config = ConfigManager.instance;
            if (config != null) {
                return (String) config.getConfig("", "JWT_ACCESS_TOKEN");
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.Layout.activity_subscription);

        // The order is needed: the listeners need the views from initViews, and the claim query
        // below reads the loginType set by loadLoginInfo.
        initViews();
        setupListeners();
        loadLoginInfo();

        if (shareRewardButton != null) {
            if (!loginType.isEmpty()) {
                SubscriptionApi.queryClaimStatus(getAccessToken(), new SubscriptionClaimHandler(SubscriptionActivity.this));
            }
        }
    }

    private void initViews() {
        backButton = findViewById(R.Id.backButton);
        monthlyCard = findViewById(R.Id.monthlyCard);
        yearlyCard = findViewById(R.Id.yearlyCard);
        monthlyRadio = findViewById(R.Id.monthlyRadio);
        yearlyRadio = findViewById(R.Id.yearlyRadio);
        subscribeButton = findViewById(R.Id.subscribeButton);
        // The share button and agreement text may be absent from the layout, so both are
        // null-checked before use.
        shareRewardButton = findViewById(R.Id.shareRewardButton);
        agreementCheckBox = findViewById(R.Id.agreementCheckBox);
        agreementText = findViewById(R.Id.memberServiceAgreementText);
        monthlyRadio.setChecked(true);
    }

    private void setupListeners() {
        backButton.setOnClickListener(new SubscriptionClickListener(this, 1));
        monthlyCard.setOnClickListener(new SubscriptionClickListener(this, 2));
        yearlyCard.setOnClickListener(new SubscriptionClickListener(this, 3));
        monthlyRadio.setOnClickListener(new SubscriptionClickListener(this, 4));
        yearlyRadio.setOnClickListener(new SubscriptionClickListener(this, 5));
        subscribeButton.setOnClickListener(new SubscriptionClickListener(this, 6));
        if (shareRewardButton != null) {
            shareRewardButton.setOnClickListener(new SubscriptionClickListener(this, 0));
        }
        if (agreementText != null) {
            agreementText.setOnClickListener(new SubscriptionClickListener(this, 7));
        }
    }

    public void updateShareButton(boolean enabled) {
        rewardEnabled = enabled;
        if (shareRewardButton != null) {
            shareRewardButton.setText(enabled ? "点击分享" : "点击分享\n免费领7天VIP");
        }
    }

    private void loadLoginInfo() {
        ConfigManager cfg = ConfigManager.instance;
        // Without a ConfigManager instance, loginType stays empty and no claim query is sent.
        if (cfg != null) {
            loginType = (String) cfg.getConfig("", "USER_LOGIN_TYPE");
            if ("wechat".equals(loginType)) {
                loginOpenId = (String) cfg.getConfig("", "USER_OPENID");
            } else if ("alipay".equals(loginType)) {
                loginOpenId = (String) cfg.getConfig("", "USER_ALIPAY_USER_ID");
            } else {
                loginOpenId = "";
            }
        }
    }

    /**
     * A plan other than monthly or yearly leaves both radios unchecked but is still stored.
     */
    public void selectPlan(String plan) {
        selectedPlan = plan;
        boolean isMonthly = "monthly".equals(plan);
        monthlyRadio.setChecked(isMonthly);
        yearlyRadio.setChecked("yearly".equals(plan));
    }

    /**
     * Builds the dialog once and reuses it, so later calls only change its text;
     * setCancelable(false) keeps back presses and outside taps from closing it.
     */
    public void showMessageDialog(String message) {
        if (loadingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The platform's simple list row supplies the text1 view that later calls look up to
            // change the message.
            View toast = LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_1, null);
            TextView textView = toast.findViewById(android.R.id.text1);
            textView.setText(message);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(50, 50, 50, 50);
            builder.setView(toast).setCancelable(false);
            loadingDialog = builder.create();
        } else {
            View view = loadingDialog.findViewById(android.R.id.text1);
            if (view instanceof TextView) {
                ((TextView) view).setText(message);
            }
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The argument shadows the loginType field and is passed, with the device id, to both the
     * request and the response handler.
     */
    public void shareReward(String loginType) {
        String deviceId = DeviceUtil.getDeviceId(this);
        String accessToken = getAccessToken();
        SubscriptionApi.fetchUserInfo(loginType, deviceId, accessToken, new UserInfoResponseHandler(
                UserSessionManager.getInstance(SubscriptionActivity.this),
                loginType,
                deviceId));
    }

}
