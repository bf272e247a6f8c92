package com.telrania.vampirer;

import android.view.MotionEvent;
import android.view.View;

import com.telrania.vampirer.presenter.MultiTouch;
import com.telrania.vampirer.utils.MultiTouchListener;

/**
 * Moves and scales the touched view like MultiTouchListener and tells onMultiTouch when a touch
 * starts.
 */
public class MultiTouchListenerAlpha extends MultiTouchListener {
    private final MultiTouch mMultiTouch;

    public MultiTouchListenerAlpha(MultiTouch multiTouch) {
        super(null);
        mMultiTouch = multiTouch;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mMultiTouch.onMultiTouch();
        }
        return super.onTouch(view, event);
    }
}
