/*
 * A LinearLayoutManager that never scrolls vertically and sizes itself from its items.
 */
package torvivik.btten.com.Itemdecoration;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 自定义LinearLayoutManager,
 * <p>
 * 禁止纵向滚动并开启自动测量
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false stops vertical drags and flings. In a HORIZONTAL orientation, horizontal
        // scrolling still works.
        return false;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
