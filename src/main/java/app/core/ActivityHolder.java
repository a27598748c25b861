package app.core;

import android.app.Activity;

public class ActivityHolder {

    /**
     * callback starts null and can be reassigned, while activity is fixed at construction.
     */
    public ButtonBinder.ButtonRefs callback;

    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
