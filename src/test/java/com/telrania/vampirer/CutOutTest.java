/*
 * Follows a photo through the cut-out flow: Preview_Activity routes the pick or camera result by
 * the static MainActivity.framebuttonmode, the lasso screen (SomeView with its static points and
 * CropActivity.check) or the free crop screen cuts it, and an erase screen finishes it. Hand-offs
 * go through file paths in intent extras and through static fields, so each test sets the statics
 * it relies on before building a screen. Pixels are checked, hence the native graphics mode.
 */
package com.telrania.vampirer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.telrania.vampirer.views.SomeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picking a photo, cutting the person out (lasso or free crop) and erasing the rest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutTest {
    @Test
    public void galleryPickGoesToFreeCropOrFrameByMode() throws Exception {
        // A static that outlives a test, so every test sets it itself.
        MainActivity.framebuttonmode = false;
        Preview_Activity preview = Robolectric.buildActivity(Preview_Activity.class).setup().get();
        preview.findViewById(R.id.gallerybutton).performClick();
        ShadowActivity shadow = shadowOf(preview);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());

        // A cancelled pick starts nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        // The picked photo is a 60x40 red PNG in a temp file, passed as a file URI.
        Intent photo = new Intent().setData(Uri.fromFile(new File(png(red(60, 40)))));
        shadow.receiveResult(pick, Activity.RESULT_OK, photo);
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(FreeCropActivity.class.getName(), crop.getComponent().getClassName());
        // The free crop screen gets a path in an extra whose file decodes at the photo's width of
        // 60.
        assertEquals(60, BitmapFactory.decodeFile(crop.getStringExtra(MainActivity.EXTRA_IMAGE_PATH)).getWidth());

        // The same result, now with frame mode on, goes to FrameActivity, so the mode is read when
        // the result arrives.
        MainActivity.framebuttonmode = true;
        shadow.receiveResult(pick, Activity.RESULT_OK, photo);
        assertEquals(FrameActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraPhotoGoesToLassoCrop() {
        MainActivity.framebuttonmode = false;
        Preview_Activity preview = Robolectric.buildActivity(Preview_Activity.class).setup().get();
        preview.findViewById(R.id.camerabutton).performClick();
        ShadowActivity shadow = shadowOf(preview);
        Intent camera = shadow.getNextStartedActivity();
        // The camera returns its bitmap in the "data" extra, and the lasso screen receives that
        // same object statically.
        Bitmap photo = red(160, 120);
        Intent data = new Intent();
        data.putExtra("data", photo);
        shadow.receiveResult(camera, Activity.RESULT_OK, data);
        assertEquals(CropActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertSame(photo, CropActivity.receivedbit);
    }

    @Test
    public void lassoKeepsInsideInBitmapCoordinatesAndOpensEraser() throws Exception {
        CropActivity.bitmapInformation(red(400, 400));
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        SomeView view = activity.findViewById(R.id.imagecrop);
        // The square 100..300 is in bitmap coordinates and is mapped into view coordinates, so the
        // touches land on it at any view scale.
        float[] square = {100, 100, 300, 100, 300, 300, 100, 300};
        view.getImageMatrix().mapPoints(square);
        trace(view, square);
        assertTrue(CropActivity.check);
        // Events: DOWN (100,100), MOVE (300,100), MOVE (300,300), MOVE (100,300), then UP, which
        // adds a copy of the first point; so index 2 is the (300,300) corner, mapped back within 1
        // px of rounding.
        Point corner = SomeView.points.get(2);
        assertEquals(300, corner.x, 1);
        assertEquals(300, corner.y, 1);

        activity.findViewById(R.id.cropButton).performClick();
        Intent erase = next(activity);
        assertEquals(EraseCropActivity.class.getName(), erase.getComponent().getClassName());
        // The cut file's path is read from the static newpath.
        assertKeepsInsideOnly(BitmapFactory.decodeFile(CropActivity.newpath));
    }

    @Test
    public void freeCropSaysEmptyThenCutsAndOpensEraser() throws Exception {
        Intent intent = new Intent().putExtra(MainActivity.EXTRA_IMAGE_PATH, png(red(400, 400)));
        FreeCropActivity activity = Robolectric.buildActivity(FreeCropActivity.class, intent).setup().get();
        // Cropping before any trace gives the "Image is Empty" toast.
        activity.findViewById(R.id.ll_crop).performClick();
        assertEquals("Image is Empty", ShadowToast.getTextOfLatestToast());

        View view = activity.findViewById(R.id.fcv);
        // A square centred in the view, each side half of its smaller side; with the 400x400 image
        // fitted centred this covers bitmap 100..300, so (200,200) is inside and (10,10) is
        // outside.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, d = Math.min(x, y) / 2;
        trace(view, new float[]{x - d, y - d, x + d, y - d, x + d, y + d, x - d, y + d});
        // A blur click between the trace and the crop must still leave the centre opaque and the
        // far corner clear.
        activity.findViewById(R.id.ll_blur).performClick();
        activity.findViewById(R.id.ll_crop).performClick();
        Intent erase = next(activity);
        assertEquals(EraseCropActivity.class.getName(), erase.getComponent().getClassName());
        assertKeepsInsideOnly(BitmapFactory.decodeFile(erase.getStringExtra(MainActivity.EXTRA_IMAGE_PATH)));
    }

    @Test
    public void eraseClearsStrokeAndGoesToBackground() throws Exception {
        Intent intent = new Intent().putExtra(MainActivity.EXTRA_IMAGE_PATH, png(red(400, 400)));
        EraseCropActivity activity = Robolectric.buildActivity(EraseCropActivity.class, intent).setup().get();
        // A stroke across the middle clears (200,200) and leaves (200,10) opaque; the result goes
        // statically to the background screen.
        swipe(activity.findViewById(R.id.erase_image));
        activity.findViewById(R.id.erase_done).performClick();
        assertEquals(BGActivity.class.getName(), next(activity).getComponent().getClassName());
        assertErasedMiddleOnly(BGActivity.receivedbitmap);
    }

    @Test
    public void stickerEraseAnswersEditImageActivity() throws Exception {
        // Both bitmaps and a 0,0 offset are set through the companion before the editor is built.
        EditImageActivity.Companion.setBitmapimage(red(400, 400), red(400, 400), 0f, 0f);
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        edit.findViewById(R.id.iv_sticker_erase).performClick();
        // The erase screen is built from the very intent the editor started for a result.
        Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
        NewEraseCropActivity erase = Robolectric.buildActivity(NewEraseCropActivity.class, request).setup().get();
        swipe(erase.findViewById(R.id.erase_image));
        erase.findViewById(R.id.erase_done).performClick();
        // Finishing follows the save asynchronously, so the test waits for it.
        Wait.until(erase::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());
        // The two activities are built separately, so the result is handed back to the editor by
        // hand.
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, shadowOf(erase).getResultIntent());
        ImageView sticker = edit.findViewById(R.id.croppedimage);
        assertErasedMiddleOnly(((BitmapDrawable) sticker.getDrawable()).getBitmap());
    }

    private static Bitmap red(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    private static String png(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    // Down at the first point, through the others, up at the last.
    private static void trace(View view, float[] xy) {
        // Runs one step past the last pair: n points give n+1 events, and the extra UP repeats the
        // last point because j is clamped to it.
        for (int i = 0; i <= xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int j = Math.min(i, xy.length - 2);
            // downTime and eventTime 0, with metaState 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[j], xy[j + 1], 0));
        }
    }

    // Across the middle of the view, left to right.
    private static void swipe(View view) {
        // Left edge, centre and right edge, all at mid-height.
        float y = view.getHeight() / 2f;
        trace(view, new float[]{0, y, view.getWidth() / 2f, y, view.getWidth(), y});
    }

    private static Intent next(Activity activity) throws InterruptedException {
        // The next screen may start after background work, so the test waits before taking it.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Opaque at the centre, which is inside the outline; clear at (10,10), which is outside it.
     */
    private static void assertKeepsInsideOnly(Bitmap cut) {
        assertEquals(255, Color.alpha(cut.getPixel(200, 200)));
        assertEquals(0, Color.alpha(cut.getPixel(10, 10)));
    }

    /**
     * Cleared at the centre, where the swipe passed; opaque at (200,10), which the swipe did not
     * touch.
     */
    private static void assertErasedMiddleOnly(Bitmap bitmap) {
        assertEquals(0, Color.alpha(bitmap.getPixel(200, 200)));
        assertEquals(255, Color.alpha(bitmap.getPixel(200, 10)));
    }
}
