package com.telrania.vampirer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.telrania.vampirer.CropActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the bitmap and lets the finger trace an outline around the part to keep. The points are
 * kept in the bitmap's own coordinates, so CropActivity can draw them on the full-size bitmap.
 */
public class SomeView extends ImageView {
    public static List<Point> points = new ArrayList<>();
    private Path mPath = new Path();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
    }

    public void resetView() {
        points.clear();
        mPath.reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new trace replaces the old one.
                resetView();
                CropActivity.check = false;
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger closes the outline back to its first point.
                if (points.size() > 2) {
                    points.add(points.get(0));
                    mPath.close();
                    CropActivity.check = true;
                }
                invalidate();
                return true;
            default:
                return true;
        }
        // The view shows the bitmap scaled, so the touch is mapped back through the image matrix.
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        points.add(new Point(Math.round(p[0]), Math.round(p[1])));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }
}
