package app.core;

import android.app.Activity;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;

public final class DragAndDropCompat {

    @VersionSpecific
    public static class Api24Impl {
        /**
         * Activity.requestDragAndDropPermissions exists only from API 24, so callers must check
         * the SDK level first.
         */
        @ApiMethod
        public static DragAndDropPermissions requestPermissions(Activity activity, DragEvent dragEvent) {
            return activity.requestDragAndDropPermissions(dragEvent);
        }

        @ApiMethod
        public static void release(DragAndDropPermissions dragAndDropPermissions) {
            dragAndDropPermissions.release();
        }
    }
}
