/*
 * Highlights one child of an inflated LinearLayout at a time and moves the highlight forward in a
 * cycle on each startNext call. The first child is selected during construction. Two indexes, the
 * current and the previous, let each step select the new child and clear the old one.
 */
package torvivik.btten.com.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import torvivik.btten.com.R;

/**
 * 节拍器下一句
 */
public class MetronomeNextView extends RelativeLayout {
    private int nowSelectChildIndex = 0;// 当前选中的ChildView的Index
    private int lastSelectChildIndex = 0;// 上次选中的ChildView的Index
    private final int maxchildCount;
    private final LinearLayout ll_view_metronome_nextview;

    public MetronomeNextView(Context context,AttributeSet attrs) {
        super(context,attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_metronome_nextview_layout,this);
        ll_view_metronome_nextview = rootView.findViewById(R.id.ll_view_metronome_nextview);
        // The layout must contain at least one child for getChildAt(0) to be non-null.
        ll_view_metronome_nextview.getChildAt(nowSelectChildIndex).setSelected(true);
        // The child count is read once, so children added later are never reached by the cycle.
        maxchildCount = ll_view_metronome_nextview.getChildCount();
    }

    /**
     * 循环切换Child的选中状态
     */
    public void startNext() {
        // This wraps around. With four children the selection runs 0, 1, 2, 3, 0, 1 …
        if (nowSelectChildIndex == maxchildCount - 1) {
            nowSelectChildIndex = 0;
        } else {
            nowSelectChildIndex++;
        }
        // The new child is selected and the previous one cleared; lastSelectChildIndex then tracks
        // the new index.
        ll_view_metronome_nextview.getChildAt(nowSelectChildIndex).setSelected(true);
        ll_view_metronome_nextview.getChildAt(lastSelectChildIndex).setSelected(false);
        lastSelectChildIndex = nowSelectChildIndex;
    }
}
