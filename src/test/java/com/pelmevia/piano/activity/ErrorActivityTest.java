/*
 * Runs ErrorActivity with a title and an error type, then moves the main looper's clock forward.
 * It checks that a back press is ignored and that the screen closes itself with result code 102
 * once its countdown runs out.
 */
package com.pelmevia.piano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {
    @Test
    public void blocksBackAndClosesItselfWith102AfterItsCountdown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class)
                .putExtra("error_title", "需要登录").putExtra("error_type", 3);
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        assertEquals("需要登录", activity.titleText.getText().toString());
        // Back is pressed before any time passes, and the isFinishing check that follows shows it
        // had no effect.
        activity.getOnBackPressedDispatcher().onBackPressed();
        // After 28 seconds the screen is still open and its countdown text is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(28));
        assertFalse(activity.isFinishing());
        assertTrue(activity.countdownText.getText().toString().startsWith("页面将在"));
        // Three more seconds, 31 in all, pass the point where the screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(102, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
