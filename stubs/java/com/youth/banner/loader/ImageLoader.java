// Stand-in for Banner 1.x (com.youth.banner.loader.ImageLoader): shows one image item in a page's
// ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
