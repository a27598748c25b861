/*
 * Wraps Menu.setGroupDividerEnabled in a static helper that turns dividers between menu groups on
 * or off.
 */
package app.core;

import android.view.Menu;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;

public final class MenuCompat {

    @RequiresApi
    public static class MenuDividerApi {
        @DoNotInline
        public static void setDividerEnabled(Menu m, boolean en) {
			m.setGroupDividerEnabled(en);
		}
    }
}
