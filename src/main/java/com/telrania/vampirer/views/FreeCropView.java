package com.telrania.vampirer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the image fitted to the view; the finger traces a closed outline on it. Crop masks the
 * image with the outline, its edge feathered by the blur, and hands the result to the listener.
 */
public class FreeCropView extends View {
    private ImageTouchListener mListener;
    private Bitmap mBitmap, mCut;
    // The outline, in the bitmap's own coordinates.
    private Path mPath = new Path();
    private Matrix mMatrix = new Matrix();
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBlur = 40;
    private int mCount;
    private boolean mCropped;

    public FreeCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(5);
    }

    public void setListener(ImageTouchListener listener) {
        mListener = listener;
    }

    /**
     * Decodes at a power-of-two sample size, so the longer side is at most 2048.
     */
    public void setOriginalBitmap(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 2048) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        mBitmap = BitmapFactory.decodeFile(path, o);
        onResetClick();
    }

    public boolean isImageCropped() {
        return mCropped;
    }

    public void setBlur(int blur) {
        mBlur = blur;
        if (mCropped) {
            mCut = cut();
            invalidate();
        }
    }

    public void onImageEmpty() {
        onResetClick();
    }

    public void onResetClick() {
        mPath.reset();
        mCount = 0;
        mCropped = false;
        mCut = null;
        invalidate();
    }

    public void onRotateClick() {
        Matrix m = new Matrix();
        m.postRotate(90);
        turn(m);
    }

    public void onFlipClick() {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        turn(m);
    }

    public void onCropClick() {
        if (mBitmap != null && mListener != null) {
            mListener.onCompleted(cut());
        }
    }

    // The outline was traced on the old image, so it is cleared.
    private void turn(Matrix m) {
        if (mBitmap != null) {
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
            onResetClick();
        }
    }

    /**
     * Draws the outline as a soft-edged mask, then the image through it with SRC_IN, so only the
     * inside is kept. Without a closed outline the result is empty.
     */
    private Bitmap cut() {
        Bitmap result = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (mCropped) {
            p.setMaskFilter(new BlurMaskFilter(mBlur, BlurMaskFilter.Blur.NORMAL));
            canvas.drawPath(mPath, p);
        }
        p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mBitmap, 0, 0, p);
        return result;
    }

    // Fits the bitmap into the view, centred.
    private Matrix fit() {
        mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return mMatrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        fit().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new trace replaces the old one.
                onResetClick();
                mPath.moveTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(p[0], p[1]);
                mCount++;
                break;
            case MotionEvent.ACTION_UP:
                if (mCount > 1) {
                    mPath.close();
                    mCropped = true;
                    mCut = cut();
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        // Once cropped, the cut is shown with the current blur.
        canvas.drawBitmap(mCut != null ? mCut : mBitmap, fit(), null);
        Path path = new Path();
        mPath.transform(mMatrix, path);
        canvas.drawPath(path, mLinePaint);
    }

    public interface ImageTouchListener {
        void onCompleted(Bitmap bitmap);
    }
}
