/*
 * A GridLayoutManager that passes its arguments straight to the superclass, turns off vertical
 * scrolling and keeps auto-measure on.
 */
package torvivik.btten.com.Itemdecoration;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 自定义GridLayoutManager,
 * <p>
 * 禁止纵向滚动并开启自动测量
 */

public class CustomGrildeLayoutManager extends GridLayoutManager {

    public CustomGrildeLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    /**
     * With auto-measure on, RecyclerView sizes itself from its laid-out children.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

}
