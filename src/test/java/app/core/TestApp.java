/*
 * fresh() clears the app's static singletons and sets ConfigManager up again on the current
 * Application; the other helpers drive the main looper by hand, interleaving real sleeps so that
 * background threads can post their results back to it.
 */
package app.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.pelmevia.piano.activity.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import keystore.AndroidKeyStore;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: a fresh app for each test, and the main thread run as the tests need it. */
public final class TestApp {
    private TestApp() {
    }

    /**
     * Installs the Android Keystore stand-in and drops the app's singletons, which outlive a test,
     * so that they start anew on this test's Application.
     */
    public static Application fresh() {
        AndroidKeyStore.install();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.loginExpiredShown = false;
        SecureTokenStore.instance = null;
        UserSessionManager.instance = null;
        AppSettings.instance = null;
        ConfigManager.instance = null;
        // ConfigManager is rebuilt at once with the shared error reporter and perf tracker, so
        // tests that read ConfigManager.instance find it set.
        ConfigManager.init(app, ErrorReporter.getInstance(), PerfTracker.getInstance());
        return app;
    }

    /** Runs the main thread while the app's other threads work, until done holds; fails after 15 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 1500 rounds of 10 ms make the 15 s limit; the final assert fails the test if done still
        // does not hold.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs what the main thread has due within the next millis. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main thread before the caller reads the result.
        idle(0);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
