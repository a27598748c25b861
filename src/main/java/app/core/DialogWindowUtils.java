/*
 * Converts dp to pixels using the display metrics, derives the waterfall's first keyboard height
 * from that conversion, and styles a dialog's window.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Sizes in pixels for the waterfall and the look of the app's dialogs.
 */
public final class DialogWindowUtils {
    private static final float KEYBOARD_HEIGHT_DP = 100f;

    private DialogWindowUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        // A null context falls back to the system's display metrics.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int getInitialKeyboardHeight(Context context) {
        // 100 dp, rounded to whole pixels: at density 2.75 this is 275 px, and at density 1.5 it
        // is 150 px.
        return Math.round(dpToPx(context, KEYBOARD_HEIGHT_DP));
    }

    /** A dialog without its frame, 80 % of the screen wide. */
    public static void applyWindowStyle(Dialog dialog, Activity activity) {
        Window window = dialog.getWindow();
        // A dialog whose window is null is left unstyled.
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // For example, a screen 1080 px wide gives a width of 864 px, and the height wraps the
        // content.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
