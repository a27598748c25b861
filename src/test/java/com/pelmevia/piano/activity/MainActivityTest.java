/*
 * Exercises MainActivity end to end under Robolectric. Songs are loaded through TestSongs or
 * picked through the song list's result. The tests then drive buttons, keys, touches and lifecycle
 * calls, and read back the sheet player, waterfall view, MIDI player and progress bar held in
 * uiRefs. Timed behaviour, such as held buttons, playback and delayed actions, moves forward
 * through real sleeps plus looper idling, so several assertions allow a range. VIP is granted by
 * storing a future VIP_EXPIRY_TIME in ConfigManager. Without it, VIP features open the upgrade
 * dialog.
 */
package com.pelmevia.piano.activity;

import static app.core.TestApp.await;
import static app.core.TestApp.click;
import static app.core.TestApp.idle;
import static app.core.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pelmevia.piano.core.view.WaterfallView;
import com.pelmevia.piano.ui.widget.MeasureProgressBar;

import java.io.File;
import java.nio.file.Files;

import app.core.BpmController;
import app.core.ConfigManager;
import app.core.ErrorReporter;
import app.core.PlaybackStatus;
import app.core.R;
import app.core.TestApp;
import app.core.TestSongs;

/** C0-C6, C9, C10, C12, A8: the main screen as the app opens it; songs come back from the song list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One day in milliseconds is 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() {
        TestApp.fresh();
    }

    private static MainActivity openWithSong() throws Exception {
        return withSong(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static MainActivity withSong(MainActivity activity) throws Exception {
        // TestSongs.write with only a file name gives the default song, which the tests below
        // treat as 120 BPM.
        return TestSongs.load(activity, TestSongs.write(activity.getFilesDir(), "song.mid"));
    }

    /** 3/4 at 180 BPM: nine quarter notes 333 ms apart, the last ending on the third barline. */
    private static MainActivity openWithWaltz() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The arguments are 180 BPM, three beats per bar, then nine MIDI note numbers. A quarter
        // note lasts 60000/180 ≈ 333 ms, so a bar is 1000 ms and the whole song is 3000 ms.
        return TestSongs.load(activity, TestSongs.write(activity.getFilesDir(), "waltz.mid", 180, 3, 60, 62, 64, 65, 67, 69, 71, 72, 74));
    }

    /** The open button starts the song list for a result; the file comes back as SongsActivity hands it. */
    private static void pick(MainActivity activity, File song) {
        click(activity, R.Id.openButton);
        // Robolectric records the startActivityForResult request. receiveResult then returns
        // RESULT_OK with the uri and name extras the screen reads.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SongsActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("uri", Uri.fromFile(song)).putExtra("name", song.getName()));
    }

    private static void touch(View view, int action) {
        // The touch lands at (1, 1), and idling afterwards runs any callbacks the press posts.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        idle(0);
    }

    @Test
    public void expiredLoginOpensLoginAndDestroyCopesWithTheEarlyReturn() {
        // A wechat login whose login time is eight days old counts as expired, so onCreate opens
        // LoginActivity and finishes.
        ConfigManager.instance.setConfig(System.currentTimeMillis() - 8 * DAY, "user_login_time");
        ConfigManager.instance.setConfig("wechat", "USER_LOGIN_TYPE");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("LOGIN_EXPIRED", false));
        assertTrue(controller.get().isFinishing());
        // destroy() runs after an onCreate that returned early, so teardown must cope with views
        // and players that were never set up.
        controller.destroy();
    }

    @Test
    public void playPausesByButtonAndSpace() throws Exception {
        MainActivity activity = openWithSong();
        click(activity, R.Id.playButton);
        assertTrue(activity.uiRefs.sheetPlayer.playing);
        // Space is sent as a full press, down then up, and playback is paused afterwards.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
        assertFalse(activity.uiRefs.sheetPlayer.playing);
    }

    @Test
    public void bpmButtonsStepAndAPressHeldRepeatsUntilReleased() throws Exception {
        MainActivity activity = openWithSong();
        View plus = activity.findViewById(R.Id.increaseBpmButton);
        // One click steps the tempo by 1 BPM, from 120 to 121, and the tempo label follows.
        click(activity, R.Id.increaseBpmButton);
        assertEquals(121.0, activity.uiRefs.waterfallView.getCurrentBpm(), 0.01);
        assertEquals("bpm=121", text(activity, R.Id.tempoText));
        // A long click starts a repeat. Each loop sleeps in real time and idles the looper so the
        // posted repeats run, adding at least two more steps.
        plus.performLongClick();
        for (int i = 0; i < 3; i++) {
            Thread.sleep(60);
            idle(100);
        }
        double held = activity.uiRefs.waterfallView.getCurrentBpm();
        assertTrue(held >= 123);
        // ACTION_UP stops the repeat, so after more time passes the tempo stays where it was.
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Thread.sleep(60);
        idle(500);
        assertEquals(held, activity.uiRefs.waterfallView.getCurrentBpm(), 0.01);
    }

    @Test
    public void pickedSongShowsItsLabelsAndPlaysFromItsFirstTempo() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(activity, TestSongs.bundled(activity, "Classics/Ode to Joy.mid"));
        await(() -> "Ode to Joy.mid".equals(text(activity, R.Id.midiFileNameText)));
        assertEquals("1=C", text(activity, R.Id.keySignatureText));
        assertEquals("4/4", text(activity, R.Id.timeSignatureText));
        assertEquals("bpm=100", text(activity, R.Id.tempoText));
        // The base BPM comes from the song's first tempo, 100 for Ode to Joy. A +1 step then sets
        // the player's rate to 101/100 = 1.01.
        BpmController bpm = activity.playbackController.dependencies.bpmController;
        assertEquals(100.0, bpm.baseBpm, 0.01);
        click(activity, R.Id.increaseBpmButton);
        assertEquals(1.01, activity.uiRefs.midiPlayer.getStatus().getRate(), 0.001);

        // 120 BPM, then 60: the next song starts at its first tempo and the song's own speed.
        pick(activity, TestSongs.write(activity.getFilesDir(), "song.mid"));
        await(() -> "song.mid".equals(text(activity, R.Id.midiFileNameText)));
        // The new song resets both the base BPM and the current BPM to its own 120, and the rate
        // goes back to 1.0, so the earlier +1 does not carry over.
        assertEquals("bpm=120", text(activity, R.Id.tempoText));
        assertEquals(120.0, bpm.baseBpm, 0.01);
        assertEquals(120.0, activity.uiRefs.waterfallView.getCurrentBpm(), 0.01);
        assertEquals(1.0, activity.uiRefs.midiPlayer.getStatus().getRate(), 0.001);
    }

    @Test
    public void brokenPickShowsTheErrorAndKeepsTheSong() throws Exception {
        MainActivity activity = openWithSong();
        File broken = new File(activity.getFilesDir(), "broken.mid");
        // Plain text fails MIDI parsing. The toast is awaited because loading is asynchronous, and
        // the label still names the previous song.
        Files.write(broken.toPath(), "not a song".getBytes());
        pick(activity, broken);
        await(() -> "MIDI文件解析失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("song.mid", text(activity, R.Id.midiFileNameText));
    }

    @Test
    public void stopButtonAndTheSongsEndBothStopAtTheStart() throws Exception {
        MainActivity activity = openWithSong();
        WaterfallView view = activity.uiRefs.waterfallView;
        click(activity, R.Id.playButton);
        // Seeking to 1500 ms makes the stop's reset to 0 visible.
        activity.uiRefs.sheetPlayer.seekTo(1500);
        click(activity, R.Id.stopButton);
        assertFalse(activity.uiRefs.sheetPlayer.playing);
        assertEquals(0L, view.getEffectivePlaybackTime());

        // At the end the engine broadcasts PLAYBACK_STOPPED; the screen's receiver stops the player.
        click(activity, R.Id.playButton);
        activity.uiRefs.sheetPlayer.seekTo(view.getTotalDuration());
        // A frame is drawn at the total duration and the looper is idled, so the end-of-song stop
        // runs before the checks.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        idle(20);
        assertFalse(activity.uiRefs.sheetPlayer.playing);
        assertEquals(0L, view.getEffectivePlaybackTime());
    }

    @Test
    public void progressBarShowsTheTimeAtTheKeyboardAndATouchOnAMarkerSoundsThatMeasureNext() throws Exception {
        MainActivity activity = openWithWaltz();
        WaterfallView view = activity.uiRefs.waterfallView;
        assertEquals(3, view.getTotalMeasures());
        MeasureProgressBar bar = activity.uiRefs.practiceBinder.progressBar;
        // Marker positions are fractions of the song. Index 2 is the start of measure 3, at 2000
        // of 3000 ms, about 0.67 of the bar's width.
        float marker = view.getMeasurePositions().get(2) * bar.getWidth();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, marker, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, marker, 1, 0));
        click(activity, R.Id.playButton);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // Note 6 is the first note of the third bar, so it is highlighted once playback starts
        // from that marker.
        assertTrue(view.getNotes().get(6).isHighlighted());
        Thread.sleep(150);
        idle(100);
        // Progress is the player's position over the 3000 ms song. About 150 ms past 2000 ms gives
        // roughly 0.72, inside the 0.67 to 0.8 window.
        assertEquals(activity.uiRefs.midiPlayer.getStatus().getPosition() / 3000f, bar.progress, 0.02f);
        assertTrue(bar.progress > 0.67f && bar.progress < 0.8f);
    }

    @Test
    public void dpadStepsTheTempoOnlyWhilePlaying() throws Exception {
        MainActivity activity = openWithSong();
        WaterfallView view = activity.uiRefs.waterfallView;
        // While stopped, DPAD_UP leaves the tempo at 120. During playback the key is consumed and
        // steps the tempo by 1.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(120.0, view.getCurrentBpm(), 0.01);
        click(activity, R.Id.playButton);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
        assertEquals(121.0, view.getCurrentBpm(), 0.01);
        assertEquals("bpm=121", text(activity, R.Id.tempoText));
        Thread.sleep(60);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(120.0, view.getCurrentBpm(), 0.01);
    }

    @Test
    public void arrowHeldRepeatsItsStepUntilReleased() throws Exception {
        MainActivity activity = openWithSong();
        WaterfallView view = activity.uiRefs.waterfallView;
        click(activity, R.Id.playButton);
        View up = activity.findViewById(R.Id.arrowUpButton);
        // The press steps the tempo once right away. Two rounds of sleep and idle add two repeats,
        // reaching 123, and after release further time adds nothing.
        touch(up, MotionEvent.ACTION_DOWN);
        assertEquals(121.0, view.getCurrentBpm(), 0.01);
        for (int i = 0; i < 2; i++) {
            Thread.sleep(60);
            idle(150);
        }
        assertEquals(123.0, view.getCurrentBpm(), 0.01);
        touch(up, MotionEvent.ACTION_UP);
        Thread.sleep(60);
        idle(300);
        assertEquals(123.0, view.getCurrentBpm(), 0.01);

        View left = activity.findViewById(R.Id.arrowLeftButton);
        touch(left, MotionEvent.ACTION_DOWN);
        touch(left, MotionEvent.ACTION_UP);
        // A tap on the left arrow changes the keyboard range rather than the tempo, leaving 51
        // white keys visible.
        assertEquals(51, view.getVisibleWhiteKeyCount());
    }

    @Test
    public void leavingTheScreenPausesAndPlayResumesOnReturn() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = withSong(controller.get());
        PlaybackStatus status = activity.uiRefs.midiPlayer.getStatus();
        click(activity, R.Id.playButton);
        // Pausing the activity stops playback. The audio length is read before and after a 30 ms
        // sleep to show it no longer advances.
        controller.pause();
        assertFalse(status.isPlaying());
        long held = activity.uiRefs.waterfallView.audioControl.getLength();
        Thread.sleep(30);
        assertEquals(held, activity.uiRefs.waterfallView.audioControl.getLength());
        controller.resume();
        // After resume, playback stays paused until play is pressed again.
        click(activity, R.Id.playButton);
        assertTrue(status.isPlaying());
    }

    @Test
    public void practiceWithoutVipOffersTheUpgrade() throws Exception {
        MainActivity activity = openWithSong();
        // Without VIP, the practice button shows the upgrade dialog and leaves the practice
        // controls hidden. The dialog's upgrade button leads to SettingsActivity.
        click(activity, R.Id.practiceButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("练习模式", ((TextView) dialog.findViewById(R.Id.featureNameText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.Id.practiceControls).getVisibility());
        dialog.findViewById(R.Id.upgradeButton).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void practiceWithVipLoopsValidMeasuresAtTheSongsTempoAndReportsBadInput() throws Exception {
        ConfigManager.instance.setConfig(String.valueOf(System.currentTimeMillis() + DAY), "VIP_EXPIRY_TIME");
        MainActivity activity = openWithWaltz();
        WaterfallView view = activity.uiRefs.waterfallView;
        float fallSpeed = view.getFallSpeed();
        click(activity, R.Id.practiceButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.Id.practiceControls).getVisibility());
        ((TextView) activity.findViewById(R.Id.startMeasureEdit)).setText("2");
        ((TextView) activity.findViewById(R.Id.endMeasureEdit)).setText("3");
        // Measures 2 to 3 of the waltz are entered as text and applied with confirm.
        click(activity, R.Id.confirmButton);
        assertTrue(activity.uiRefs.sheetPlayer.practiceEnabled);
        assertEquals(2, activity.uiRefs.sheetPlayer.practiceStart);
        assertEquals(3, activity.uiRefs.practiceBinder.progressBar.practiceEnd);
        // The loop starts at measure 2 (1000 ms) and falls as fast as before.
        assertEquals(fallSpeed, view.getFallSpeed(), 0.01f);
        // Measure 2 starts at 1000 ms, one 3/4 bar at 180 BPM, which is where the loop puts the
        // audio.
        assertEquals(1000L, view.audioControl.getLength());

        click(activity, R.Id.practiceButton);
        assertFalse(activity.uiRefs.sheetPlayer.practiceEnabled);
        click(activity, R.Id.practiceButton);
        // The validation count is read before confirming with the reopened controls. That confirm
        // adds exactly one validation report and leaves practice off.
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
        // Without VIP the badge text is vip_gray, and with no nickname a tap on the app icon opens
        // SettingsActivity.
        assertEquals(activity.getColor(R.Color2.vip_gray), badge.getCurrentTextColor());
        click(activity, R.Id.appIconView);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }
}
