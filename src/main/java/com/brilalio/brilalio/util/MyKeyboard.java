/*
 * An EditText subclass that has only the layout-inflation constructor, plus a static sp-to-pixel
 * converter.
 */
package com.brilalio.brilalio.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The amount field of the interest calculator popup (popwindowlayout).
 */
public class MyKeyboard extends EditText {

    public MyKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static float sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // The 0.5 makes an int cast round: 15sp at scaledDensity 1.5 gives 22.5 + 0.5 = 23.0,
        // which casts to 23.
        return spValue * fontScale + 0.5f;
    }
}
