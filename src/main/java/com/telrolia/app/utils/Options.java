/*
 * Image loader display options shared by list images.
 */
package com.telrolia.app.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Shared image loader display options.
 */
public class Options {

    /**
     * For images in lists: cached in memory and on disk.
     */
    public static DisplayImageOptions getListOptions() {
        // A new options object is built on every call. RGB_565 stores two bytes per pixel against
        // four for ARGB_8888, and IN_SAMPLE_POWER_OF_2 decodes at power-of-two reductions, so list
        // images take less memory. EXIF orientation is ignored.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }
}
