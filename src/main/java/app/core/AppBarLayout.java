package app.core;

import android.graphics.drawable.Drawable;
import java.util.ArrayList;

/**
 * The parts of an app bar that its lift animations update: the background and the step listeners.
 */
public class AppBarLayout {

    /** Lift state counter that the animations read before each step; nothing else uses it. */
    public static int z;

    /** Background of the bar. */
    public Drawable w;

    /** Listeners told after each animation step. */
    public final ArrayList<g> r = new ArrayList<>();

    /**
     * Told after each step of the bar's elevation or alpha animation.
     */
    public interface g {
        void a();
    }
}
