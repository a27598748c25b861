/*
 * Mutable fields with no behaviour; liftListeners is a final reference but its contents are not,
 * so listeners are added to and removed from that list directly.
 */
package app.core;

import android.graphics.drawable.Drawable;
import java.util.ArrayList;

/**
 * The parts of an app bar that its lift animations update: the background and the step listeners.
 */
public class AppBarLayout {

    /** Background of the bar. */
    public Drawable background;

    /** Listeners told after each animation step. */
    public final ArrayList<LiftListener> liftListeners = new ArrayList<>();

    /**
     * Told after each step of the bar's elevation or alpha animation.
     */
    public interface LiftListener {
        void onUpdate();
    }
}
