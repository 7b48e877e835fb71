/*
 * Loads banner images with Glide. Every path passed in must be an advert bean, whose image URL is
 * drawn stretched to fill the view; any other type makes the cast fail.
 */
package torvivik.btten.com.banner;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import torvivik.btten.com.commonutils.imge.GlideUtils;
import torvivik.btten.com.httpbean.HomePageShowDataBean;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideUtils.load(context, ((HomePageShowDataBean.DataBean.AdvertsBean)path).getImg_url(), imageView);
    }
}
