package app.core;

import android.view.View;
import androidx.transition.TransitionValues;

/**
 * Values captured for one view of a {@link Transition2}.
 */
public class TransitionValues2 extends TransitionValues {

    public TransitionValues2(View view) {
        super(view);
    }
}
