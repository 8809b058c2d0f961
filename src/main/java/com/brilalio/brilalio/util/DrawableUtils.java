/*
 * Wraps a Bitmap in a BitmapDrawable so it can be passed wherever a Drawable is needed.
 */
package com.brilalio.brilalio.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    public static Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

}
