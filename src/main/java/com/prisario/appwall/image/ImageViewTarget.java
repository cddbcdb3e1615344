/*
 * Shows images in an ImageView held only weakly, so a pending load does not keep the view alive.
 * The view's tag under appwall_load_tag_id records the URL it is waiting for, and results for any
 * other URL are dropped, which keeps a reused view from showing a stale image.
 */
package com.prisario.appwall.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lb.library.ObjectUtil;

import org.cocos2dx.cpp.R;

import java.lang.ref.WeakReference;

public class ImageViewTarget implements ImageTarget {
    private Drawable drawable;
    private WeakReference<ImageView> viewRef;

    public ImageViewTarget(ImageView imageView, Drawable drawable) {
        this.viewRef = new WeakReference<>(imageView);
        this.drawable = drawable;
    }

    @Override
    public void showDefault(String httpUrl) {
        ImageView imageView = viewRef.get();
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setLoadTag(String httpUrl) {
        ImageView imageView = viewRef.get();
        if (imageView != null) {
            imageView.setTag(R.id.appwall_load_tag_id, httpUrl);
        }
    }

    /**
     * Draws the bitmap only if the view still waits for this URL and has not been collected.
     */
    @Override
    public void showBitmap(String httpUrl, Bitmap bitmap) {
        ImageView imageView = viewRef.get();
        if (imageView != null && ObjectUtil.isEqual(httpUrl, imageView.getTag(R.id.appwall_load_tag_id))) {
            imageView.setImageBitmap(bitmap);
        }

    }

    /**
     * Shows the fallback and clears the tag, but only for the URL the view is waiting for, so a
     * newer load is left alone.
     */
    @Override
    public void resetImage(String httpUrl) {
        ImageView imageView = viewRef.get();
        if (imageView != null && ObjectUtil.isEqual(httpUrl, imageView.getTag(R.id.appwall_load_tag_id))) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(R.id.appwall_load_tag_id, null);
        }
    }

}
