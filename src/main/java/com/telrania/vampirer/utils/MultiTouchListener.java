package com.telrania.vampirer.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.telrania.vampirer.presenter.MultiTouch;

/**
 * Moves the touched view with one finger and scales it with two.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private MultiTouch mMultiTouch;
    private ImageView mImageView;
    private int mPointerCount;
    private float mLastX, mLastY, mStartSpan, mStartScale;

    /**
     * The context is not used, so null is fine.
     */
    public MultiTouchListener(Context context) {
    }

    /**
     * Touching the view tells multiTouch that imageView is the sticker touched.
     */
    public MultiTouchListener(MultiTouch multiTouch, ImageView imageView) {
        mMultiTouch = multiTouch;
        mImageView = imageView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && mMultiTouch != null) {
            mMultiTouch.onStickerTouch(mImageView);
        }
        if (action == MotionEvent.ACTION_DOWN || event.getPointerCount() != mPointerCount) {
            // A finger came or went: the drag or the pinch goes on from where the fingers are now.
            mPointerCount = event.getPointerCount();
            mLastX = event.getRawX();
            mLastY = event.getRawY();
            mStartSpan = span(view, event);
            mStartScale = view.getScaleX();
        } else if (action == MotionEvent.ACTION_MOVE && mPointerCount > 1) {
            float scale = mStartScale * span(view, event) / mStartSpan;
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else if (action == MotionEvent.ACTION_MOVE) {
            view.setTranslationX(view.getTranslationX() + event.getRawX() - mLastX);
            view.setTranslationY(view.getTranslationY() + event.getRawY() - mLastY);
            mLastX = event.getRawX();
            mLastY = event.getRawY();
        }
        return true;
    }

    /**
     * Distance of the first two fingers in the parent's scale (the event's points are in the
     * view's own, scaled, coordinates).
     */
    private static float span(View view, MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
    }
}
