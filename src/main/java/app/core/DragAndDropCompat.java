/*
 * Static helpers that forward drag-and-drop permission requests and releases to the Activity and
 * DragAndDropPermissions APIs, kept in a nested class so they are reached only on API levels that
 * provide them.
 */
package app.core;

import android.app.Activity;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

public final class DragAndDropCompat {

    @RequiresApi
    public static class Api24Impl {
        @DoNotInline
        public static DragAndDropPermissions requestPermissions(Activity activity, DragEvent dragEvent) {
            return activity.requestDragAndDropPermissions(dragEvent);
        }

        @DoNotInline
        public static void release(DragAndDropPermissions dragAndDropPermissions) {
            dragAndDropPermissions.release();
        }
    }
}
