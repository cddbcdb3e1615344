/*
 * Image view that shows a spinning circular progress indicator. When the view gets its size,
 * onSizeChanged makes sure a fitting drawable is installed and starts an endless RotateAnimation
 * that pivots on the view's centre. Each setter for duration, interpolator or repeat mode stores
 * its value and rebuilds the animation from the current size. Once the view has been laid out,
 * these changes take effect at once.
 */
package com.lb.library.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lb.library.DensityUtil;

/**
 * 通用的圆轮进度
 */
public class CommenProgressView extends ImageView {

    // Defaults until the setters are called: a rotation needs an interpolator and a duration.
    private Interpolator animationInterpolator = new LinearInterpolator();
    private int animationRepeatMode = Animation.RESTART;
    private int animationDuration = 1000;
    private RotateAnimation rotateAnimation;
    private Drawable progressDrawable;

    public CommenProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommenProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    private void startRotation(int width, int height) {
        // Before layout, getWidth() and getHeight() return 0, so setter calls made then only store
        // their value, and onSizeChanged starts the rotation later.
        if (width == 0 || height == 0) {// 必须包含长宽超过0的宽高
            return;
        }
        // The pivot is given in pixels, so a 120x80 view turns around (60, 40).
        rotateAnimation = new RotateAnimation(0, 359, width / 2, height / 2);
        rotateAnimation.setDuration(animationDuration);
        rotateAnimation.setInterpolator(animationInterpolator);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(animationRepeatMode);
        clearAnimation();
        startAnimation(rotateAnimation);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new drawable with a 4 dp line is made when none exists or when the current
        // SweepCircleDrawable no longer matches the size. A drawable of another type set through
        // setProgressDrawable is kept as it is.
        if (progressDrawable == null || (progressDrawable instanceof SweepCircleDrawable && ((SweepCircleDrawable) progressDrawable).isDifferentSize(w, h))) {
            progressDrawable = new SweepCircleDrawable(w, h, DensityUtil.dp2px(getContext(), 4.0F));
            setImageDrawable(progressDrawable);
        }
        startRotation(w, h);
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
        startRotation(getWidth(), getHeight());
    }

    public void setAnimationInterpolator(Interpolator animationInterpolator) {
        this.animationInterpolator = animationInterpolator;
        startRotation(getWidth(), getHeight());
    }

    public void setAnimationRepeatMode(int animationRepeatMode) {
        this.animationRepeatMode = animationRepeatMode;
        startRotation(getWidth(), getHeight());
    }

    public void setProgressDrawable(Drawable progressDrawable) {
        this.progressDrawable = progressDrawable;
        setImageDrawable(progressDrawable);
    }

    /**
     * Stores the animation and restarts rotation; startRotation builds its RotateAnimation from
     * the duration, interpolator and repeat-mode fields.
     */
    public void setRotateAnimation(RotateAnimation rotateAnimation) {
        this.rotateAnimation = rotateAnimation;
        startRotation(getWidth(), getHeight());
    }
}
