/*
 * Robolectric moves between activities only when told, so the test reads each intent an activity
 * starts, builds the next activity from it, and hands the song list's result back to the main
 * screen itself. Time passes only as the test sleeps and idles the main looper, and during play it
 * also draws a frame every 16 ms. Sound is judged by the PCM the app writes to AudioTrack, not by
 * player state.
 */
package com.pelmevia.piano;

import static app.core.TestApp.await;
import static app.core.TestApp.idle;
import static app.core.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelmevia.piano.activity.LoginActivity;
import com.pelmevia.piano.activity.LoginActivityTest;
import com.pelmevia.piano.activity.MainActivity;
import com.pelmevia.piano.activity.SongsActivity;
import com.pelmevia.piano.activity.SongsActivityTest;
import com.pelmevia.piano.activity.SubscriptionActivityTest;
import com.pelmevia.piano.core.view.WaterfallView;

import backend.Backend;
import keystore.AndroidKeyStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import app.core.ConfigManager;
import app.core.MidiNote;
import app.core.R;

/**
 * The start: plays the host's part (the phone starting the launcher, passing results between
 * activities, drawing frames) and WeChat's part (installed, answering the login request), nothing
 * else. From the manifest's launcher, a first run goes: consent, WeChat login against the backend
 * stand-in (stubs/backend), the main screen, the song list, a bundled song, play, pause. Each step
 * prints a line; target/login.png and target/screen.png are pictures of the two screens.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class AppStart {
    Backend backend;
    /** The loudest PCM sample that the app wrote to an AudioTrack. */
    volatile int loudest;
    /**
     * Reads each byte pair as a little-endian signed 16-bit sample: the low byte is masked against
     * sign extension and the high byte's sign survives the short cast, so bytes 0x10, 0x27 give
     * 10000; an odd trailing byte is skipped.
     */
    final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        for (int i = 0; i + 1 < data.length; i += 2) {
            loudest = Math.max(loudest, Math.abs((short) ((data[i] & 0xFF) | data[i + 1] << 8)));
        }
    };

    @Before
    public void startBackend() throws Exception {
        AndroidKeyStore.install();
        backend = new Backend().start();
        step("Backend stand-in", "127.0.0.1 ports 443 and 8443 (stubs/backend/hosts)");
    }

    @After
    public void stopBackend() throws IOException {
        // Removed here rather than at the end of start(), so a failing test still leaves the
        // static listener list clean for later tests.
        ShadowAudioTrack.removeAudioDataListener(speaker);
        backend.stop();
    }

    static void step(String what, String detail) {
        System.out.println(what + ": " + detail);
    }

    /** Draws the activity's window as the display would show it. */
    static Bitmap frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lets time pass as on the phone: the main thread's clock keeps up, and a frame is drawn every 16 ms. */
    static void frames(Activity activity, BooleanSupplier until) throws InterruptedException {
        // At most 1000 rounds, about 16 s; the sleep lets the app's threads run in real time while
        // idle(16) moves the main looper's clock by the same amount, which keeps the two in step.
        for (int i = 0; i < 1000 && !until.getAsBoolean(); i++) {
            Thread.sleep(16);
            idle(16);
            // The pixels are dropped; only the draw pass matters here.
            frame(activity);
        }
        assertTrue(until.getAsBoolean());
    }

    static void save(Activity activity, String path) throws IOException {
        Bitmap bitmap = frame(activity);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        step("Saved", path + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        step("Application", app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity answering MAIN/LAUNCHER in this package; its orientation decides
        // whether the later activities get landscape qualifiers.
        ActivityInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
        assertEquals(LoginActivity.class.getName(), launcher.name);
        if (launcher.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Adds landscape to the current qualifiers, so every activity built after this gets a
            // landscape configuration, as on a device when the launcher activity is locked to
            // landscape.
            RuntimeEnvironment.setQualifiers("+land");
        }

        // Built with the launch intent, so the activity sees what the launcher would send; setup
        // runs it through create, start and resume.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        step("LoginActivity", "first run: the privacy consent dialog shows");
        consent.findViewById(R.Id.agreeButton).performClick();
        assertTrue(PianoWaterfallApplication.initialized);
        step("Consent", "agreed; stored, the deferred init ran (security checks, WeChat registered)");
        // Done after consent and before the login click, which sends its request into WeChat's
        // package.
        SubscriptionActivityTest.installWechat((PianoWaterfallApplication) app);
        login.agreementCheckBox.performClick();
        step("Agreement", "ticked; WeChat is installed on this phone");
        save(login, "target/login.png");

        login.wechatLoginButton.performClick();
        // The shadow application records the started intent instead of launching it.
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        step("WeChat login", "clicked; the SendAuth request went to WeChat, the progress dialog shows");
        LoginActivityTest.wechatAnswers(0, "c0de");
        // The code exchange runs off the main thread, so await drains the looper until the stored
        // login type reads wechat.
        await(() -> "wechat".equals(ConfigManager.instance.getConfig("", "USER_LOGIN_TYPE")));
        step("WeChat answered", "code sent to the backend stand-in; signed in as "
                + ConfigManager.instance.getConfig("", "USER_NICKNAME") + ", tokens stored");
        // The move to the main screen is posted with a 1.5 s delay, so advancing the looper clock
        // by 1500 ms releases it and finishes the login screen.
        idle(1500);
        assertTrue(login.isFinishing());
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        WaterfallView waterfall = main.uiRefs.waterfallView;
        step("MainActivity", "shows, started by the login screen (ActionRunnable kind 7) 1.5 s after the login; no song yet");
        main.findViewById(R.Id.openButton).performClick();
        // The song list is opened for a result; the test builds it from the recorded request and
        // later returns its result with receiveResult.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SongsActivity songs = Robolectric.buildActivity(SongsActivity.class, request.intent).setup().get();
        SongsActivityTest.awaitNames(songs, "Classics", "儿歌");
        step("SongsActivity", "opened for a result; lists the bundled folders Classics, 儿歌");
        SongsActivityTest.row(songs, "Classics").performClick();
        SongsActivityTest.awaitNames(songs, "Minuet 2.mid", "Ode to Joy.mid");
        SongsActivityTest.row(songs, "Ode to Joy.mid").performClick();
        assertTrue(songs.isFinishing());
        step("Song picked", "Classics / Ode to Joy.mid; the list closes with its file");
        shadowOf(main).receiveResult(request.intent, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        // Loading runs until the main screen's file name label shows the picked song.
        await(() -> "Ode to Joy.mid".equals(text(main, R.Id.midiFileNameText)));
        step("Song loaded", waterfall.getNotes().size() + " notes, " + waterfall.getTotalMeasures() + " measures; labels "
                + text(main, R.Id.keySignatureText) + " " + text(main, R.Id.timeSignatureText) + " " + text(main, R.Id.tempoText));

        // Added only now, so loudest counts only the samples written after this point.
        ShadowAudioTrack.addAudioDataListener(speaker);
        MidiNote first = waterfall.getNotes().get(0);
        // The first note's y offset before play; a larger offset after play means the note has
        // moved down toward the keyboard.
        float startY = waterfall.timeToPixelOffset(first.startTick, waterfall.audioControl.getLength(), waterfall.getFallSpeed());
        main.findViewById(R.Id.playButton).performClick();
        assertTrue(main.uiRefs.sheetPlayer.playing);
        step("Play", "clicked; the clock runs");
        // Plays until some written sample tops 1000 in magnitude, so that a key actually sounds
        // rather than silence being written.
        frames(main, () -> loudest > 1000);
        long clock = waterfall.audioControl.getLength();
        float nowY = waterfall.timeToPixelOffset(first.startTick, clock, waterfall.getFallSpeed());
        assertTrue(clock > 0 && nowY > startY);
        step("Playing", "clock at " + clock + " ms; the first note fell from y=" + (int) startY + " to y=" + (int) nowY
                + " px, onto the keyboard; keys sound (PCM peak " + loudest + ")");
        save(main, "target/screen.png");

        main.findViewById(R.Id.playButton).performClick();
        long paused = waterfall.audioControl.getLength();
        // Real sleep for the app's threads and the same 100 ms on the looper clock; a clock that
        // holds under both shows that pause stopped it.
        Thread.sleep(100);
        idle(100);
        assertEquals(paused, waterfall.audioControl.getLength());
        step("Pause", "clicked; the clock holds at " + paused + " ms");
    }
}
