/*
 * Loads an image from a URL string, a File or a Uri into an ImageView through Glide, bound either
 * to a Context or to a Fragment. Each three-argument overload forwards to its four-argument form
 * with getDefaultOptions(). Each four-argument form applies the given options and then a
 * cross-fade transition before into() starts the request. loadAsBitmap decodes to a Bitmap with
 * the default options and no transition. No state is kept between calls.
 */
package torvivik.btten.com.commonutils.imge;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import torvivik.btten.com.R;

import java.io.File;

public class GlideUtils {

    /**
     * A new RequestOptions is built on every call, so a caller can change the returned object
     * without affecting other loads. The same drawable is shown while loading and when the load
     * fails.
     */
    public static RequestOptions getDefaultOptions() {
        return new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_occupation_graph)
                .error(R.drawable.icon_occupation_graph);
    }

    public static void load(Context context, String url, ImageView imageView) {
        load(context, url, imageView, getDefaultOptions());
    }

    /**
     * The options are applied before the transition, and into() both targets the view and starts
     * the load.
     */
    public static void load(Context context, String url, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void load(Fragment fragment, String url, ImageView imageView) {
        load(fragment, url, imageView, getDefaultOptions());
    }

    /**
     * Glide.with(fragment) ties the request to the fragment's lifecycle, so it is paused and
     * cleared along with that fragment rather than with the whole Context.
     */
    public static void load(Fragment fragment, String url, ImageView imageView, RequestOptions options) {
        Glide.with(fragment).load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void load(Context context, File file, ImageView imageView) {
        load(context, file, imageView, getDefaultOptions());
    }

    public static void load(Context context, File file, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(file)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void load(Fragment fragment, File file, ImageView imageView) {
        load(fragment, file, imageView, getDefaultOptions());
    }

    public static void load(Fragment fragment, File file, ImageView imageView, RequestOptions options) {
        Glide.with(fragment).load(file)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void load(Context context, Uri uri, ImageView imageView) {
        load(context, uri, imageView, getDefaultOptions());
    }

    public static void load(Context context, Uri uri, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(uri)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void load(Fragment fragment, Uri uri, ImageView imageView) {
        load(fragment, uri, imageView, getDefaultOptions());
    }

    public static void load(Fragment fragment, Uri uri, ImageView imageView, RequestOptions options) {
        Glide.with(fragment).load(uri)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * asBitmap() must come before load() so the result is decoded as a Bitmap. No cross-fade is
     * added here, because the transition used elsewhere is for drawables.
     */
    public static void loadAsBitmap(Context context, String url, ImageView imageView) {
        Glide.with(context).asBitmap()
                .load(url)
                .apply(getDefaultOptions())
                .into(imageView);
    }
}
