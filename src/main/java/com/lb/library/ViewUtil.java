/*
 * Sets a view's background drawable; the view must not be null.
 */
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtil {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
