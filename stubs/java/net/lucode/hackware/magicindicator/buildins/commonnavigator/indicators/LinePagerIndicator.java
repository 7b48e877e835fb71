// Stand-in for MagicIndicator's LinePagerIndicator: a rounded line at the bottom, under the
// selected title (its text width in MODE_WRAP_CONTENT, the whole title otherwise), sliding to the
// next title as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * Only these two modes exist here; LinePagerIndicator also has MODE_EXACTLY, a line of fixed
     * width.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight, roundRadius, offset;
    private Integer[] colors = {Color.BLACK};
    private List<View> titles;
    private int position;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    public void onTitleViews(List<View> titleViews) {
        titles = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || position >= titles.size()) return;
        View from = titles.get(position), to = titles.get(Math.min(position + 1, titles.size() - 1));
        line.left = inset(from, true) + (inset(to, true) - inset(from, true)) * offset;
        line.right = inset(from, false) + (inset(to, false) - inset(from, false)) * offset;
        line.top = getHeight() - lineHeight;
        line.bottom = getHeight();
        // The colour here is the current page's alone, unlike LinePagerIndicator, which blends it
        // into the next page's colour as the pager scrolls.
        paint.setColor(colors[position % colors.length]);
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private float inset(View title, boolean left) {
        float half = title.getWidth() / 2f;
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            half = Math.min(half, text.getPaint().measureText(text.getText().toString()) / 2f);
        }
        float center = title.getLeft() + title.getWidth() / 2f;
        return left ? center - half : center + half;
    }
}
