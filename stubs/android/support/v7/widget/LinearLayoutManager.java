// Stand-in for the support library's LinearLayoutManager: tells the RecyclerView replacement to lay
// its items out in one row (HORIZONTAL) or one column (VERTICAL).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;

    /**
     * Ignores reverseLayout, which the library honours.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    int spanCount() {
        return orientation == HORIZONTAL ? Integer.MAX_VALUE : 1;
    }
}
