/*
 * Wraps one Context in a final field that callers read directly.
 */
package app.core;

import android.content.Context;

class AppContextHolder {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }

}
