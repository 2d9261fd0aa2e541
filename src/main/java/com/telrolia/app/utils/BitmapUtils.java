package com.telrolia.app.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * Scales the bitmap down, keeping its aspect, so its longer side is at most maxLength. A bitmap
     * already small enough is returned as is; otherwise the source is recycled when recycle is
     * true.
     */
    public static Bitmap resizeDownBySideLength(Bitmap bitmap, int maxLength, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min((float) maxLength / width, (float) maxLength / height);
        if (scale >= 1.0f) {
            return bitmap;
        }
        Bitmap target = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
        if (recycle) {
            bitmap.recycle();
        }
        return target;
    }
}
