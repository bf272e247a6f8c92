/*
 * Drives the sticker paint tool through the editor. Setup gives the editor a half-white cut-out,
 * clicks its paint button, catches the intent started for a result and builds the paint activity
 * from it. Each test picks colors from the list, draws horizontal finger strokes and reads pixels
 * by drawing the paint view into a bitmap. The first test also hands the paint result back to the
 * editor, which needs the request that setup kept.
 */
package com.telrania.vampirer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.vampirer.paint.StickerPaintActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPaintTest {
    private EditImageActivity editor;
    private ShadowActivity.IntentForResult paintRequest;
    private StickerPaintActivity paint;
    private View view;

    /** The editor with a cut-out whose left half is white and right half empty opens the paint tool. */
    @Before
    public void openPaint() {
        Bitmap cutout = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cutout);
        // Clipping to x 0 to 50 limits drawColor to the left half, and the right half keeps the
        // transparent pixels that a new ARGB_8888 bitmap starts with.
        canvas.clipRect(0, 0, 50, 100);
        canvas.drawColor(Color.WHITE);
        EditImageActivity.Companion.setBitmapimage(
                Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), cutout, 0f, 0f);
        editor = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        editor.findViewById(R.id.iv_sticker_paint).performClick();
        paintRequest = shadowOf(editor).getNextStartedActivityForResult();
        // Robolectric only records the activity started for a result, so the paint activity is
        // built here from the recorded intent.
        paint = Robolectric.buildActivity(StickerPaintActivity.class, paintRequest.intent).setup().get();
        view = paint.findViewById(R.id.sticker_paint_view);
    }

    @Test
    public void paintedStrokeComesBackOnTheEditorsSticker() throws Exception {
        int coffee = pick(1, R.color.colorCoffee);
        stroke(0.5f);
        paint.findViewById(R.id.ll_done).performClick();
        Wait.until(paint::isFinishing);
        ShadowActivity done = shadowOf(paint);
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        // The result is fed to the editor here, and the asserts below read it back from the
        // editor's sticker view.
        shadowOf(editor).receiveResult(paintRequest.intent, done.getResultCode(), done.getResultIntent());
        ImageView sticker = editor.findViewById(R.id.croppedimage);
        Bitmap result = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        assertEquals(coffee, at(result, 0.25f, 0.5f));
        // Height 0.2 lies off the stroke at 0.5, so the white stays.
        assertEquals(Color.WHITE, at(result, 0.25f, 0.2f));
        // Beside the sticker's own pixels nothing is painted.
        assertEquals(Color.TRANSPARENT, at(result, 0.75f, 0.5f));
    }

    @Test
    public void singleModeRepaintsEveryStrokeMultiModeKeepsEach() {
        pick(1, R.color.colorCoffee);
        stroke(0.3f);
        int mocha = pick(2, R.color.colorMocha);
        // No stroke has been drawn since this pick, yet the stroke at 0.3 now shows mocha, so in
        // single mode a pick recolors what is already there.
        assertEquals(mocha, pixel(0.3f));
        paint.findViewById(R.id.ll_multi_mode).performClick();
        int peanut = pick(3, R.color.colorPeanut);
        stroke(0.7f);
        // In multi mode the new color goes only to the new stroke, and the old stroke keeps mocha.
        assertEquals(mocha, pixel(0.3f));
        assertEquals(peanut, pixel(0.7f));
        paint.findViewById(R.id.ll_single_mode).performClick();
        int coffee = pick(1, R.color.colorCoffee);
        assertEquals(coffee, pixel(0.3f));
        assertEquals(coffee, pixel(0.7f));
    }

    @Test
    public void undoTakesBackTheLastStrokeRedoGivesItBack() {
        int coffee = pick(1, R.color.colorCoffee);
        stroke(0.3f);
        stroke(0.7f);
        paint.findViewById(R.id.ll_undo).performClick();
        assertEquals(coffee, pixel(0.3f));
        // With the second stroke undone, the sticker's own white shows through at 0.7.
        assertEquals(Color.WHITE, pixel(0.7f));
        paint.findViewById(R.id.ll_redo).performClick();
        assertEquals(coffee, pixel(0.7f));
    }

    private int pick(int position, int color) {
        // Lays the list out again after the last pick.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView colors = paint.findViewById(R.id.rv_hair_colors);
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, which
        // would throw here.
        colors.findViewHolderForAdapterPosition(position).itemView.performClick();
        return ContextCompat.getColor(paint, color);
    }

    /** A finger stroke across the whole view at a height given as a fraction of it. */
    private void stroke(float y) {
        // All three events use one time as both down time and event time, and the single move
        // spans from x 0 to the full width.
        long t = SystemClock.uptimeMillis();
        y *= view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, view.getWidth(), y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.getWidth(), y, 0));
    }

    /** The view's pixel in the sticker's white half at height y. */
    private int pixel(float y) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return at(bitmap, 0.25f, y);
    }

    private static int at(Bitmap bitmap, float x, float y) {
        // Casting truncates, so 0.25 of a 100-wide bitmap gives column 25, and fractions below 1
        // keep the index in range.
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }
}
