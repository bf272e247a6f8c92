/*
 * Lets the user rub out parts of a cut-out by dragging a finger, then passes the edited bitmap on.
 * onCreate loads the source through loadBitmap and copies it into a mutable ARGB_8888 bitmap, with
 * a Canvas and a CLEAR-mode round-cap stroke paint bound to it. onTouch maps each touch into
 * bitmap coordinates and draws a line from the previous point, which makes those pixels
 * transparent. loadBitmap and onDone are the hooks a subclass overrides to change where the image
 * comes from and where the result goes.
 */
package com.telrania.vampirer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Shows the cut-out; finger strokes erase (make transparent) what they cross. Done hands the
 * result to BGActivity.
 */
public class EraseCropActivity extends Activity implements View.OnTouchListener {
    ImageView eraseImage;
    Bitmap erased;
    Canvas canvas;
    /**
     * CLEAR mode sets the pixels under a stroke to fully transparent instead of painting a colour.
     */
    Paint erasePaint;
    /**
     * The last touch point in bitmap coordinates; each later event draws from here, so the DOWN of
     * a stroke must set it first.
     */
    float lastX, lastY;

    /**
     * The path FreeCropActivity hands in EXTRA_IMAGE_PATH; without one, the file CropActivity
     * wrote.
     */
    protected Bitmap loadBitmap() {
        String path = getIntent().getStringExtra(MainActivity.EXTRA_IMAGE_PATH);
        // decodeFile returns null when the file is missing or isn't an image, and onCreate handles
        // that case.
        return BitmapFactory.decodeFile(path != null ? path : CropActivity.newpath);
    }

    protected void onDone(Bitmap bitmap) {
        // BGActivity receives the bitmap through a static call before it starts, because the
        // bitmap is not placed in the Intent.
        BGActivity.bitmapInformation(bitmap);
        startActivity(new Intent(this, BGActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);

        Bitmap bitmap = loadBitmap();
        // With nothing to edit, the screen shows a message and closes instead of building the
        // canvas.
        if (bitmap == null) {
            Toast.makeText(this, "Unsupported image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A mutable copy, so the strokes can clear its pixels.
        erased = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The canvas writes straight into the bitmap the ImageView shows, so calling invalidate is
        // enough to display a stroke.
        canvas = new Canvas(erased);
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);

        eraseImage = findViewById(R.id.erase_image);
        eraseImage.setImageBitmap(erased);
        eraseImage.setOnTouchListener(this);

        findViewById(R.id.erase_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the same bitmap the view shows, with every stroke already applied.
                onDone(erased);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The view shows the bitmap scaled, so the touch is mapped back through the image matrix.
        Matrix inverse = new Matrix();
        eraseImage.getImageMatrix().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        // DOWN only sets the width and the start point; every other action, move or up, draws a
        // segment. For example, an image shown at half size has an inverse scale of 2, so
        // mapRadius(30) gives 60 bitmap pixels.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The stroke is about 30 pixels wide on screen.
            erasePaint.setStrokeWidth(inverse.mapRadius(30));
        } else {
            canvas.drawLine(lastX, lastY, p[0], p[1], erasePaint);
            eraseImage.invalidate();
        }
        lastX = p[0];
        lastY = p[1];
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first, since leaving drops the unsaved strokes.
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Do you really want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
