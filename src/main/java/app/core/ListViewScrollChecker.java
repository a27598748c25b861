/*
 * Tells the AutoScrollListener base whether a ListView can still scroll in a given direction and
 * performs the scroll it asks for.
 */
package app.core;

import android.widget.ListView;

public class ListViewScrollChecker extends AutoScrollListener
{
    public final ListView listView;

    public ListViewScrollChecker(ListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public final boolean canScroll(int i) {
        ListView listView = this.listView;
        int count = listView.getCount();
        if (count == 0) {
            return false;
        }
        int childCount = listView.getChildCount();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // This is the position just past the last visible item; if it is below count, more items
        // lie below the view.
        int n3 = firstVisiblePosition + childCount;
        if (i > 0) {
            if (n3 < count || listView.getChildAt(childCount - 1).getBottom() > listView.getHeight()) {
                return true;
            }
            return false;
        }
        else {
            // Scrolling up is possible when the first visible item is not item 0 or the top child
            // is clipped (top above 0); a direction of 0 always yields false.
            if (i < 0 && (firstVisiblePosition > 0 || listView.getChildAt(0).getTop() < 0)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void scrollBy(int n) {
        ListViewCompat.Api19Impl.scrollListBy(this.listView, n);
    }
}
