/*
 * Thin wrappers over the Universal Image Loader singleton, which must already be initialised, as
 * CCPaySdkBase.onCreate does. They provide the default icon options, with one placeholder for
 * loading, empty and failed images and with memory and disk caching, and a square thumbnail loader
 * for image selection.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garnorio.ccpay.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载（universal-image-loader）
 */
public class DisplayImageOptionsUtils {

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        // Options and listener are passed straight to the singleton.
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }

    /** 普通图标：加载中、空地址、失败都显示默认图标 */
    public static DisplayImageOptions getIconNormalOptions() {
        // A new options object is built on each call; RGB_565 uses half the memory per pixel of
        // ARGB_8888 but drops alpha.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.lion_common_game_icon_default)
                .showImageForEmptyUri(R.drawable.lion_common_game_icon_default)
                .showImageOnFail(R.drawable.lion_common_game_icon_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** 选择图片列表的缩略图，结果由listener给出 */
    public static void loadImageSelector(Context context, String uri, ImageLoadingListener listener) {
        // The thumbnail side is a quarter of the screen width, for example 270 px on a screen 1080
        // px wide.
        int size = DisplayUtils.getDisplayMetrics(context).widthPixels / 4;
        // Cached in memory only, unlike the icon options; EXACTLY decodes to the target size and
        // considerExifParams applies the rotation stored in the image.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // loadImage decodes without binding to a view, so the bitmap arrives only through
        // listener.
        ImageLoader.getInstance().loadImage(uri, new ImageSize(size, size), options, listener);
    }
}
