/*
 * A ViewPager whose swipe paging can be switched on and off. isScroll starts false, so swiping is
 * off until setScroll(true) is called. While off, the pager never steals touches from its children
 * and consumes the touches that reach it without paging.
 */
package torvivik.btten.com.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    private boolean isScroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isScroll) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Returning false leaves the whole gesture with the child view that received it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScroll) {
            return super.onTouchEvent(event);
        } else {
            // The event is consumed, so it neither turns a page nor passes up to parent views.
            return true;
        }
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }
}
