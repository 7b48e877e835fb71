/*
 * Draws a fixed-size filled triangle pointing down, 12dp wide and 7dp tall, used as an indicator.
 * The path is built once in the constructor, and onMeasure reports that size whatever the parent
 * allows, so layout params cannot resize it.
 */
package torvivik.btten.com.customview.myseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 此类描述的是:三角箭头指示图标
 */
public class ArrowView extends View {
    private final int mWidth;
    private final int mHeight;
    private final Path mPath;
    private final Paint mPaint;


    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mWidth = SizeUtils.dp2px(context, 12);
        mHeight = SizeUtils.dp2px(context, 7);
        mPath = new Path();
        mPath.moveTo(0, 0);
        mPath.lineTo(mWidth, 0);
        // Putting the third point at the bottom centre makes the tip point downward.
        mPath.lineTo(mWidth / 2F, mHeight);
        mPath.close();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);
    }

    /**
     * Package-private; invalidate makes the next onDraw use the new color, and until this is
     * called the Paint default black is drawn.
     */
    void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }
}
