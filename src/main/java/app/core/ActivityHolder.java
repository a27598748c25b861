package app.core;

import android.app.Activity;

public class ActivityHolder {

    /**
     * views starts null and can be reassigned, while context is fixed at construction.
     */
    public MainScreenBinding.Views views;

    public final Activity context;

    public ActivityHolder(Activity activity) {
        this.context = activity;
    }
}
