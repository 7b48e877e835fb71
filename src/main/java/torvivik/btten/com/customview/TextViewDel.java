/*
 * Text view that draws a horizontal line across its full width over the rendered text, with color
 * and stroke width from the del_line_color and del_line_width attributes, defaulting to
 * colorPrimaryDark and 4 pixels. SellingPriceView uses it to show the original price crossed out.
 */
package torvivik.btten.com.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import torvivik.btten.com.R;

/**
 * 可以画删除线的textview
 */
public class TextViewDel extends AppCompatTextView {
    private final int delLinecolor;
    private final float delLineWidth;
    private Paint paint;

    public TextViewDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.TextViewDel);
        delLinecolor = ta.getColor(R.styleable.TextViewDel_del_line_color,context.getResources().getColor(R.color.colorPrimaryDark));
        delLineWidth = ta.getDimension(R.styleable.TextViewDel_del_line_width,4);
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Paint is created once, on the first draw, and reused; its color and width are set
        // again on every draw.
        if (paint== null)paint = new Paint();
        paint.setColor(delLinecolor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(delLineWidth);
        // The line sits 4 px below the vertical middle, so a view 40 px tall gets its line at y =
        // 24.
        int height = getHeight() / 2 + 4;
        canvas.drawLine(0, height, getWidth(), height, paint);

    }
}
