/*
 * Drives EditImageActivity under Robolectric by clicking its tool buttons, sheets and dialogs,
 * then checks the views, fragments, started intents and saved output that result. Before every
 * test, start sets a 300x400 picture and a 100x160 cut-out and builds a new activity, so no test
 * sees another's edits. Most helpers click and then drain the main looper, which lets posted work
 * such as fragment commits and dismissals finish before an assertion runs. Other helpers find the
 * attached fragment of a type, read a TextView's text, and pull bitmaps out of ImageViews for
 * pixel and shadow checks.
 */
package com.telrania.vampirer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.vampirer.paint.StickerPaintActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import ja.burhanrashid52.photoeditor.DrawingView;
import ja.burhanrashid52.photoeditor.shape.ShapeBuilder;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {
    private EditImageActivity activity;
    /**
     * The first sticker added in a test lands at child index 2 of this layout. Deleting the
     * selected sticker twice leaves one child.
     */
    private ViewGroup container;
    private ImageView cutOut;

    @Before
    public void start() {
        // This runs before the activity is built, so the screen opens with a picture and a
        // cut-out, both placed at offsets 0, 0.
        EditImageActivity.Companion.setBitmapimage(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(100, 160, Bitmap.Config.ARGB_8888), 0, 0);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before the lookups below.
        activity = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        container = activity.findViewById(R.id.containerr);
        cutOut = activity.findViewById(R.id.croppedimage);
    }

    private void click(View view) {
        view.performClick();
        // Clicks that commit fragments or dismiss sheets post their work, and idling runs it so
        // the next assertion sees the result.
        shadowOf(activity.getMainLooper()).idle();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    /**
     * Returns the first attached fragment of the given type, or null. The tests read null as "the
     * sheet or dialog has closed".
     */
    private Fragment shown(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    private String text(int id) {
        View view = activity.findViewById(id);
        // A missing view gives null rather than an exception, which lets the undo check assert
        // that the text view is gone.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private Bitmap bitmap(ImageView view) {
        // This cast assumes the drawable is a BitmapDrawable, so any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap filled(int colour) {
        // It is an 80x80 bitmap of one opaque colour, so its pixels can be counted exactly after a
        // save.
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private DrawingView brush() {
        // Returns the first DrawingView child of the editor, or null if the editor holds none.
        ViewGroup editor = activity.findViewById(R.id.photoEditorView);
        for (int i = 0; i < editor.getChildCount(); i++) {
            if (editor.getChildAt(i) instanceof DrawingView) {
                return (DrawingView) editor.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger stroke across the editor's layer, from x 20 to 120 at height y. */
    private void stroke(float y) {
        View layer = activity.findViewById(R.id.fl_stickers);
        // Touches go down at x 20, move through 70 and 120, and lift at 120, at event times 0, 10,
        // 20 and 30 ms. The save test then checks the midpoint (70, y) for ink.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 70, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 120, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 120, y, 0));
    }

    private static int count(Bitmap bitmap, int colour) {
        // Only exact ARGB matches are counted, so blended edge pixels are missed and callers
        // assert a count above zero rather than an exact total.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        for (int pixel : pixels) {
            n += pixel == colour ? 1 : 0;
        }
        return n;
    }

    private void addText(String text, int swatch) {
        click(R.id.imgText);
        // The swatch index picks the text colour. Index 2 gives colorPrimary and index 3 gives
        // blue, as the text and save tests expect.
        View dialog = shown(TextEditorDialogFragment.class).getView();
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText(text);
        ((ViewGroup) dialog.findViewById(R.id.colour_row)).getChildAt(swatch).performClick();
        click(dialog.findViewById(R.id.add_text_done));
    }

    @Test
    public void startsFullScreenWithoutTitle() {
        // FLAG_FULLSCREEN is one bit of the window flags, so it is masked out and checked for
        // nonzero.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(activity.getSupportActionBar());
    }

    @Test
    public void setButtonShowsItsStickersAndTheTappedOneIsAdded() {
        RecyclerView sets = activity.findViewById(R.id.vampire_recycler);
        // Tapping the first sticker set opens StickerBSFragment, whose root view is the GridView
        // of that set's 18 stickers.
        click(sets.findViewHolderForAdapterPosition(0).itemView);
        GridView grid = (GridView) shown(StickerBSFragment.class).getView();
        assertEquals(18, grid.getCount());
        // Clicking grid position 1 should add the vsuit2 drawable as a new sticker at container
        // index 2, close the sheet and show the sticker tool row.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        shadowOf(activity.getMainLooper()).idle();
        assertNull(shown(StickerBSFragment.class));
        assertEquals(R.drawable.vsuit2, shadowOf(bitmap((ImageView) container.getChildAt(2))).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sticker_content).getVisibility());
    }

    @Test
    public void touchFramesOnlyTheTouchedSticker() {
        // The new sticker is child 2. The touch that follows lands 2 px inside the cut-out's
        // top-left corner, so only the cut-out should get a frame background.
        activity.addStickerViewBitmap(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));
        // Through the editor's layer over the picture, as a finger on the cut-out's corner.
        activity.findViewById(R.id.fl_stickers).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                cutOut.getLeft() + 2, cutOut.getTop() + 2, 0));
        assertNotNull(cutOut.getBackground());
        assertNull(container.getChildAt(2).getBackground());
    }

    @Test
    public void flipOpacityAndDeleteActOnTheSelectedSticker() {
        activity.addStickerViewBitmap(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));
        ImageView sticker = (ImageView) container.getChildAt(2);
        click(R.id.iv_sticker_flip);
        // The flip animates, and 300 ms of clock time lets it reach a Y rotation of 180 degrees
        // before the check.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(180, sticker.getRotationY(), 0.01);
        ((SeekBar) activity.findViewById(R.id.sb_bg)).setProgress(100);
        // Opacity progress maps one to one onto the sticker's image alpha, so progress 100 gives
        // alpha 100.
        assertEquals(100, sticker.getImageAlpha());
        click(R.id.iv_sticker_delete);
        // After the first delete the tool row stays visible, because the cut-out is still there to
        // edit.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sticker_content).getVisibility());
        click(R.id.iv_sticker_delete);
        // The second delete removes the remaining sticker, leaving one child and hiding both the
        // tool row and the opacity bar.
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sticker_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sb_bg).getVisibility());
    }

    @Test
    public void paintAndEraseEditTheStickerForResult() {
        ShadowActivity shadow = shadowOf(activity);
        Class<?>[] tools = {StickerPaintActivity.class, NewEraseCropActivity.class};
        int[] buttons = {R.id.iv_sticker_paint, R.id.iv_sticker_erase};
        // Round 0 uses the paint button and StickerPaintActivity, round 1 the erase button and
        // NewEraseCropActivity. Each returned path, "/sdcard/0" then "/sdcard/1", must become the
        // cut-out's bitmap source.
        for (int i = 0; i < 2; i++) {
            click(buttons[i]);
            Intent intent = shadow.getNextStartedActivityForResult().intent;
            assertEquals(tools[i].getName(), intent.getComponent().getClassName());
            // receiveResult passes RESULT_OK and the path extra to the activity's result handler,
            // as if the tool had finished.
            shadow.receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra(EditImageActivity.EXTRA_IMAGE_PATH, "/sdcard/" + i));
            assertEquals("/sdcard/" + i, shadowOf(bitmap(cutOut)).getCreatedFromPath());
        }
    }

    @Test
    public void textIsAddedInChosenColourAndUndoRedoWork() {
        addText("Fangs", 2);
        assertNull(shown(TextEditorDialogFragment.class));
        assertEquals("Fangs", text(R.id.tvPhotoEditorText));
        TextView added = activity.findViewById(R.id.tvPhotoEditorText);
        // Swatch 2 of the text dialog's colour row should give colorPrimary text.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), added.getCurrentTextColor());
        assertEquals("Text", text(R.id.txtCurrentTool));
        click(R.id.imgUndo);
        // Undo removes the added text view, so the lookup returns null. Redo then brings the same
        // text back.
        assertNull(text(R.id.tvPhotoEditorText));
        click(R.id.imgRedo);
        assertEquals("Fangs", text(R.id.tvPhotoEditorText));
    }

    @Test
    public void pencilDrawsWithPropertiesSheetAndEraserIsNamed() {
        click(R.id.imgPencil);
        View sheet = shown(PropertiesBSFragment.class).getView();
        assertEquals("Brush", text(R.id.txtCurrentTool));
        assertTrue(brush().isDrawingEnabled());
        ((SeekBar) sheet.findViewById(R.id.sbOpacity)).setProgress(40);
        ((SeekBar) sheet.findViewById(R.id.sbSize)).setProgress(80);
        ((ViewGroup) sheet.findViewById(R.id.colour_row)).getChildAt(3).performClick();
        ShapeBuilder shape = brush().getCurrentShapeBuilder();
        assertEquals(activity.getResources().getColor(R.color.blue), shape.getShapeColor());
        assertEquals(80, shape.getShapeSize(), 0);
        // Opacity progress 40 becomes a 0-255 value: 40 * 255 / 100 = 10200 / 100 = 102 in integer
        // maths. Size progress 80 is kept as a shape size of 80.
        assertEquals(40 * 255 / 100, (int) shape.getShapeOpacity());
        click(R.id.btnEraser);
        assertEquals("Eraser", text(R.id.txtCurrentTool));
    }

    @Test
    public void tappedEmojiAreAddedAndTheSheetCloses() {
        ViewGroup editor = activity.findViewById(R.id.photoEditorView);
        // The child count before any emoji is added is the baseline. After tap i the editor should
        // hold views + i + 1 children, with the new one at index views + i.
        int views = editor.getChildCount();
        for (int i = 0; i < 2; i++) {
            click(R.id.imgEmoji);
            GridView grid = (GridView) shown(EmojiBSFragment.class).getView();
            grid.performItemClick(grid.getChildAt(i), i, i);
            shadowOf(activity.getMainLooper()).idle();
            assertNull(shown(EmojiBSFragment.class));
            assertEquals(views + i + 1, editor.getChildCount());
            assertEquals(grid.getItemAtPosition(i), ((TextView) editor.getChildAt(views + i).findViewById(R.id.tvPhotoEditorText)).getText().toString());
        }
        // The first emoji in the grid is a fixed string, checked on the view that the first tap
        // added.
        assertEquals("\uD83E\uDDDB", ((TextView) editor.getChildAt(views).findViewById(R.id.tvPhotoEditorText)).getText().toString());
    }

    @Test
    public void cameraAndGalleryPhotosBecomeThePictureAndClearTheEditorViews() {
        ShadowActivity shadow = shadowOf(activity);
        ImageView picture = activity.findViewById(R.id.mainimage);
        addText("Fangs", 0);
        click(R.id.imgCamera);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = filled(Color.MAGENTA);
        // The camera result carries its bitmap in the "data" extra. The picture must become that
        // exact instance, and the text added earlier must be cleared.
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertNull(text(R.id.tvPhotoEditorText));
        assertSame(photo, bitmap(picture));
        addText("Bat", 0);
        click(R.id.imgGallery);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // A gallery pick returns only a content uri in the result data, and the activity loads the
        // picture from that uri.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        assertNull(text(R.id.tvPhotoEditorText));
        // The host's media store reads a picked picture as a bitmap named for its uri.
        assertEquals("Bitmap for " + uri, shadowOf(bitmap(picture)).getDescription());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveHandsWhatTheEditorShowsToStickerActivity() {
        activity.addStickerViewBitmap(filled(Color.GREEN));
        addText("Bite", 2);
        addText("Night", 3);
        click(R.id.imgPencil);
        stroke(20);
        stroke(60);
        // The static field is cleared first, so the bitmap read after the click can only come from
        // this save.
        StickerActivity.receivedbit = null;
        click(R.id.imgSave);
        Bitmap picture = StickerActivity.receivedbit;
        // The sticker, both texts and both strokes, and no selection frame.
        assertTrue(count(picture, Color.GREEN) > 0);
        assertTrue(count(picture, activity.getResources().getColor(R.color.colorPrimary)) > 0);
        assertTrue(count(picture, activity.getResources().getColor(R.color.blue)) > 0);
        // (70, 20) and (70, 60) are the midpoints of the two strokes, and both must be black ink.
        assertEquals(Color.BLACK, picture.getPixel(70, 20));
        assertEquals(Color.BLACK, picture.getPixel(70, 60));
        // The two colours, 0xFFFF4081 and 0xFF969696, must be absent from the picture.
        assertEquals(0, count(picture, 0xFFFF4081) + count(picture, 0xFF969696));
        assertEquals(StickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Saving hands the picture to StickerActivity and also finishes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        // Back shows a confirmation AlertDialog, and only its positive button leads to finish.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedStoragePermissionSavesThroughPhotoEditor() throws Exception {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // With the permission not yet held, requestPermission returns false and asks for it.
        assertFalse(activity.requestPermission(permission));
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(permission);
        // The test calls the result callback by hand with request code 52 and a grant, which
        // starts the save.
        activity.onRequestPermissionsResult(52, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The save finishes asynchronously, so the test waits for the snackbar text before
        // checking the message and the file.
        Wait.until(() -> text(R.id.snackbar_text) != null);
        assertEquals("Image Saved Successfully", text(R.id.snackbar_text));
        File[] saved = Environment.getExternalStorageDirectory().listFiles();
        // The save must leave exactly one non-empty file in the external storage root.
        assertTrue(saved.length == 1 && saved[0].length() > 0);
    }
}
