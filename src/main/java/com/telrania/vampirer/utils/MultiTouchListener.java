package com.telrania.vampirer.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.telrania.vampirer.presenter.MultiTouch;

public class MultiTouchListener implements View.OnTouchListener {
    public MultiTouchListener(Context context) {
    }

    public MultiTouchListener(MultiTouch multiTouch, ImageView imageView) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
