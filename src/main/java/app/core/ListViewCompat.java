/*
 * Static wrappers that call ListView.canScrollList and ListView.scrollListBy directly, each kept
 * in its own method marked DoNotInline.
 */
package app.core;

import android.widget.ListView;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

public final class ListViewCompat {

    @RequiresApi
    public static class Api19Impl {
        @DoNotInline
        public static boolean canScrollList(ListView listView, int direction) {
            return listView.canScrollList(direction);
        }

        @DoNotInline
        public static void scrollListBy(ListView listView, int scrollBy) {
            listView.scrollListBy(scrollBy);
        }
    }
}
