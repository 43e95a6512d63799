/*
 * Builds image URLs from ids and loads them into ImageViews with Glide, rounding the corners or
 * cropping to a circle. The setters pass their URL to the three-argument intoImageView, which
 * fixes the radius at 6. The four-argument form loads a file from GlideImageUtils.getCacheFile
 * when one is returned. Otherwise it loads the URL with a listener that re-posts the same call
 * after a failure, counting attempts in the view's tag so the retries stop.
 */
package com.galnelio.db.xxtbpy.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galnelio.db.xxtbpy.R;

import java.io.File;

public class ThumbUtils {

    /**
     * An empty fname picks the package image for parent_id, and any other value picks the named
     * resource under parent_id; a null fname throws NullPointerException.
     */
    public static String getImgUrl(String parent_id, String fname) {
        if (fname.isEmpty()) {
            return "http://dev.media-host.example/uploads/package/" + parent_id + "_H.png";
        } else {
            return "http://dev.media-host.example/uploads/resource/" + parent_id + "/" + fname + "_H.png";
        }
    }

    /**
     * Goods and package images share the _H.png naming and the default radius of the
     * three-argument intoImageView.
     */
    public static void setGoodsImage(final Context context, final ImageView imageView, String goods_id) {
        final String img_url = "http://dev.media-host.example/uploads/goods/" + goods_id + "_H.png";
        intoImageView(context, imageView, img_url);
    }

    public static void setPackageImage(final Context context, final ImageView imageView, String package_id) {
        final String img_url = "http://dev.media-host.example/uploads/package/" + package_id + "_H.png";
        intoImageView(context, imageView, img_url);
    }

    /**
     * radius is in dp and is converted by ImageLocalLoader.dp2px: 6 rounds the corners by the
     * pixel size of 6 dp, while any value above 50, such as 60, circle-crops instead. DATA caching
     * keeps the fetched source on disk rather than the transformed result.
     */
    public static void intoImageView(final Context context, final ImageView imageView, final String img_url, int radius) {
        try {
            RoundedCorners roundedCorners = new RoundedCorners(ImageLocalLoader.dp2px(radius));
            RequestOptions options = RequestOptions.bitmapTransform(
                    radius > 50 ?
                            new CircleCrop() :
                            roundedCorners
            )
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            // With an empty URL no request starts, and the view keeps what it showed.
            if (!StringUtils.isEmpty(img_url)) {
                GlideImageUtils glideImageUtils = new GlideImageUtils(context);
                File f = glideImageUtils.getCacheFile(img_url);
                // A cached file is loaded directly, without the retry listener.
                if (f != null) {
                    Glide.with(context)
                            .load(f)
                            .placeholder(R.mipmap.video_fail)//是指图片加载之间的占位图
                            .error(R.mipmap.video_fail)//是指图片加载失败显示图
                            .apply(options)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(img_url)
                            .placeholder(R.mipmap.video_fail)//是指图片加载之间的占位图
                            .error(R.mipmap.video_fail)//是指图片加载失败显示图
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                // Runs when the URL load fails; posting defers the retry out of
                                // Glide's callback onto the main thread.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // retry the load up to three times, counting attempts in the view's tag
                                    imageView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The tag counts failures. After the first it holds 1
                                            // and after the second 2, and both of these retry; the
                                            // third sets 3 and stops, so one URL gets three
                                            // attempts in all.
                                            imageView.setTag((imageView.getTag() != null ? (int) imageView.getTag() : 0) + 1);
                                            if ((int) imageView.getTag() < 3) {
                                                // Retries use the radius of the failed call.
                                                intoImageView(context, imageView, img_url, radius);
                                            }
                                        }
                                    });

                                    // Returning false lets Glide go on to show the error drawable.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // false lets Glide put the loaded drawable into the view as
                                    // usual.
                                    return false;
                                }
                            })
                            .into(imageView);
                }
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from setting up or starting the request is printed and
            // not passed on to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Default used by the setters: corners rounded by 6 dp.
     */
    public static void intoImageView(final Context context, final ImageView imageView, final String img_url) {
        intoImageView(context, imageView, img_url, 6);
    }
}
