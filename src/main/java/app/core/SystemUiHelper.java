/*
 * Puts an activity's window into immersive mode.
 */
package app.core;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Hides the status and navigation bars; a swipe from the edge shows them for a moment.
 */
public final class SystemUiHelper {

    public static void applyImmersiveMode(Activity activity) {
        Window window = activity.getWindow();
        // Lets content draw under the bars' areas, so the screen uses the full display while the
        // bars are hidden.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.hide(WindowInsetsCompat.Type.systemBars());
        // Bars shown by a swipe hide again by themselves, and the window stays immersive.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
