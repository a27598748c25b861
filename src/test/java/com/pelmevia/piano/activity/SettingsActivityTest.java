/*
 * Tests the settings screen against a session seeded before each test: a logged-in WeChat user
 * whose monthly VIP plan ran out ten days ago. Each test builds the activity fresh from that same
 * state. The tests then check the nickname and expired-VIP text, a re-login that wipes the session
 * and returns to login, and the customer-service dialog that copies a contact ID.
 */
package com.pelmevia.piano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.core.ConfigManager;
import app.core.R;
import app.core.SettingsClickListener;
import app.core.TestApp;
import app.core.UserSessionManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Milliseconds in one day; the 24L literal makes DAY a long, so products such as 40 * DAY stay
     * in long arithmetic and cannot overflow int.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    ConfigManager config;
    UserSessionManager session;

    @Before
    public void setUp() throws Exception {
        Application app = TestApp.fresh();
        // The singletons are fetched only after the fresh application exists, and the session
        // manager is handed that application.
        config = ConfigManager.instance;
        session = UserSessionManager.getInstance(app);
        // The user and device IDs here are the same ones passed with the VIP record below; 3600 is
        // the token lifetime passed to the store.
        session.tokenStore.saveTokens("access-1", "refresh-1", "user-1", "device-1", 3600);
        UserSessionManager.saveWechatUser("openid-1", "小明", "", 1, "CN", "Beijing", "Beijing");
        long now = System.currentTimeMillis();
        // Subscribed 40 days ago and expired 10 days ago, so the screen must treat the plan as
        // expired even though hasVip is true.
        JSONObject vip = new JSONObject().put("hasVip", true).put("plan", "monthly")
                .put("subscribeTime", now - 40 * DAY).put("expiryTime", now - 10 * DAY);
        UserSessionManager.saveVipInfo(vip, "user-1", "device-1");
    }

    @Test
    public void showsTheUserAndAnExpiredVipAsExpired() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("小明", activity.nicknameText.getText().toString());
        assertEquals("VIP会员: 已过期", activity.vipCountdownText.getText().toString());
        // True is passed as the first argument, so this only passes if opening the screen stored
        // false for VIP_SUBSCRIBED.
        assertEquals(false, config.getConfig(true, "VIP_SUBSCRIBED"));
    }

    @Test
    public void reLoginClearsTheSessionAndOpensLogin() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.Id.reLoginButton).performClick();
        // The re-login button only opens a confirmation dialog; the tokens and nickname are
        // checked as cleared after its confirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.Id.confirmButton).performClick();
        assertNull(session.tokenStore.getAccessToken());
        assertNull(config.getConfig(null, "USER_NICKNAME"));
        // The main looper is advanced 1.5 seconds so that a delayed start of the next activity has
        // run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customerServiceCopiesTheWechatIdAndSaysWhenWechatIsMissing() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.Id.customerServiceButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.Id.addWechatButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A single click both copies the ID to the clipboard and, with no WeChat app installed
        // under Robolectric, shows the not-installed toast.
        assertEquals(SettingsClickListener.CUSTOMER_SERVICE_WECHAT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
