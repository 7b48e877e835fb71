/*
 * Shows a needle gauge: setMeterData sets the scale from a median, then each pointerRotation call
 * clamps the reading to 0..twice the median, animates the needle from its last angle and labels
 * the reading against the median. Call setMeterData first, since the median maps to 90 degrees.
 */
package torvivik.btten.com.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import torvivik.btten.com.R;
import torvivik.btten.com.commonutils.Arithmetic;

//调表仪表盘控件
public class TuningTableDashBoardView extends RelativeLayout{
    private final ImageView iv_tuning_table_dashborad_hand;
    private final TextView tv_tuning_table_state;
    private double mindata = 0;
    private double maxdata = -1;
    private double mediandata=-1;
    private double scaleInterval = -1;// 刻度
    float fromDegrees = 0f;// 开始旋转的度数 默认是0 顺时针旋转
    float toDegrees = 0f;// 结束旋转的度数

    public TuningTableDashBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_tuning_table_dashboard, this);
        iv_tuning_table_dashborad_hand = view.findViewById(R.id.iv_tuning_table_dashborad_hand);
        tv_tuning_table_state = view.findViewById(R.id.tv_tuning_table_state);
    }

    //设置调表参数
    public void setMeterData(double medianValue) {
        this.mediandata=medianValue;
        maxdata=2*medianValue;
        // A median of 100 gives about 1.11 per degree, so a reading of 50 turns the needle 45
        // degrees and 200 turns it 180.
        scaleInterval = medianValue / 90;
    }

    double lastValue = -1;

    //动画效果
    public void pointerRotation(double value) {
        // Returns early only when the previous and the new raw readings are both 0; any other
        // repeated value animates again.
        if (lastValue == 0 && lastValue == value) {
            return;
        }
        lastValue = value;
        value = Arithmetic.round(value, 2);
        if (value > maxdata) {
            value = maxdata;
        } else if (value < mindata) {
            value = mindata;
        }
        toDegrees = (float) (value / scaleInterval);
        // The pivot is the image's right edge at its vertical middle.
        RotateAnimation ra = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);//旋转中心点
        ra.setDuration(1000);
        ra.setFillAfter(true);//停留最后的旋转位置
        iv_tuning_table_dashborad_hand.startAnimation(ra);//开始旋转
        // The next animation starts from this end angle instead of jumping back to zero.
        fromDegrees = toDegrees;
        double difference = value-mediandata;
        String state;
        if(value==0){
            state="未接收";
        }else if (Math.abs(difference)<1) {
            state = "标准";
        } else if (difference > 0) {
            state = "偏高";
        } else {
            state = "偏低";
        }
        tv_tuning_table_state.setText(state);

    }
}
