package com.telrania.vampirer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public class FreeCropView extends View {
    private ImageTouchListener mListener;

    public FreeCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ImageTouchListener listener) {
        mListener = listener;
    }

    public void setOriginalBitmap(String path) {
    }

    public boolean isImageCropped() {
        return false;
    }

    public void setBlur(int blur) {
    }

    public void onImageEmpty() {
    }

    public void onResetClick() {
    }

    public void onRotateClick() {
    }

    public void onFlipClick() {
    }

    public void onCropClick() {
    }

    public interface ImageTouchListener {
        void onCompleted(Bitmap bitmap);
    }
}
