/*
 * Covers the two routes that end in FinalView, plus FinalView's own save. The first route lays
 * trending stickers on a StickerActivity picture, the second frames a photo in FrameActivity. Each
 * screen is seeded through static bitmapInformation calls, and MainActivity.trendingData also
 * feeds the sticker screen, before the screen is built. Each route's save produces an intent, and
 * a FinalView built from that intent shows the result, which the tests read back by pixel. Other
 * tests cover FrameActivity.trim's bounds, FinalView writing a JPEG with a scaled watermark to the
 * public pictures folder, and its failure toast.
 */
package com.telrania.vampirer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.telrania.vampirer.pojos.TrendingHairPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The ends of both paths: trending stickers and frames, each handed to FinalView, and its save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalViewTest {
    private static Bitmap black(int size) {
        // A solid black square, so any non-black pixel in the output must come from a sticker,
        // frame or watermark.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    /** The colour a button's icon is drawn in, at the middle of the image above its word. */
    private static int drawnIcon(View button) {
        // The whole button is drawn into an offscreen bitmap, then sampled at half its width and
        // halfway down the area above its bottom padding. For a 100 px tall button with 30 px
        // bottom padding, that is y 35.
        Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        return bitmap.getPixel(button.getWidth() / 2, (button.getHeight() - button.getPaddingBottom()) / 2);
    }

    private static Bitmap shown(FinalView finalView) {
        // Reads the bitmap shown in FinalView's main image view.
        return ((BitmapDrawable) ((ImageView) finalView.findViewById(R.id.finalimage)).getDrawable()).getBitmap();
    }

    @Test
    public void trendingStickerIsAddedAndSavedOnToFinalView() throws Exception {
        // Picasso needs its content provider set up to get a context, or loading the thumbnail
        // cannot start.
        Robolectric.setupContentProvider(PicassoProvider.class);
        TrendingHairPojo pojo = new TrendingHairPojo();
        pojo.setImage("http://assets.example/trending/bat.png");
        MainActivity.trendingData = new ArrayList<>();
        MainActivity.trendingData.add(pojo);
        // The 200x200 black base picture sets the output size checked at the end.
        StickerActivity.bitmapInformation(black(200));
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        RecyclerView strip = activity.findViewById(R.id.sticker_recycler);
        // The test waits until the strip holds one laid-out thumbnail with a loaded drawable. Its
        // top-left pixel then gives the sticker colour to look for in the output.
        Wait.until(() -> strip.getChildCount() == 1 && ((ImageView) strip.getChildAt(0)).getDrawable() != null);
        int stickerColour = ((BitmapDrawable) ((ImageView) strip.getChildAt(0)).getDrawable()).getBitmap().getPixel(0, 0);

        // Two taps: two stickers, only the last in edit.
        ViewGroup container = activity.findViewById(R.id.container);
        strip.getChildAt(0).performClick();
        // Each tap adds a child asynchronously, so the test waits for counts of 2 and then 3.
        Wait.until(() -> container.getChildCount() == 2);
        strip.getChildAt(0).performClick();
        Wait.until(() -> container.getChildCount() == 3);
        // Only the newest sticker stays selected with a framing background, and the earlier one
        // loses it.
        assertNull(container.getChildAt(1).getBackground());
        assertNotNull(container.getChildAt(2).getBackground());

        // Pending posted work runs before save, so the save sees the final layout.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.save).performClick();
        // Saving clears the selection background, so no frame is drawn into the picture.
        assertNull(container.getChildAt(2).getBackground());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalView.class.getName(), next.getComponent().getClassName());
        Bitmap picture = shown(Robolectric.buildActivity(FinalView.class, next).setup().get());
        // The output keeps the base width of 200. The centre (100, 100) shows the sticker and the
        // corner (10, 10) stays black base.
        assertEquals(200, picture.getWidth());
        assertEquals(stickerColour, picture.getPixel(100, 100));
        assertEquals(Color.BLACK, picture.getPixel(10, 10));
    }

    @Test
    public void frameIsAppliedAndSavedOnToFinalView() throws Exception {
        Bitmap photo = black(100);
        FrameActivity.bitmapInformation(photo);
        // A rotation recreates the screen, which still shows the photo.
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().recreate().get();
        // After recreate the screen must still show the very same photo object, and that photo
        // must not be recycled.
        assertSame(photo, ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap());
        assertFalse(photo.isRecycled());
        RecyclerView strip = activity.findViewById(R.id.frame_recycler);
        View framecontainer = activity.findViewById(R.id.framecontainer);
        Wait.until(() -> strip.getChildCount() > 0);
        // The adapter holds 15 frames, and the frame container starts on bg_image1.
        assertEquals(15, strip.getAdapter().getItemCount());
        assertEquals(R.drawable.bg_image1, shadowOf(framecontainer.getBackground()).getCreatedFromResId());

        View thumbnail = strip.getChildAt(strip.getChildCount() - 1);
        // The frame id is looked up from the last visible thumbnail's adapter position, so the
        // check does not depend on how many thumbnails fit on screen.
        int frame = activity.framelist[strip.getChildAdapterPosition(thumbnail)];
        thumbnail.performClick();
        assertEquals(frame, shadowOf(framecontainer.getBackground()).getCreatedFromResId());

        // The Frames button shows the strip's state: colorPrimary while it shows, grey while hidden.
        View frameButton = activity.findViewById(R.id.frame);
        // The icon colour is sampled from the drawn button, not read from a property.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), drawnIcon(frameButton));
        frameButton.performClick();
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(activity.getResources().getColor(R.color.grey), drawnIcon(frameButton));
        frameButton.performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());

        // Online: the share dialog shows, has no ad and closes; FinalView opens with the square.
        activity.findViewById(R.id.save).performClick();
        // Online, save shows an Addialogshare dialog. The activity finishes once the dialog is
        // dismissed, which the test waits for.
        assertTrue(ShadowDialog.getLatestDialog() instanceof Addialogshare);
        Wait.until(activity::isFinishing);
        assertFalse(activity.addialogshare.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalView.class.getName(), next.getComponent().getClassName());
        // The framed output must be a square with the screen width as its side, so its height
        // equals widthPixels.
        int side = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(side, shown(Robolectric.buildActivity(FinalView.class, next).setup().get()).getHeight());
    }

    @Test
    public void trimKeepsTheLastRowAndColumnOfContent() {
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawRect(10, 5, 60, 45, new Paint());
        // The drawn rectangle covers x 10 to 59 and y 5 to 44, so the trimmed size is 60 - 10 = 50
        // by 45 - 5 = 40.
        Bitmap trimmed = FrameActivity.trim(bitmap);
        assertEquals(50, trimmed.getWidth());
        assertEquals(40, trimmed.getHeight());
        Bitmap dot = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        dot.setPixel(3, 4, Color.BLACK);
        // A single dot at (3, 4) trims down to a 1x1 bitmap holding that dot.
        assertEquals(Color.BLACK, FrameActivity.trim(dot).getPixel(0, 0));
        assertEquals(1, FrameActivity.trim(dot).getWidth());
    }

    @Test
    public void saveWritesThePictureWithTheWatermarkBottomRight() throws Exception {
        // A 400x400 black picture means the watermark is scaled to 400 / 4 = 100 px wide.
        FinalView.bitmapInformation(black(400));
        FinalView activity = Robolectric.buildActivity(FinalView.class).setup().get();
        activity.findViewById(R.id.save).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is "Image saved to " followed by the path, so stripping the prefix gives
        // the file.
        String path = ShadowToast.getTextOfLatestToast().replace("Image saved to ", "");
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
        // The file must sit in a folder named after the app inside the public pictures directory,
        // and it must be passed to the media scanner.
        assertEquals(folder, new File(path).getParentFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));

        // A quarter of the width: the 200x100 watermark becomes 100x50 at (300, 350).
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The centre (100, 50) of the 200x100 watermark resource should appear at the centre (350,
        // 375) of its scaled copy.
        int mark = BitmapFactory.decodeResource(activity.getResources(), R.drawable.image_water_mark).getPixel(100, 50);
        assertClose(mark, saved.getPixel(350, 375));
        // These points lie just outside the watermark or away from it: the centre, 10 px to its
        // left, 10 px above it, and the bottom-left corner. All must stay black.
        for (int[] p : new int[][]{{200, 200}, {290, 375}, {350, 340}, {10, 395}}) {
            assertClose(Color.BLACK, saved.getPixel(p[0], p[1]));
        }
    }

    @Test
    public void saveTellsWhenThePictureCannotBeWritten() throws Exception {
        // A plain file stands where the app's folder would be.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs makes sure the pictures directory exists, so createNewFile can place a plain file
        // under the app's folder name.
        pictures.mkdirs();
        assertTrue(new File(pictures, RuntimeEnvironment.getApplication().getString(R.string.app_name)).createNewFile());
        FinalView.bitmapInformation(black(100));
        FinalView activity = Robolectric.buildActivity(FinalView.class).setup().get();
        activity.findViewById(R.id.save).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Saving failed", ShadowToast.getTextOfLatestToast());
    }

    private static void assertClose(int expected, int actual) {
        // JPEG is lossy, so the blue, green and red bytes, at shifts 0, 8 and 16, may each differ
        // by up to 11. Alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 12);
        }
    }
}
