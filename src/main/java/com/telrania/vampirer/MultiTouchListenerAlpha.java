package com.telrania.vampirer;

import com.telrania.vampirer.presenter.MultiTouch;
import com.telrania.vampirer.utils.MultiTouchListener;

public class MultiTouchListenerAlpha extends MultiTouchListener {
    public MultiTouchListenerAlpha(MultiTouch multiTouch) {
        super(null);
    }
}
