/*
 * Robolectric tests of the background screen: each one hands a cut-out in through the static
 * BGActivity.bitmapInformation, builds the activity, waits for the bundled list, then drives
 * clicks, touches and the back dialog. They check highlight colours, panel visibility, the main
 * image, and what the save step hands to EditImageActivity.
 */
package com.telrania.vampirer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BGActivityTest {
    private BGActivity activity;

    @Before
    public void start() throws Exception {
        // Picasso gets its context from this provider, so it is set up before the activity starts
        // loading thumbnails.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The cut-out is handed over statically, so it must be set before the activity is built.
        BGActivity.bitmapInformation(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
        activity = Robolectric.buildActivity(BGActivity.class).setup().get();
        // The list fills asynchronously; 15 is the size of the bundled vampire category the screen
        // opens with.
        Wait.until(() -> activity.bgarraylist.size() == 15);
    }

    private int textColor(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void startShowsBundledCategoryWithVampireHighlighted() {
        // Bundled entries are android.resource URIs of this package; the opening category's label
        // is in the active colour and the others in the inactive one.
        assertTrue(activity.bgarraylist.get(0).getImage().startsWith("android.resource://com.telrania.vampirer/"));
        assertEquals(activity.activeColor, textColor(R.id.vampiretext));
        assertEquals(activity.deactiveColor, textColor(R.id.animaltext));
    }

    @Test
    public void onlineCategoryLoadsItsBackgroundsFromServerAndIsHighlighted() throws Exception {
        // Beach is an online category: its 3 entries replace the list, with URLs from the server.
        activity.findViewById(R.id.bgbtnbeach).performClick();
        Wait.until(() -> activity.bgarraylist.size() == 3);
        assertEquals("http://images.example/backgrounds/300_1.png", activity.bgarraylist.get(0).getImage());
        // The spinner closes once the last thumbnail has come from the image host.
        Wait.until(() -> !activity.progressDialog.isShowing());
        assertEquals(activity.activeColor, textColor(R.id.beachtext));
        assertEquals(activity.deactiveColor, textColor(R.id.vampiretext));
    }

    @Test
    public void offlineOnlyTheBundledCategoryLoads() throws Exception {
        // A null active network makes the screen offline: an online category is refused with a
        // toast, while the bundled one still loads.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.bgbtnanimal).performClick();
        assertEquals("please enable internet", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.bgbtnvampire).performClick();
        Wait.until(() -> activity.bgarraylist.size() == 15);
        assertEquals(activity.activeColor, textColor(R.id.vampiretext));
    }

    @Test
    public void thumbnailTapBecomesBackgroundAndClosesPanel() throws Exception {
        // Position 1 is the second bundled thumbnail, vbg2; the tap hides the list and drops the
        // highlight, and the image is set asynchronously, hence the wait.
        activity.bgrecyclerview.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.GONE, activity.bgrecyclerview.getVisibility());
        assertEquals(activity.deactiveColor, textColor(R.id.vampiretext));
        Wait.until(() -> activity.mainimage.getDrawable() instanceof BitmapDrawable && shadowOf(
                ((BitmapDrawable) activity.mainimage.getDrawable()).getBitmap()).getCreatedFromResId() == R.drawable.vbg2);
    }

    @Test
    public void aRecreatedScreenStillShowsTheCutOut() {
        // assertSame checks that the recreated screen shows the very bitmap object handed in, not
        // a copy.
        Bitmap cutOut = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        BGActivity.bitmapInformation(cutOut);
        BGActivity recreated = Robolectric.buildActivity(BGActivity.class).setup().recreate().get();
        assertSame(cutOut, ((BitmapDrawable) recreated.croppedimage.getDrawable()).getBitmap());
    }

    @Test
    public void blendSetsAlphaOnlyAbove20() {
        // Progress 100 sets alpha 100; moving to 20 leaves it at 100, so a value of 20 or below
        // does not change the alpha.
        activity.blendseek.setProgress(100);
        assertEquals(100, activity.croppedimage.getImageAlpha());
        activity.blendseek.setProgress(20);
        assertEquals(100, activity.croppedimage.getImageAlpha());
    }

    @Test
    public void cutOutMovesAndScalesUnderTheFinger() {
        // Drag from (100,100) to (130,150) moves the cut-out by (30,50); a second finger 100 px
        // away, then 200 px away, doubles the scale. The first finger stays at (130,150) through
        // the pinch, so the translation stays at 30,50.
        View container = (View) activity.croppedimage.getParent();
        container.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        container.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 150));
        // POINTER_DOWN with index 1 shifted in marks the second finger joining.
        container.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 130, 150, 230, 150));
        container.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 150, 330, 150));
        assertEquals(30, activity.croppedimage.getTranslationX(), 0.01);
        assertEquals(50, activity.croppedimage.getTranslationY(), 0.01);
        assertEquals(2, activity.croppedimage.getScaleX(), 0.01);
    }

    @Test
    public void deleteBackgroundShowsPlainFrameAndHideClosesPanel() {
        // Deleting the background shows the plain frame drawable.
        activity.deletebg.performClick();
        assertEquals(R.drawable.backgroundframe0, shadowOf(activity.mainimage.getDrawable()).getCreatedFromResId());
        // Opening a category shows the list; hide_view then closes it and brings back the category
        // buttons.
        activity.findViewById(R.id.bgbtnvampire).performClick();
        activity.hide_view.performClick();
        assertEquals(View.GONE, activity.bgrecyclerview.getVisibility());
        assertEquals(View.VISIBLE, activity.bgbuttonscroll.getVisibility());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // Back shows a confirm dialog; the looper is idled so the work posted by the positive
        // button runs before isFinishing is read.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveHandsBackgroundAndCutOutApartToEditor() {
        Bitmap cutOut = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(Color.GREEN);
        activity.croppedimage.setImageBitmap(cutOut);
        activity.savebtn.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The picture is the background alone; the cut-out comes apart, with its offset.
        Bitmap picture = EditImageActivity.Companion.getBackgroundBitmap();
        assertEquals(activity.container.getWidth(), picture.getWidth());
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        for (int pixel : pixels) {
            assertEquals(0xFF5A0A14, pixel);
        }
        // The cut-out is handed separately: its centre is still green, and its x matches the
        // view's on-screen x.
        Bitmap handed = EditImageActivity.Companion.getCroppedBitmap();
        assertEquals(255, Color.green(handed.getPixel(handed.getWidth() / 2, handed.getHeight() / 2)));
        assertEquals(activity.croppedimage.getX(), EditImageActivity.Companion.getX(), 0);
    }

    /**
     * A touch event with one finger per x,y pair.
     */
    static MotionEvent touch(int action, float... xy) {
        // One pointer per x,y pair; an odd trailing value is dropped by the integer division. For
        // example, (130,150,230,150) gives 2 pointers with ids 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Arguments: down and event time 0, action, pointer count, properties and coordinates,
        // then metaState 0, buttonState 0, x and y precision 1, deviceId 0, edgeFlags 0, source 0,
        // flags 0.
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
