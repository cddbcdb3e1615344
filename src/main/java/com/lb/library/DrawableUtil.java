/*
 * Builds rounded-corner backgrounds from colors. The pressed state lays a rounded pressedColor
 * shape over a rounded color shape, so a translucent pressedColor tints the base. The empty state
 * set, added last, matches any state not matched earlier, because StateListDrawable picks the
 * first entry that matches.
 */
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

    /**
     * A rounded background of color; while pressed, pressedColor is laid over it.
     */
    public static Drawable createRoundSelector(int color, int pressedColor, int radiusPx) {
        Drawable pressed = new LayerDrawable(new Drawable[]{round(color, radiusPx), round(pressedColor, radiusPx)});
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, round(color, radiusPx));
        return selector;
    }

    private static GradientDrawable round(int color, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }
}
