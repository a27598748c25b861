package app.core;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.WindowManager;

/**
 * Lets the window draw into the display cutout along the short edges. Callers check for Android 9
 * (API 28), where the setting exists, and write the attributes back to the window.
 */
@TargetApi(Build.VERSION_CODES.P)
public final class WindowFlagHelper {

    public static void applyCutoutMode(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
