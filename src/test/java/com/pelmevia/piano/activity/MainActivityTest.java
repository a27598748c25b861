package com.pelmevia.piano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.core.AppSettings;
import app.core.ConfigManager;
import app.core.ErrorReporter;
import app.core.PerfTracker;
import app.core.R;
import app.core.TestSongs;
import app.core.UserSessionManager;
import keystore.AndroidKeyStore;

/** The main screen as the app opens it; a song is loaded as the song list hands one back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStore.install();
        MainActivity.loginExpiredShown = false;
        UserSessionManager.instance = null;
        AppSettings.instance = null;
        ConfigManager.instance = null;
        ConfigManager.init(RuntimeEnvironment.getApplication(), ErrorReporter.getInstance(), PerfTracker.getInstance());
    }

    private static MainActivity openWithSong() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.uiRefs.waterfallView.midiData.loadFromUri(activity,
                Uri.fromFile(TestSongs.write(activity.getFilesDir(), "song.mid")));
        activity.uiRefs.settingsController.listener.onSuccess("song.mid");
        idle(0);
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void expiredLoginOpensLoginAndDestroyCopesWithTheEarlyReturn() {
        ConfigManager.instance.setConfig(System.currentTimeMillis() - 8 * DAY, "user_login_time");
        ConfigManager.instance.setConfig("wechat", "USER_LOGIN_TYPE");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("LOGIN_EXPIRED", false));
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void playPausesByButtonAndSpace() throws Exception {
        MainActivity activity = openWithSong();
        click(activity, R.Id.playButton);
        assertTrue(activity.uiRefs.sheetPlayer.playing);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
        assertFalse(activity.uiRefs.sheetPlayer.playing);
    }

    @Test
    public void bpmButtonsStepAndAPressHeldRepeatsUntilReleased() throws Exception {
        MainActivity activity = openWithSong();
        View plus = activity.findViewById(R.Id.increaseBpmButton);
        click(activity, R.Id.increaseBpmButton);
        assertEquals(121.0, activity.uiRefs.waterfallView.getCurrentBpm(), 0.01);
        assertEquals("bpm=121", ((TextView) activity.findViewById(R.Id.tempoText)).getText().toString());
        plus.performLongClick();
        for (int i = 0; i < 3; i++) {
            Thread.sleep(60);
            idle(100);
        }
        double held = activity.uiRefs.waterfallView.getCurrentBpm();
        assertTrue(held >= 123);
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Thread.sleep(60);
        idle(500);
        assertEquals(held, activity.uiRefs.waterfallView.getCurrentBpm(), 0.01);
    }

    @Test
    public void practiceWithoutVipOffersTheUpgrade() throws Exception {
        MainActivity activity = openWithSong();
        click(activity, R.Id.practiceButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("练习模式", ((TextView) dialog.findViewById(R.Id.featureNameText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.Id.practiceControls).getVisibility());
        dialog.findViewById(R.Id.upgradeButton).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void practiceWithVipLoopsValidMeasuresAndReportsBadInput() throws Exception {
        ConfigManager.instance.setConfig(String.valueOf(System.currentTimeMillis() + DAY), "VIP_EXPIRY_TIME");
        MainActivity activity = openWithSong();
        click(activity, R.Id.practiceButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.Id.practiceControls).getVisibility());
        ((TextView) activity.findViewById(R.Id.startMeasureEdit)).setText("2");
        ((TextView) activity.findViewById(R.Id.endMeasureEdit)).setText("2");
        click(activity, R.Id.confirmButton);
        assertTrue(activity.uiRefs.sheetPlayer.practiceEnabled);
        assertEquals(2, activity.uiRefs.sheetPlayer.practiceStart);
        assertEquals(2, activity.uiRefs.practiceBinder.progressBar.practiceEnd);

        click(activity, R.Id.practiceButton);
        assertFalse(activity.uiRefs.sheetPlayer.practiceEnabled);
        click(activity, R.Id.practiceButton);
        long reported = ErrorReporter.getInstance().countsByCategory.get(ErrorReporter.ErrorCategory.VALIDATION).get();
        click(activity, R.Id.confirmButton);
        assertEquals(reported + 1,
                ErrorReporter.getInstance().countsByCategory.get(ErrorReporter.ErrorCategory.VALIDATION).get());
        assertFalse(activity.uiRefs.sheetPlayer.practiceEnabled);
    }

    @Test
    public void accountAreaWithoutNicknameOpensSettingsAndTheBadgeShowsNoVip() throws Exception {
        MainActivity activity = openWithSong();
        TextView badge = activity.findViewById(R.Id.welcomeText);
        assertEquals(activity.getColor(R.Color2.vip_gray), badge.getCurrentTextColor());
        click(activity, R.Id.appIconView);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }
}
