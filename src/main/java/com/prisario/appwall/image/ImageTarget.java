package com.prisario.appwall.image;

import android.graphics.Bitmap;

/**
 * Where ImageLoader shows an image; every call names the URL it is for.
 */
public interface ImageTarget {

    /**
     * ImageLoader calls setLoadTag, then showDefault; showBitmap comes later, posted to the main
     * thread.
     */
    void showDefault(String httpUrl);

    void setLoadTag(String httpUrl);

    void showBitmap(String httpUrl, Bitmap bitmap);

    void resetImage(String httpUrl);
}
