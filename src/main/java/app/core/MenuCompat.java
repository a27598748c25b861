package app.core;

import android.view.Menu;

public final class MenuCompat {

    @KeepAnnotation
    public static class MenuDividerApi {
        /**
         * Menu.setGroupDividerEnabled exists only from API 28.
         */
        @ApiMethod
        public static void setDividerEnabled(Menu m, boolean en) {
			m.setGroupDividerEnabled(en);
		}
    }
}
