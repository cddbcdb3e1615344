package com.lb.library;

import android.content.Context;

public class ScreenUtil {

    /**
     * The screen width in px times ratio, e.g. 0.9 of 1080 px gives 972.
     */
    public static int getScreenWidth(Context context, float ratio) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
    }

    /**
     * Rounds half up: 28 px at density 2.75 is about 10.2, so 10 dp.
     */
    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
