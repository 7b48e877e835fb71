/*
 * Inflates an icon and a tip-text layout into itself and lets callers fill in what an empty list
 * or page shows.
 */
package torvivik.btten.com.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import torvivik.btten.com.R;

public class LoadEmptyView extends RelativeLayout {
    private ImageView iv_load_empty_icon;
    private TextView tv_load_empty_tips;

    public LoadEmptyView(Context context,AttributeSet attrs) {
        super(context,attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_load_empty_view,this);
        initView(rootView);
    }

    private void initView(View rootView) {
        iv_load_empty_icon = rootView.findViewById(R.id.iv_load_empty_icon);
        tv_load_empty_tips = rootView.findViewById(R.id.tv_load_empty_tips);
    }

    /**
     * Sets both the drawable resource and the text.
     */
    public void setEmptyData(int src,String content) {
        iv_load_empty_icon.setImageResource(src);
        tv_load_empty_tips.setText(content);
    }

    /**
     * Changes only the text and keeps whatever icon the layout or an earlier call set.
     */
    public void setEmptyData(String content) {
        tv_load_empty_tips.setText(content);
    }
}
