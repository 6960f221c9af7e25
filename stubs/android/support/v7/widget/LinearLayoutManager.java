// Stand-in for the support library's LinearLayoutManager (android.support.v7.widget): vertical only;
// the stacking itself is done by the RecyclerView stand-in.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Vertical layout for a RecyclerView; answers which row is the last one on screen.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /**
     * Adapter position of the last row at least partly inside the list's visible area, or
     * RecyclerView.NO_POSITION when none is (or the manager is not set on a list).
     */
    public int findLastVisibleItemPosition() {
        RecyclerView list = recyclerView;
        if (list == null) {
            return RecyclerView.NO_POSITION;
        }
        int top = list.getScrollY();
        int bottom = top + list.getHeight();
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View child = list.getChildAt(i);
            if (child.getVisibility() != View.GONE && child.getTop() < bottom && child.getBottom() > top) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
