/*
 * Connects the gallery picker's image-loading interface to Universal Image Loader, whose shared
 * instance is initialised with default settings the first time an image is displayed. Each request
 * loads a local file with memory and disk caching both turned off, decodes it in RGB_565, and
 * targets the width and height the picker asks for.
 */
package com.drametia.wifi.hpdz.signboard.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * GalleryFinal's image loader backed by Universal Image Loader: shows local pictures by path.
 */
public class UILImageLoader implements ImageLoader {

    /**
     * RGB_565 uses two bytes per pixel instead of four for ARGB_8888, which halves decode memory
     * but drops transparency.
     */
    private Bitmap.Config mImageConfig = Bitmap.Config.RGB_565;

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The loader is a process-wide singleton, so it is initialised only if no earlier call has
        // done so.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .bitmapConfig(mImageConfig)
                .showImageOnLoading(defaultDrawable)
                .showImageForEmptyUri(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .build();
        loader.displayImage("file://" + path, new ImageViewAware(imageView), options,
                new ImageSize(width, height), null, null);
    }

    @Override
    public void clearMemoryCache() {
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Clearing is skipped when no display call has initialised the loader yet, so the
        // singleton is never used uninitialised.
        if (loader.isInited()) {
            loader.clearMemoryCache();
        }
    }
}
