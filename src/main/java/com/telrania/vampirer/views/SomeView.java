package com.telrania.vampirer.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class SomeView extends ImageView {
    public static List<Point> points = new ArrayList<>();

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetView() {
        points.clear();
    }
}
